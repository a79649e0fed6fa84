/*
 * Writes every well of the current document to a plain-text file as bracketed sections of
 * name-value lines, plus comma-separated coordinate and table rows. The entry point opens the file
 * and asks the document's EOS which boundary-condition types each well defines. It passes that
 * per-well array to the section writers in turn, and production and injection sections are emitted
 * only for types present in it. Numeric rows use Locale.ROOT, so decimals print with a dot, and
 * each parameter line goes through one padded formatter.
 */
package obvalio.io.wells;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Locale;

import obvalio.core.Attributes;
import obvalio.eos.IEOS;
import obvalio.gui.ObvaLio;
import obvalio.gui.ToughDoc;

import melvotra.gui.Application;

public class WellRenderer {
	/**
	 * Wraps the throwing overload so callers get a success flag instead. On IOException the stack
	 * trace is printed and the application shows an error dialog naming the path before false is
	 * returned.
	 */
	public static boolean writeWellFile(String wellFilePath, boolean obfuscate) {
		try {
			writeWellFile(wellFilePath);
			return true;
		}
		catch (IOException e) {
			e.printStackTrace();
			Application.getApp().error("File Error", String.format("Could not write file: %s", wellFilePath));
			return false;
		}
	}

	/**
	 * Each well gets its sections in a fixed order: general, coordinates, production, injection.
	 * Opening the path truncates an existing file. Once the writer is open, PrintWriter records
	 * write errors instead of throwing them; they are thrown as an IOException after the wells.
	 */
	public static void writeWellFile(String wellFilePath) throws IOException {
		PrintWriter out = null;

		try {
			out = new PrintWriter(wellFilePath);

			IEOS eos = ((ToughDoc) ObvaLio.getApp().getDocument()).getEOS();
			for (Attributes well : ToughDoc.getToughDoc().getWells()) {

				// One slot per boundary-condition type index. A slot stays null when the well does
				// not define that type, and the production and injection writers test for null to
				// decide whether to emit a section.
				Attributes[] bcAttrs = new Attributes[eos.getNumBCTypes()];
				boolean[] bcUsed = new boolean[bcAttrs.length];
				for (int i = 0; i < eos.getNumBCTypes(); ++i) {
					bcAttrs[i] = eos.isCompBCDefined(well, i) ? eos.getCompBCAttr(well, i) : null;
				}

				writeGeneralWellProps(out, well);
				writeWellCoordinates(out, well);
				writeProduction(out, well, bcAttrs);
				writeInjection(out, well, bcAttrs);
			}
			if (out.checkError()) {
				throw new IOException("Could not write " + wellFilePath);
			}
		}
		catch (IOException io) {
			throw io;
		}
		finally {
			// out is still null when the PrintWriter constructor itself throws, so close is
			// guarded.
			if (out != null) {
				out.close();
			}
		}
	}

	private static void writeGeneralWellProps(PrintWriter out, Attributes well) {
		out.println("[well]");
		// Only the name is wrapped in double quotes. Other values are written as returned, and
		// writeParam turns Boolean values into 1 or 0.
		writeParam(out, 13, "name", "\"" + well.getString("TOUGH_WellName") + "\"");
		writeParam(out, 13, "top", well.get("TOUGH_WellMaxZOpen"));
		writeParam(out, 13, "bottom", well.get("TOUGH_WellMinZOpen"));
		writeParam(out, 13, "print_bc_data", well.get("TOUGH_PrintCell"));
		out.println();
	}

	private static void writeWellCoordinates(PrintWriter out, Attributes well) {
		out.println("[coordinates]");
		// Coordinates are stored under indexed keys. With numCoords of 3, keys TOUGH_WellX0 to
		// TOUGH_WellX2 (and the matching Y and Z keys) are read, giving three rows such as
		// 1.000000, 2.000000, -50.000000, since %f prints six decimals.
		int numCoords = well.getInt("TOUGH_WellNumCoords");
		for (int i = 0; i < numCoords; ++i) {
			out.printf(Locale.ROOT, "%f, %f, %f%n", well.getDouble("TOUGH_WellX" + i), well.getDouble("TOUGH_WellY" + i), well.getDouble("TOUGH_WellZ" + i));
		}
		out.println();
	}

	private static void writeProduction(PrintWriter out, Attributes well, Attributes[] bcAttrs) {
		// The EOS maps the type name to its index in bcAttrs. The MASS section is written only
		// when the well has that slot filled.
		Attributes typeAttr = bcAttrs[((ToughDoc) ObvaLio.getApp().getDocument()).getEOS().parseWellType("MASS")];
		if (typeAttr != null) {
			out.println("[production]");
			writeParam(out, 13, "type", "MASS");

			if (typeAttr.isDefined("TOUGH_WellApportionType")) {
				// An apportion value of 0 writes kh, and any other integer writes uniform.
				writeParam(out, 13, "apportion", typeAttr.getInt("TOUGH_WellApportionType") == 0 ? "kh" : "uniform");
			}
			writeTimeRateTable(out, well, typeAttr);

			out.println();
		}

		// DELV is checked separately from MASS, so a well defining both gets two [production]
		// blocks. The gradient line is added only when the gradient type equals 1.
		typeAttr = bcAttrs[((ToughDoc) ObvaLio.getApp().getDocument()).getEOS().parseWellType("DELV")];
		if (typeAttr != null) {
			out.println("[production]");
			writeParam(out, 13, "type", "DELV");
			writeParam(out, 13, "pi", typeAttr.get("TOUGH_GX"));
			writeParam(out, 13, "pressure", typeAttr.get("TOUGH_EX"));
			if (typeAttr.getInt("TOUGH_WellGradientType") == 1) {
				writeParam(out, 13, "gradient", typeAttr.get("TOUGH_WellGradient"));
			}
			out.println();
		}
	}

	private static void writeTimeRateTable(PrintWriter out, Attributes well, Attributes typeAttr) {
		// A table needs at least two rows. With LTAB of 3, keys TOUGH_F10/TOUGH_F20 through
		// TOUGH_F12/TOUGH_F22 are printed as three rows after a blank line and the header. With
		// LTAB undefined or below 2, a single constant rate from TOUGH_GX is written instead.
		if (typeAttr.isDefined("TOUGH_LTAB") && typeAttr.getInt("TOUGH_LTAB") >= 2) {

			out.println();
			out.println("[time_rate_table]");

			for (int i = 0; i < typeAttr.getInt("TOUGH_LTAB"); ++i) {
				out.printf(Locale.ROOT, "%f, %f%n", typeAttr.getDouble("TOUGH_F1" + i), typeAttr.getDouble("TOUGH_F2" + i));
			}
		}
		else {
			writeParam(out, 13, "rate", typeAttr.getDouble("TOUGH_GX"));
		}

	}

	private static void writeInjection(PrintWriter out, Attributes well, Attributes[] bcAttrs) {
		int[] injIndices = ((ToughDoc) ObvaLio.getApp().getDocument()).getEOS().getInjectionIndicies();
		for (int i = 0, ii = injIndices.length; i < ii; ++i) {
			// Injection indices from the EOS are one-based, so 1 is subtracted both to index
			// bcAttrs and to decode the type name; index 3 reads slot 2.
			Attributes typeAttr = bcAttrs[injIndices[i] - 1];
			if (typeAttr != null) {
				out.println("[injection]");
				writeParam(out, 13, "type", ((ToughDoc) ObvaLio.getApp().getDocument()).getEOS().decodeWellType(injIndices[i] - 1));

				if (typeAttr.isDefined("TOUGH_WellApportionType")) {
					writeParam(out, 13, "apportion", typeAttr.getInt("TOUGH_WellApportionType") == 0 ? "kh" : "uniform");
				}
				writeTimeRateEnthalpyTable(out, well, typeAttr);
				out.println();
			}
		}

		// Closes the well's block with one more blank line, even when no injection section was
		// written.
		out.println();
	}

	private static void writeTimeRateEnthalpyTable(PrintWriter out, Attributes well, Attributes typeAttr) {
		// Same rule as the production table, with a third column from the TOUGH_F3 keys. The
		// fallback writes a constant rate from TOUGH_GX and an enthalpy from TOUGH_EX.
		if (typeAttr.isDefined("TOUGH_LTAB") && typeAttr.getInt("TOUGH_LTAB") >= 2) {

			out.println();
			out.println("[time_rate_enthalpy_table]");
			for (int i = 0; i < typeAttr.getInt("TOUGH_LTAB"); ++i) {
				out.printf(Locale.ROOT, "%f, %f, %f%n", typeAttr.getDouble("TOUGH_F1" + i), typeAttr.getDouble("TOUGH_F2" + i), typeAttr.getDouble("TOUGH_F3" + i));
			}
		}
		else {
			writeParam(out, 13, "rate", typeAttr.getDouble("TOUGH_GX"));
			writeParam(out, 13, "enthalpy", typeAttr.getDouble("TOUGH_EX"));
		}
	}

	/**
	 * Left-justifies the name in a field of width characters, then writes one space and the value.
	 * With width 13, "name" becomes name plus nine spaces, then the separating space. Booleans
	 * print as 1 or 0, and any other value uses toString, so value must not be null.
	 */
	private static void writeParam(PrintWriter out, int width, String param, Serializable value) {
		String valueStr = "";
		if (value instanceof Boolean) {
			valueStr = ((Boolean)value).booleanValue() ? "1" : "0";
		}
		else {
			valueStr = value.toString();
		}
		out.printf("%-" + width + "s %s%n", param, valueStr);
	}
}
