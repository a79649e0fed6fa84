package obvalio.eos.react;

import java.util.List;

/**
 * Reads the text of a thermodynamic database: a header line, then the primary species, aqueous complexes,
 * minerals and gases, each section ended by a 'null' line. An entry's lines start with its name, quoted or not.
 */
public class ThermoDBParser {
	public static boolean validate(String text) {
		return load(text) != null;
	}

	/** The database, or null when the text is missing or has no complete primary species section. */
	public static ThermoDB load(String text) {
		if (text == null)
			return null;
		ThermoDB db = new ThermoDB();
		String[] lines = text.split("\\R");
		int section = 0;
		for (int i = 1; i < lines.length && section < 4; i++) {
			String line = lines[i].trim();
			if (line.isEmpty() || line.startsWith("#") || line.startsWith("!"))
				continue;
			String name = line.startsWith("'") ? line.substring(1, Math.max(1, line.indexOf('\'', 1)))
					: line.split("\\s+")[0];
			name = name.trim();
			if (name.equalsIgnoreCase("null") || name.equalsIgnoreCase("end")) {
				section++;
				continue;
			}
			List<String> names = db.getNames(section);
			if (!name.isEmpty() && !names.contains(name))
				names.add(name);
		}
		return section == 0 || db.getNames(0).isEmpty() ? null : db;
	}
}
