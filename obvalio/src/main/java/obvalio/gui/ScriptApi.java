package obvalio.gui;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Runs a script file against the program and returns its exit code.
 * A script has one command a line: "open FILE", "run" or "runMpi" (the simulator run of the document,
 * waiting until it ends); blank lines and lines starting with # are skipped. The first failing line
 * ends the script with exit code 1.
 */
public class ScriptApi {
	public static int runScript(ObvaLio app, String file) {
		int lineNo = 0;
		try {
			List<String> lines = Files.readAllLines(Paths.get(file));
			for (String line : lines) {
				lineNo++;
				final String[] cmd = line.trim().split("\\s+", 2);
				if (cmd[0].isEmpty() || cmd[0].startsWith("#"))
					continue;
				EventQueue.invokeAndWait(() -> command(app, cmd));
				for (Thread t : Thread.getAllStackTraces().keySet())
					if (t instanceof ToughWorker)
						t.join();
			}
			return 0;
		} catch (Exception e) {
			Throwable t = e instanceof InvocationTargetException ? e.getCause() : e;
			System.err.printf("%s, line %d: %s%n", file, lineNo, t);
			return 1;
		}
	}

	private static void command(ObvaLio app, String[] cmd) {
		switch (cmd[0]) {
		case "open":
			if (cmd.length < 2 || !Actions.openFile(app, cmd[1]))
				throw new IllegalArgumentException("cannot open " + (cmd.length < 2 ? "(no file)" : cmd[1]));
			break;
		case "run":
			app.getRunAction().run();
			break;
		case "runMpi":
			app.getRunMpiAction().run();
			break;
		default:
			throw new IllegalArgumentException("unknown command " + cmd[0]);
		}
	}
}
