package obvalio.eos.react;

import java.util.ArrayList;
import java.util.List;

/**
 * The contents of a thermodynamic database: the names of its entries by chemical component type (0 primary
 * species, 1 aqueous complexes, 2 minerals, 3 gases).
 */
public class ThermoDB {
	private final List<List<String>> d_names = new ArrayList<>();

	public ThermoDB() {
		for (int i = 0; i < 4; i++)
			d_names.add(new ArrayList<>());
	}

	public List<String> getNames(int compType) {
		return d_names.get(compType);
	}
}
