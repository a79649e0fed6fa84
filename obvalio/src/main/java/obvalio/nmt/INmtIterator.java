/*
 * Cursor contract: read getCurrent while isValid holds, then advance with next.
 */
package obvalio.nmt;

public interface INmtIterator<T> {
    void next();
    T getCurrent();
    boolean isValid();
}
