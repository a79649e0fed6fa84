package melvotra.io;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class MPIUtil {
	/** Makes sure mpiexec may run on the given port; false when the user cancels or it fails. */
	public static boolean mpiAuth(JFrame frame, File mpiExe, int port) {
		String out = mpiexec(mpiExe, port, null, "-validate");
		if (out.contains("SUCCESS"))
			return true;
		// Not validated: register the account mpiexec runs the processes as, then validate again.
		JTextField user = new JTextField(System.getProperty("user.name"));
		JPasswordField pwd = new JPasswordField();
		Object[] msg = { "MPI needs the account to run the simulator processes as.", out.trim(),
				"Account (domain\\user):", user, "Password:", pwd };
		if (JOptionPane.showConfirmDialog(frame, msg, "MPI Registration", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION)
			return false;
		String p = new String(pwd.getPassword());
		mpiexec(mpiExe, port, user.getText() + "\n" + p + "\n" + p + "\n", "-register");
		out = mpiexec(mpiExe, port, null, "-validate");
		if (out.contains("SUCCESS"))
			return true;
		JOptionPane.showMessageDialog(frame, "MPI validation failed:\n" + out.trim(), "MPI Error",
				JOptionPane.ERROR_MESSAGE);
		return false;
	}

	/** Runs mpiexec with the option and the port, input on its stdin; returns its output or the error. */
	private static String mpiexec(File mpiExe, int port, String input, String option) {
		try {
			Process p = new ProcessBuilder(mpiExe.getPath(), option, "-port", Integer.toString(port))
					.redirectErrorStream(true).start();
			if (input != null)
				p.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
			p.getOutputStream().close();
			String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			p.waitFor();
			return out;
		} catch (IOException | InterruptedException e) {
			return e.toString();
		}
	}
}
