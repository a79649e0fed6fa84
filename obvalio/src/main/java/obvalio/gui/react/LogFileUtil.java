package obvalio.gui.react;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads simulator log files.
 */
public class LogFileUtil {
	/** The lines of dir's runlog.out that tell of an error, a failure or a stop; none when it cannot be read. */
	public static List<String> findErrorsRunlog(File dir) {
		List<String> errors = new ArrayList<String>();
		try {
			for (String line : Files.readAllLines(new File(dir, "runlog.out").toPath(), StandardCharsets.ISO_8859_1)) {
				String l = line.toLowerCase(Locale.ROOT);
				if (l.contains("error") || l.contains("fail") || l.contains("stop"))
					errors.add(line);
			}
		} catch (IOException e) {
		}
		return errors;
	}
}
