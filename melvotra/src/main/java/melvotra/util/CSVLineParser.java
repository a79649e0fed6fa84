package melvotra.util;

import java.util.ArrayList;
import java.util.List;

public class CSVLineParser {
	/**
	 * Splits a line at any of the delimiter characters; text between quote characters stays whole
	 * (without the quotes). Runs of delimiters give no empty tokens; an empty quoted text does.
	 */
	public static List<String> parse(String line, String delimiters, String quotes) {
		List<String> tokens = new ArrayList<String>();
		StringBuilder tok = new StringBuilder();
		boolean quoted = false;
		char quote = 0;
		for (char c : line.toCharArray()) {
			if (quote != 0) {
				if (c == quote)
					quote = 0;
				else
					tok.append(c);
			} else if (quotes.indexOf(c) >= 0) {
				quote = c;
				quoted = true;
			} else if (delimiters.indexOf(c) >= 0) {
				if (tok.length() > 0 || quoted)
					tokens.add(tok.toString());
				tok.setLength(0);
				quoted = false;
			} else
				tok.append(c);
		}
		if (tok.length() > 0 || quoted)
			tokens.add(tok.toString());
		return tokens;
	}
}
