/*
 * Groups two stateless static helpers, one taking no arguments and one taking a GridRect.
 */
package obvalio.gui;

import obvalio.legacy.grid.GridRect;

/**
 * Helpers for the Tetrad grid.
 */
public class GridHelpersTetrad {
	public static void printStats() {
		throw new UnsupportedOperationException("gap");
	}

	public static void recalcTopBot(GridRect grid) {
		throw new UnsupportedOperationException("gap");
	}
}
