package obvalio.gui;

import java.util.List;

import obvalio.core.Attributes;

/**
 * Reads and sets the state of TOUGH cells.
 */
public class CellUtilTough {
	public enum State { AUTO, ENABLED, DISABLED, FIXED }

	private static final String ACTIVE = "Active";
	private static final String FIXED = "TOUGH_FixedThermo";

	/** True if the cell is fixed-state once the state is set on it (AUTO: as its parent gives it). */
	public static boolean isFixed(State state, Attributes cell) {
		if (state == State.AUTO)
			return cell.getParent() != null && Boolean.TRUE.equals(cell.getParent().get(FIXED));
		return state == State.FIXED;
	}

	public static void setState(List<Attributes> cells, State state) {
		for (Attributes cell : cells) {
			if (state == State.AUTO) {
				cell.remove(ACTIVE);
				cell.remove(FIXED);
			} else {
				cell.add(ACTIVE, state != State.DISABLED);
				cell.add(FIXED, state == State.FIXED);
			}
		}
	}
}
