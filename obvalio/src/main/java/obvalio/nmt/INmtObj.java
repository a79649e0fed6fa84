/*
 * Native objects with a primary id and an editable id array, which NmtUtil reads and rewrites.
 */
package obvalio.nmt;

public interface INmtObj {
	int id();
	int[] getIds();
	void setIds(int... ids);
}
