/*
 * Each label is stored as a parentless Attributes holding "Text", "X", "Y" and "Z" in the
 * document's label list; getLabel copies one into an immutable Entry, while addLabel and
 * removeLabel edit that list and then fire the change event.
 */
package obvalio.model;

import obvalio.core.Attributes;
import obvalio.gui.ObvaLio;
import obvalio.gui.ObvaLioDoc;

/**
 * Text labels placed in the model, kept in the document's label list.
 * A change is told as ObvaLio.LABELS on the application.
 */
public class Labels {
	public static Entry getLabel(ObvaLioDoc doc, int ix) {
		Attributes label = doc.getLabels().get(ix);
		return new Entry(label.getString("Text"), label.getDouble("X"), label.getDouble("Y"), label.getDouble("Z"));
	}
	public static void addLabel(ObvaLioDoc doc, String text, double x, double y, double z) {
		Attributes label = new Attributes(null);
		label.add("Text", text);
		label.add("X", x);
		label.add("Y", y);
		label.add("Z", z);
		doc.getLabels().add(label);
		changed();
	}
	public static void removeLabel(ObvaLioDoc doc, int ix) {
		doc.getLabels().remove(ix);
		changed();
	}

	/**
	 * The application itself is passed as the changed object, so listeners learn only that some
	 * label changed, not which one.
	 */
	private static void changed() {
		ObvaLio.getApp().getEvents().changed(ObvaLio.getApp(), ObvaLio.LABELS);
	}

	public static class Entry {
		public final String text;
		public final double x, y, z;

		public Entry(String text, double x, double y, double z) {
			this.text = text;
			this.x = x;
			this.y = y;
			this.z = z;
		}
	}
}
