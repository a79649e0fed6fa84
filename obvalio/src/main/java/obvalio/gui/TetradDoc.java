/*
 * Declares the document type for the Tetrad simulator, extending ObvaLioDoc with well helpers and
 * access to a legacy attribute set and grid, plus Intersim and Tetrad file read and write entry
 * points.
 */
package obvalio.gui;

import obvalio.legacy.grid.GridRect;
import obvalio.legacy.nmt.AttributeSet;

/**
 * A model document for the Tetrad simulator, kept in the legacy attribute and grid form.
 */
public class TetradDoc extends ObvaLioDoc {
	public TetradDoc() {
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * The well helpers are static and work on attribute sets, not on a document instance.
	 */
	public static AttributeSet addWell(double[][] points, String name) {
		throw new UnsupportedOperationException("gap");
	}

	public static void deleteWell(AttributeSet well) {
		throw new UnsupportedOperationException("gap");
	}

	public int getNumWells() {
		throw new UnsupportedOperationException("gap");
	}

	public AttributeSet getLegacyAttrs() {
		throw new UnsupportedOperationException("gap");
	}

	public GridRect getLegacyGrid() {
		throw new UnsupportedOperationException("gap");
	}

	public void readIntersimFileJava(String filename) {
		throw new UnsupportedOperationException("gap");
	}

	public void writeIntersimFile(String filename) {
		throw new UnsupportedOperationException("gap");
	}

	public void writeTetradFile(String filename) {
		throw new UnsupportedOperationException("gap");
	}
}
