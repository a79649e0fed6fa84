package obvalio.gui;

/**
 * A warning raised while importing a file: the line number, the message and the line's text.
 */
public class ImportWarning {
	private final int d_lineNum;
	private final String d_msg;
	private final String d_line;

	public ImportWarning(int lineNum, String msg, String line) {
		d_lineNum = lineNum;
		d_msg = msg;
		d_line = line;
	}

	@Override
	public String toString() {
		return "Line " + d_lineNum + ": " + d_msg + "\n    " + d_line;
	}
}
