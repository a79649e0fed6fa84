/*
 * Keeps the in-memory list of VOC records: 25 built-in defaults from DefaultVOCs, the records read
 * from a text data file, and records added during the session. The constructor looks for the data
 * file in a shared application folder, then as a classpath resource, and otherwise keeps the
 * defaults alone. getAllVOCEntries and setParam parse a readable file line by line into a counted
 * array, which is then sorted by name. Lookups and deletion search the loaded array before the
 * session additions, and nextID hands out IDs above the highest loaded one. writeFile saves every
 * record past the first 25 positions in the same key = value format the parser reads.
 */
package obvalio.eos;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Comparator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

import obvalio.gui.PetraPrefs;
import obvalio.gui.ObvaLio;

public class VOCFileManager {
															
	/**
	 * Loaded records: positions 0 to 24 hold the defaults and later positions the file's records
	 * in name order; deleteEntry replaces it with a shorter copy.
	 */
	private VOCFileEntry[] d_entries;
	/**
	 * Records added this session, kept apart from d_entries until they are written out.
	 */
	private Vector d_newEntries;
	/**
	 * Set once writeFile has retried after failing to open the output stream; nothing resets it,
	 * so later failures in this object are not retried.
	 */
	private boolean d_tried;
	/**
	 * Highest ID handed out so far; Integer.MIN_VALUE means not yet computed, so nextID scans
	 * d_entries on first use.
	 */
	private int d_maxID;

	/**
	 * Parser state flags, ORed together as one line's tokens are read; the parser compares the
	 * whole mask with ==, so a flag only counts in the exact order VOC, then COUNT or a number,
	 * then a property name.
	 */
	private static final int BEGIN   = 0x00;
	private static final int VOC     = 0x01;
	private static final int COUNT   = 0x02;
	private static final int ID      = 0x04;
	private static final int PROP    = 0x08;

	public VOCFileManager() {

		this(PetraPrefs.getString(PetraPrefs.DEF_VOC_FILENAME));

	}

	/**
	 * Chooses the source in order: the file in the application data folder, then a classpath
	 * resource of the same name, then the defaults alone with no file entries.
	 */
	private VOCFileManager(String filename) {
		
		d_entries = null;
		d_newEntries = null;
		d_tried = false;
		d_maxID = Integer.MIN_VALUE;

		File f = this.getVocFile(filename);
		if(f.canRead())
			this.loadVocEntries(f);
		else {
			f = this.getOldVocFile(filename);
			if(f != null && f.canRead())
				this.loadVocEntries(f);
			else {
				d_entries = DefaultVOCs.getDefaultVOCEntries();
				d_newEntries = new Vector();
			}
		}

	}

	private void loadVocEntries(File file) {
		
		try {
			VOCFileEntry[] fileEntries = this.getAllVOCEntries(file);
			// the 25 built-in defaults come first, followed by the entries read from the file
			d_entries = new VOCFileEntry[fileEntries.length + 25];
			// Copies exactly 25 defaults, so the defaults array must hold at least that many; the
			// file's entries follow at position 25 in name order.
			System.arraycopy(DefaultVOCs.getDefaultVOCEntries(), 0, d_entries, 0, 25);
			if(fileEntries.length > 0)
				System.arraycopy(fileEntries, 0, d_entries, 25, fileEntries.length);
		} catch(Exception e) {
			JOptionPane.showMessageDialog(null, "There was an error reading the VOC data file.", "VOC File Error", JOptionPane.INFORMATION_MESSAGE);
			// A value that cannot be read is skipped with its line; on any other error the file's
			// entries are dropped and only the defaults remain.
			d_entries = DefaultVOCs.getDefaultVOCEntries();
		}
		d_newEntries = new Vector();

	}

	/**
	 * Parses lines of the form VOC:COUNT = n and VOC:index:PROP = value. For example, VOC:COUNT =
	 * 3 allocates three blank entries, and VOC:27:NAME = X then sets the name of slot 27 - 25 = 2.
	 * Lines before the COUNT line are dropped, and the result is empty when no COUNT line was
	 * read.
	 */
	private VOCFileEntry[] getAllVOCEntries(File f) {

		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(f));
		} catch(FileNotFoundException e) {
			e.printStackTrace();
		}
		VOCFileEntry[] v = null;
		// countNum and propName live outside the line loop, so they carry over from the previous
		// line until overwritten.
		int countNum = 0;
		String propName = null;

		String line;
		try {
			while(br.ready()) {
				line = br.readLine();
				if(line == null)
					continue;
				// Both ':' and '=' split the line, so "VOC:30:NAME = X" gives the tokens VOC, 30,
				// NAME and X after trimming.
				StringTokenizer st = new StringTokenizer(line, ":=");
				int type = BEGIN;
				while(st.hasMoreTokens()) {
					String token = st.nextToken().trim();
					// Case-insensitive, unlike the COUNT test just below.
					if(token.equalsIgnoreCase("VOC"))
						type |= VOC;
					else if(type == VOC && token.equals("COUNT"))
						type |= COUNT;
					else if(type == VOC && isNumber(token)) {
						countNum = Integer.parseInt(token);
						type |= ID;
					} else if(type == (VOC | ID)) {
						propName = token;
						type |= PROP;
					} else {
						// Any token not consumed by the state steps above is taken as the value,
						// for example 3 after VOC:COUNT, and is passed on together with the state
						// built so far.
						try {
							v = setParam(type, countNum, propName, token, v);
						} catch(RuntimeException e) {
							// A bad number or an index outside the count loses this line alone.
							e.printStackTrace();
						}
					}
				}
			}
		} catch(IOException e) {
			e.printStackTrace();
		}
		if(br != null) {
			try {
				br.close();
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
		if(v == null)
			return(new VOCFileEntry[0]);
		return(this.alphabetize(v));

	}
	
	/**
	 * True for a string made only of digits; a sign is not accepted, and an empty string counts as
	 * a number because the loop never runs.
	 */
	private boolean isNumber(String s) {
		
		char[] c = s.toCharArray();
		for(int i = 0; i<c.length; i++) {
			if(!Character.isDigit(c[i]))
				return(false);
		}
		return(true);

	}
	
	/**
	 * Returns the array, possibly newly created. A COUNT value allocates n blank entries only
	 * while v is still null, so a second COUNT line is ignored. Property lines need the full VOC,
	 * ID and PROP state and are dropped while v is null. The index is shifted down by 25 because
	 * file indices continue after the defaults, and unknown property names leave v unchanged.
	 */
	private VOCFileEntry[] setParam(int type, int num, String param, String val, VOCFileEntry[] v) {
		
		if(type == (VOC | COUNT) && v == null) {
			int n = Integer.parseInt(val);
			v = new VOCFileEntry[n];
			for(int i = 0; i<n; i++)
				v[i] = new VOCFileEntry();
			return(v);
		} else if(v == null)
			return(v);
		
		if(type != (VOC | ID | PROP))
			return(v);
		if(num <= -1 || param == null || val == null)
			return(v);
		
		if(param.equalsIgnoreCase("ID"))
			v[num - 25].setID(Integer.parseInt(val));
		else if(param.equalsIgnoreCase("DEFAULT"))
			v[num - 25].setDefault(val.equalsIgnoreCase("TRUE"));
		else if(param.equalsIgnoreCase("NAME"))
			v[num - 25].setName(val);
		else if(param.equalsIgnoreCase("TCRIT"))
			v[num - 25].setTCRIT(Double.parseDouble(val));
		else if(param.equalsIgnoreCase("PCRIT"))
			v[num - 25].setPCRIT(Double.parseDouble(val));
		else if(param.equalsIgnoreCase("ZCRIT"))
			v[num - 25].setZCRIT(Double.parseDouble(val));
		else if(param.equalsIgnoreCase("OMEGA"))
			v[num - 25].setOMEGA(Double.parseDouble(val));
		else if(param.equalsIgnoreCase("DIPOLM"))
			v[num - 25].setDIPOLM(Double.parseDouble(val));
		else if(param.equalsIgnoreCase("TBOIL"))
			v[num - 25].setTBOIL(Double.parseDouble(val));
		else if(param.equalsIgnoreCase("VPA"))
			v[num - 25].setVPA(Double.parseDouble(val));
		else if(param.equalsIgnoreCase("VPB"))
			v[num - 25].setVPB(Double.parseDouble(val));
		else if(param.equalsIgnoreCase("VPC"))
			v[num - 25].setVPC(Double.parseDouble(val));
		else if(param.equalsIgnoreCase("VPD"))
			v[num - 25].setVPD(Double.parseDouble(val));
		else if(param.equalsIgnoreCase("AMO"))
			v[num - 25].setAMO(Double.parseDouble(val));
		else if(param.equalsIgnoreCase("CPA"))
			v[num - 25].setCPA(Double.parseDouble(val));
		else if(param.equalsIgnoreCase("CPB"))
			v[num - 25].setCPB(Double.parseDouble(val));
		else if(param.equalsIgnoreCase("CPC"))
			v[num - 25].setCPC(Double.parseDouble(val));
		else if(param.equalsIgnoreCase("CPD"))
			v[num - 25].setCPD(Double.parseDouble(val));
		else if(param.equalsIgnoreCase("RHOREF"))
			v[num - 25].setRHOREF(Double.parseDouble(val));
		else if(param.equalsIgnoreCase("TDENRF"))
			v[num - 25].setTDENRF(Double.parseDouble(val));
		else if(param.equalsIgnoreCase("DIFV0"))
			v[num - 25].setDIFV0(Double.parseDouble(val));
		else if(param.equalsIgnoreCase("TDIFRF"))
			v[num - 25].setTDIFRF(Double.parseDouble(val));
		else if(param.equalsIgnoreCase("TEXPO"))
			v[num - 25].setTEXPO(Double.parseDouble(val));
		else if(param.equalsIgnoreCase("VLOA"))
			v[num - 25].setVLOA(Double.parseDouble(val));
		else if(param.equalsIgnoreCase("VLOB"))
			v[num - 25].setVLOB(Double.parseDouble(val));
		else if(param.equalsIgnoreCase("VLOC"))
			v[num - 25].setVLOC(Double.parseDouble(val));
		else if(param.equalsIgnoreCase("VLOD"))
			v[num - 25].setVLOD(Double.parseDouble(val));
		else if(param.equalsIgnoreCase("VOLCRT"))
			v[num - 25].setVOLCRT(Double.parseDouble(val));
		else if(param.equalsIgnoreCase("SOLA"))
			v[num - 25].setSOLA(Double.parseDouble(val));
		else if(param.equalsIgnoreCase("SOLB"))
			v[num - 25].setSOLB(Double.parseDouble(val));
		else if(param.equalsIgnoreCase("SOLC"))
			v[num - 25].setSOLC(Double.parseDouble(val));
		else if(param.equalsIgnoreCase("SOLD"))
			v[num - 25].setSOLD(Double.parseDouble(val));
		else if(param.equalsIgnoreCase("OCK"))
			v[num - 25].setOCK(Double.parseDouble(val));
		else if(param.equalsIgnoreCase("FOX"))
			v[num - 25].setFOX(Double.parseDouble(val));
		else if(param.equalsIgnoreCase("ALAM"))
			v[num - 25].setALAM(Double.parseDouble(val));
		return(v);

	}
	
	private VOCFileEntry[] alphabetize(VOCFileEntry[] v) {
		
		// Sorts in place and returns the same array.
		Arrays.sort(v, new VOCEntryNameComparator());
		return(v);

	}

	public int addEntry() {
		
		return(this.addEntry(new VOCFileEntry()));

	}
	
	/**
	 * The entry is stored before its ID is set; the returned value is the new ID taken from
	 * nextID.
	 */
	public int addEntry(VOCFileEntry v) {
		
		d_newEntries.add(v);
		v.setID(this.nextID());
		return(v.getID());

	}
	
	/**
	 * Default entries are refused. Loaded entries match by ID and are removed by copying around
	 * position i, which shifts later records down one place; session entries are matched by equals
	 * through the Vector.
	 */
	public boolean deleteEntry(VOCFileEntry v) {
		
		if(v.isDefault())
			return(false);
		for(int i = 0; i<d_entries.length; i++) {
			if(d_entries[i].getID() == v.getID()) {
				VOCFileEntry[] n = new VOCFileEntry[d_entries.length - 1];
				System.arraycopy(d_entries, 0, n, 0, i);
				if(i+1 < d_entries.length + 1)
					System.arraycopy(d_entries, i+1, n, i, d_entries.length - i - 1);
				d_entries = n;
				return(true);
			}
		}
		if(d_newEntries.contains(v)) {
			d_newEntries.remove(v);
			return(true);
		} else
			return(false);
	
	}
	
	public int getNumVOCs() {
		
		// Includes the 25 defaults as well as loaded and session records.
		return(d_entries.length + d_newEntries.size());

	}
	
	/**
	 * Trims and compares case-insensitively; loaded records are searched before session ones, the
	 * first match wins, and null is returned when none matches.
	 */
	public VOCFileEntry getVOCEntry(String n) {
		
		n = n.trim();
		for(int i = 0; i<d_entries.length; i++) {
			if(d_entries[i].getName().equalsIgnoreCase(n))
				return(d_entries[i]);
		}
		for(int i = 0; i<d_newEntries.size(); i++) {
			if(((VOCFileEntry) d_newEntries.get(i)).getName().equalsIgnoreCase(n))
				return((VOCFileEntry) d_newEntries.get(i));
		}
		return(null);
		
	}
	
	public VOCFileEntry getVOCEntry(int n) {
		
		// Fast path for when a record's position equals its ID, such as ID 3 at index 3; otherwise
		// linear scans of loaded and then session records, with null if none matches.
		if(n < d_entries.length && d_entries[n].getID() == n)
			return(d_entries[n]);
		for(int i = 0; i<d_entries.length; i++) {
			if(d_entries[i].getID() == n)
				return(d_entries[i]);
		}
		for(int i = 0; i<d_newEntries.size(); i++) {
			if(((VOCFileEntry) d_newEntries.get(i)).getID() == n)
				return((VOCFileEntry) d_newEntries.get(i));
		}
		return(null);

	}

	/**
	 * Example: if the highest loaded ID is 40, successive calls return 41, 42 and so on; session
	 * entries need no scan since their IDs come from this counter. With no positive IDs the scan
	 * starts from 0, so the first ID is 1.
	 */
	public int nextID() {
		
		if(d_maxID == Integer.MIN_VALUE)
			d_maxID = this.findMaxID();
		return(++d_maxID);

	}

	private int findMaxID() {
		
		int n = 0;
		for(int i = 0; i<d_entries.length; i++)
			n = Math.max(d_entries[i].getID(), n);
		return(n);

	}

	public void writeFile() {
		
		this.writeFile(PetraPrefs.getString(PetraPrefs.DEF_VOC_FILENAME));

	}

	private void writeFile(String filename) {
		
		File f = this.getVocFile(filename);
		// Creates the folder and the file if absent, then stops with a message if the file still
		// does not exist or is read-only.
		if(!f.exists()) {
			try {
				f.getParentFile().mkdirs();
				f.createNewFile();
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
		if(!f.exists()) {
			JOptionPane.showMessageDialog(null, "Unable to write VOC data file.", "Cannot Create VOC File", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		if(!f.canWrite()) {
			JOptionPane.showMessageDialog(null, "Unable to write VOC data file.", "VOC File is Read-Only", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(f);
		} catch(FileNotFoundException e) {
			// On failure to open, creates the file and calls itself once more.
			if(!d_tried) {
				d_tried = true;
				try {
					f.createNewFile();
				} catch(IOException e1) {
					e1.printStackTrace();
					e.printStackTrace();
					return;
				}
				this.writeFile(filename);
			} else
				e.printStackTrace();
			return;
		}
		d_newEntries.trimToSize();
		PrintWriter pw = new PrintWriter(fos);
		// The count and indices skip the 25 defaults, which are not written. Example: 30 loaded
		// and 2 new records give COUNT = 7, with loaded records written as 25 to 29 and new ones
		// as 30 and 31, which setParam maps back to slots 0 to 6.
		pw.println("VOC:COUNT = " + (d_entries.length + d_newEntries.size() - 25));
		for(int i = 25; i<d_entries.length; i++)
			d_entries[i].writeEntry(pw, i);
		for(int i = 0; i<d_newEntries.size(); i++)
			((VOCFileEntry) d_newEntries.get(i)).writeEntry(pw, d_entries.length + i);
		// Closing the writer flushes it and also closes the underlying stream.
		pw.close();

	}

	/**
	 * Builds the path from the ALLUSERSPROFILE environment variable, an "Application Data" folder
	 * and the application's name; reading and writing both use this folder.
	 */
	private File getVocFile(String filename) {

		String sep = File.separator;
		String allFiles = System.getenv("ALLUSERSPROFILE");
		String appName = ObvaLio.getApp().getAppName();
		String path = allFiles + sep + "Application Data" + sep + appName;
		System.out.println("Using VOC data folder: " + path);
		return(new File(path, filename));

	}

	private File getOldVocFile(String filename) {
		
		// Looks the name up as a system class loader resource; the URL's file part is
		// percent-decoded so a path with spaces maps to a real file, and any failure yields null,
		// which the constructor treats as no file.
		URL url = ClassLoader.getSystemResource(filename);
		if(url == null)
			return(null);
		try {
			return(new File(URLDecoder.decode(url.getFile(), "UTF-8")));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return(null);

	}

	private class VOCEntryNameComparator implements Comparator {
	
		/**
		 * Orders by name with String.compareTo, which is case-sensitive; objects that are not
		 * entries compare as equal.
		 */
		public int compare(Object o1,  Object o2) {
	
			if(o1 instanceof VOCFileEntry && o2 instanceof VOCFileEntry)
				return(((VOCFileEntry) o1).getName().compareTo(((VOCFileEntry) o2).getName()));
			return(0);
	
		}
	
		public boolean equals(Object o) {
	
			return(this == o);
	
		}
	
	}

}
