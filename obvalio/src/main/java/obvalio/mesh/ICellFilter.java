/*
 * Narrows Predicate to ICell, so a filter can go straight to IMesh.getCells.
 */
package obvalio.mesh;

import java.util.function.Predicate;

public interface ICellFilter extends Predicate<ICell> {
	@Override
	boolean test(ICell cell);
}
