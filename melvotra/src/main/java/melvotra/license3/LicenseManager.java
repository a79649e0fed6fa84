package melvotra.license3;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Manages the product licence. The licence is held by a licence server, named by a setting
 * ("host:port") or by a "SERVER host:port" line of a licence file (*.lic) in the licence folder.
 * Each request is one line of text over TCP, answered by one line: "GRANTED ..." or "DENIED reason".
 * "LICENSE" is answered with "GRANTED version expiry" (expiry yyyy-mm-dd or "never");
 * "ACQUIRE product" and "RELEASE product" check a product licence out and in.
 */
public class LicenseManager {
	private static final int TIMEOUT_MS = 5000;

	private boolean d_authorized;
	private String d_description = "No license.";
	private String d_server;
	private String d_version;
	private LocalDate d_expiry;
	private final Set<String> d_acquired = new LinkedHashSet<String>();

	/**
	 * Looks for the licence: on the server when one is named, else on the servers named by the
	 * licence files in dir. Returns whether the manager is authorized.
	 */
	public boolean start(String server, String dir) {
		closeLM();
		if (server != null && !server.trim().isEmpty())
			return askServer(server.trim());
		File[] files = dir == null ? null : new File(dir).listFiles((d, n) -> n.toLowerCase().endsWith(".lic"));
		if (files == null || files.length == 0) {
			d_description = "No license found in " + dir + ".";
			return false;
		}
		Arrays.sort(files);
		String desc = null;
		for (File f : files) {
			try {
				for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
					if (line.trim().startsWith("SERVER ")) {
						if (askServer(line.trim().substring(7).trim()))
							return true;
						desc = d_description;
					}
				}
			} catch (IOException e) {
				desc = "Cannot read license file " + f + ": " + e.getMessage();
			}
		}
		d_description = desc != null ? desc : "No valid license found in " + dir + ".";
		return false;
	}

	private boolean askServer(String server) {
		try {
			String[] reply = ask(server, "LICENSE").split(" ");
			if (!reply[0].equals("GRANTED") || reply.length < 3) {
				d_description = "License server " + server + " refused: " + String.join(" ", reply);
				return false;
			}
			LocalDate expiry = reply[2].equals("never") ? null : LocalDate.parse(reply[2]);
			if (expiry != null && expiry.isBefore(LocalDate.now())) {
				d_description = "The license on " + server + " expired on " + expiry + ".";
				return false;
			}
			d_server = server;
			d_version = reply[1];
			d_expiry = expiry;
			d_authorized = true;
			d_description = "Licensed by " + server + " (version " + d_version
					+ (expiry == null ? ")." : ", expires " + expiry + ").");
			return true;
		} catch (Exception e) {
			d_description = "License server " + server + " not reached: " + e.getMessage();
			return false;
		}
	}

	/** Sends one request line to the server "host:port" and returns its reply line. */
	private static String ask(String server, String request) throws IOException {
		int colon = server.lastIndexOf(':');
		if (colon <= 0)
			throw new IOException("not host:port: " + server);
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1))),
					TIMEOUT_MS);
			s.setSoTimeout(TIMEOUT_MS);
			Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
			out.write(request + "\n");
			out.flush();
			String reply = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
			if (reply == null)
				throw new IOException("no reply");
			return reply.trim();
		} catch (NumberFormatException e) {
			throw new IOException("bad port: " + server);
		}
	}

	public boolean isAuthorized() {
		return d_authorized;
	}

	public String getDescription() {
		return d_description;
	}

	/** The version of the licence held, or null. */
	public String getLicenseVersion() {
		return d_version;
	}

	/** Days until the licence expires; Integer.MAX_VALUE when it does not. */
	public int getDaysLeft() {
		return d_expiry == null ? Integer.MAX_VALUE : (int) ChronoUnit.DAYS.between(LocalDate.now(), d_expiry);
	}

	/** Checks out the licence of the product from the server; false when not authorized or refused. */
	public boolean acquireLicense(String productName) {
		if (!d_authorized || productName == null)
			return false;
		if (d_acquired.contains(productName))
			return true;
		try {
			if (!ask(d_server, "ACQUIRE " + productName).startsWith("GRANTED"))
				return false;
		} catch (IOException e) {
			return false;
		}
		d_acquired.add(productName);
		return true;
	}

	/** Checks in the acquired product licences and ends the authorization. */
	public void closeLM() {
		for (String p : d_acquired) {
			try {
				ask(d_server, "RELEASE " + p);
			} catch (IOException e) {
				System.err.println("License release failed: " + e.getMessage());
			}
		}
		d_acquired.clear();
		d_authorized = false;
		d_server = null;
		d_version = null;
		d_expiry = null;
	}
}
