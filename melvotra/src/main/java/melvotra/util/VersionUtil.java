/*
 * Builds the Swing panel that tells a user whether a newer release exists, from a JSON revision
 * list read from a URL or a local file. An IVersionSource yields RevisionDesc entries or null on
 * failure; buildPanel sorts them newest first, binary-searches the running revision and a license
 * upper bound, and picks one of four messages from the two positions. CheckForUpdatesPnl carries
 * the up-to-date and connection flags back to ACheckForUpdatesDlg.
 */
package melvotra.util;

import java.awt.Desktop;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import melvotra.Intl;
import melvotra.gui.GridBagHelper;
import melvotra.gui.HTMLLabel;
import melvotra.gui.guiCheckBox;
import melvotra.gui.guiDialog;
import melvotra.gui.guiLabel;
import melvotra.gui.guiPanel;
import melvotra.license3.LicenseManager;

public class VersionUtil
{
	/**
	 * Used when no revisions or product name were obtained; marks the panel as not connected so
	 * callers can tell failure from "up to date".
	 */
	private static CheckForUpdatesPnl buildFailedStatusPanel()
	{
		CheckForUpdatesPnl pnl = new CheckForUpdatesPnl();
		pnl.setConnectionStatus(false);
		pnl.setLayout(new GridBagLayout());

		GridBagHelper gbh = new GridBagHelper(pnl);
		guiLabel status = new guiLabel(Intl.intl("Unable to connect to server."));

		gbh.addRow(status);
		gbh.finalizeRows();
		
		return pnl;
	}
	
	/**
	 * Escapes the five HTML-special characters so feed values inserted into the anchor markup
	 * below render as text; null passes through as null.
	 */
	private static String escapeHtml(String text)
	{
		if(text == null)
			return null;
		StringBuilder sb = new StringBuilder(text.length());
		for(int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch(c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	public static CheckForUpdatesPnl buildPanel(LicenseManager lm, String revision, final IVersionSource versionSource)
	{
		List<RevisionDesc> versions = versionSource.getRevisions();
		if(versions == null || versionSource.getProductName() == null)
		{
			// revisions could not be loaded
			return buildFailedStatusPanel();
		}
		
		// Upper bound of the releases this license covers, built as a RevisionDesc so it sorts
		// with the same comparator as the feed entries.
		RevisionDesc maxRevision = new RevisionDesc(lm.getLicenseVersion() + "99", null, null);
		
		// sort
		Collections.sort(versions, RevisionDesc.getComparator());
		
		RevisionDesc[] arr = new RevisionDesc[versions.size()];
		versions.toArray(arr);

		// initialize key values
		RevisionDesc currentRevision = new RevisionDesc(revision, null, null);
		
		// Both searches use the newest-first order; index 0 is the newest release.
		int maxIndex = Arrays.binarySearch(arr, maxRevision, RevisionDesc.getComparator());
		int revIndex = Arrays.binarySearch(arr, currentRevision, RevisionDesc.getComparator());
		
		int firstIdx = 0;
		
		int minMaxIndex = maxIndex;
		int minRevIndex = revIndex;
		
		// A missing key gives -(insertion point)-1, turned back into the insertion point. Example:
		// list [2021.5, 2020.3, 2019.8] and current 2020.1 gives -3, so minRevIndex is 2.
		if(maxIndex < 0)
		{
			minMaxIndex = -1 * (maxIndex + 1);
		}
		if(revIndex < 0)
		{
			minRevIndex = -1 * (revIndex + 1);
		}
		
		CheckForUpdatesPnl pnl = new CheckForUpdatesPnl();
		pnl.setLayout(new GridBagLayout());
		GridBagHelper gbh = new GridBagHelper(pnl);
		
		JButton goToWebsite = new JButton(versionSource.getProductName() + " Downloads");
		goToWebsite.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent event)
			{
				// The product name is inserted unescaped as a path segment of the download
				// address.
				String url = "http://www.vendor.example/" + versionSource.getProductName() + "/download/";
				try
				{
					Desktop.getDesktop().browse(URI.create(url));
					System.out.println("Opened " + url);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					JOptionPane.showMessageDialog(null, e.getLocalizedMessage(), Intl.intl("Error Opening Link"), JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		
		// up to date
		if(minRevIndex == firstIdx)
		{
			guiLabel status = new guiLabel(Intl.intl("You are using the latest version of " + versionSource.getProductName() + "."));
			gbh.addRow(status);
			pnl.setUpToDate(true);
		}
		else if(minRevIndex <= minMaxIndex && RevisionDesc.getComparator().compare(currentRevision,  maxRevision) > 0)
		{
			// already purchased latest update, but there's a newer version available
			guiLabel status = new guiLabel(Intl.intl("Supported maintenance is up to date. Check out the latest release of " + versionSource.getProductName() + ":"));
			// A null release date is escaped to null and String.format prints it as "null".
			String link = String.format(
					"<a href=\"%s\">%s</a> - <i>Released %s</i>", 
					escapeHtml(versions.get(firstIdx).address), 
					escapeHtml(versions.get(firstIdx).name),
					escapeHtml(versions.get(firstIdx).getReleaseDate()));
			HTMLLabel label = new HTMLLabel(link);
			
			gbh.addRow(status);
			gbh.addIdentRow(label);
			gbh.addRow(goToWebsite, GridBagHelper.Anchor.CENTER, 0.);
		}
		else if(minRevIndex > 0 && minRevIndex > minMaxIndex && minMaxIndex == firstIdx)
		{
			// still under maintenance
			guiLabel status = new guiLabel(Intl.intl("A free maintenance upgrade is available for download:"));
			String link = String.format(
					"<a href=\"%s\">%s</a> - <i>Released %s</i>", 
					escapeHtml(versions.get(minMaxIndex).address), 
					escapeHtml(versions.get(minMaxIndex).name),
					escapeHtml(versions.get(minMaxIndex).getReleaseDate()));
			HTMLLabel label = new HTMLLabel(link);
			
			gbh.addRow(status);
			gbh.addIdentRow(label);
			gbh.addRow(goToWebsite, GridBagHelper.Anchor.CENTER, 0.);
		}
		else
		{
			// both a maintenance upgrade and a newer release are available
			guiLabel status = new guiLabel(Intl.intl("A free maintenance upgrade is available for download:"));
			String link = String.format(
					"<a href=\"%s\">%s</a> - <i>Released %s</i>", 
					escapeHtml(versions.get(minMaxIndex).address), 
					escapeHtml(versions.get(minMaxIndex).name),
					escapeHtml(versions.get(minMaxIndex).getReleaseDate()));
			HTMLLabel label = new HTMLLabel(link);
			
			guiLabel newStatus = new guiLabel(Intl.intl("Check out the latest release of " + versionSource.getProductName()));
			String newLink = String.format(
					"<a href=\"%s\">%s</a> - <i>Released %s</i>", 
					escapeHtml(versions.get(firstIdx).address), 
					escapeHtml(versions.get(firstIdx).name),
					escapeHtml(versions.get(firstIdx).getReleaseDate()));
			HTMLLabel newLabel = new HTMLLabel(newLink);
			
			gbh.addRow(status);
			gbh.addIdentRow(label);
			gbh.addRow(newStatus);
			gbh.addIdentRow(newLabel);
			gbh.addRow(goToWebsite, GridBagHelper.Anchor.CENTER, 0.);
		}
		
		gbh.finalizeRows();
		
		return pnl;
	}
	
	/**
	 * Ordering uses only the parsed year and date numbers; name is kept for display and for
	 * equals.
	 */
	private static class RevisionDesc
	{
		public final String name;
		public final String address;
		public final String readableDate;
		
		public final int year;
		public final int date;
		
		public RevisionDesc(String version, String address, String readableDate)
		{
			this.name = version;
			this.address = address;
			this.readableDate = readableDate;
			
			// With three dot-separated parts the middle one is ignored; with two, the second is
			// the date. Example: "2020.4.17" gives year 2020, date 17, and "2020.17" gives the
			// same values. Parse failures propagate as NumberFormatException.
			String[] verParts = version.split("\\.");
			if(verParts.length == 3)
			{
				year = Integer.parseInt(verParts[0]);
				date = Integer.parseInt(verParts[2]);
			}
			else if(verParts.length == 2)
			{
				year = Integer.parseInt(verParts[0]);
				date = Integer.parseInt(verParts[1]);
			}
			else
			{
				year = Integer.parseInt(verParts[0]);
				date = Integer.parseInt(verParts[2]);
			}
		}
		
		public String getReleaseDate()
		{
			return this.readableDate;
		}
		
		/**
		 * Reverses the natural order so newer revisions come first: 2021.3 sorts before 2020.9,
		 * and within a year 2020.9 sorts before 2020.2.
		 */
		public static Comparator<RevisionDesc> getComparator()
		{
			return new Comparator<RevisionDesc>() {

				@Override
				public int compare(RevisionDesc first, RevisionDesc second)
				{
					// sort in reverse order
					int result = Integer.compare(second.year, first.year);
					if(result != 0)
						return result;
					else
						return Integer.compare(second.date, first.date);
				}
			};
		}
		
		@Override
		public boolean equals(Object b)
		{
			if(!(b instanceof RevisionDesc))
				return false;
			
			return this.name.equals(((RevisionDesc)b).name);
		}
	}
	
	/**
	 * The constructor sets up-to-date to false and connected to true; buildPanel later flips
	 * whichever applies.
	 */
	private static class CheckForUpdatesPnl extends guiPanel
	{
		private guiCheckBox d_checkOnStart = new guiCheckBox(Intl.intl("Check for newer version on startup"));
		private boolean d_isUpToDate;
		private boolean d_connectionStatus;
		
		public CheckForUpdatesPnl()
		{
			setUpToDate(false);
			setConnectionStatus(true);
		}
    	
		public JComponent getCheckBoxComponent()
		{
			return d_checkOnStart;
		}
		
		public void setCheckOnStartStatus(boolean checkForUpdates)
		{
			d_checkOnStart.setSelected(checkForUpdates);
		}
		
    	public void setUpToDate(boolean isUpToDate)
    	{
    		d_isUpToDate = isUpToDate;
    	}
    	
    	public void setConnectionStatus(boolean connected)
    	{
    		d_connectionStatus = connected;
    	}
    	
    	public boolean isUpToDate()
    	{
    		return d_isUpToDate;
    	}
    	
    	public boolean isConnected()
    	{
    		return d_connectionStatus;
    	}
    	
    	public boolean isCheckOnStart()
    	{
    		return d_checkOnStart.isSelected();
    	}
    }
	
	/**
	 * getRevisions returns null when the list could not be read, which buildPanel treats like a
	 * missing product name.
	 */
	public interface IVersionSource
	{
		public List<RevisionDesc> getRevisions();
		public String getProductName();
	}
	
	private static abstract class AVersionSource implements IVersionSource
	{
		protected final String d_product;
		
		protected AVersionSource(String product)
		{
			this.d_product = product;
		}
		
		@Override
		public String getProductName()
		{
			return this.d_product;
		}
		
		/**
		 * Lines are joined without separators, then parsed as a JSON object whose key is the
		 * lower-cased product name and whose value is an array of objects with "revision",
		 * "address" and "date" strings. Any exception, including a missing key or a wrong type, is
		 * printed and yields null.
		 */
		protected List<RevisionDesc> parseVersionFile(DataInputStream in)
		{
			try
			{
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				StringBuilder builder = new StringBuilder();
				String line;
				while((line = br.readLine()) != null)
				{
					builder.append(line);
				}
				
				// parse
				JSONParser parser = new JSONParser();
				JSONObject root = (JSONObject) parser.parse(builder.toString());
				JSONArray revisions = (JSONArray) root.get(d_product.toLowerCase());
				List<RevisionDesc> versions = new ArrayList<RevisionDesc>();
				for(Iterator it = revisions.iterator(); it.hasNext(); )
				{
					JSONObject revision = (JSONObject) it.next();
					versions.add(new RevisionDesc((String) revision.get("revision"), (String) revision.get("address"), (String) revision.get("date")));
				}
				return versions;
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				return null;
			}
		}
	}
	
	public static class URLVersionSource extends AVersionSource
	{
		private final String d_url;
		
		public URLVersionSource(String url, String product)
		{
			super(product);
			this.d_url = url;
		}

		@Override
		public List<RevisionDesc> getRevisions()
		{
			try
			{
				// Opens the connection and reads the whole response; the stream is closed by
				// try-with-resources and every failure becomes null.
				URL url = new URL(d_url);
				URLConnection conn = url.openConnection();
				try (DataInputStream in = new DataInputStream(conn.getInputStream()))
				{
					return parseVersionFile(in);
				}
				
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				return null;
			}
		}
	}
	
	public static class LocalVersionSource extends AVersionSource
	{
		private final String d_fileName;
		
		public LocalVersionSource(String fileName, String product)
		{
			super(product);
			this.d_fileName = fileName;
		}

		@Override
		public List<RevisionDesc> getRevisions()
		{
			try
			{
				// Reads the file the same way as the URL source; a missing or unreadable file
				// yields null.
				try (DataInputStream in = new DataInputStream(new FileInputStream(d_fileName)))
				{
					return parseVersionFile(in);
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				return null;
			}
		}		
	}
	
	/**
	 * Base dialog whose subclass builds the update panel in init. init runs inside the superclass
	 * constructor, before subclass field initializers, so it must not rely on fields declared in
	 * the subclass.
	 */
	public static abstract class ACheckForUpdatesDlg extends guiDialog
	{
		protected CheckForUpdatesPnl d_updates;
		/**
		 * This dialog-owned checkbox, not the one inside CheckForUpdatesPnl, is what
		 * isCheckOnStart reads.
		 */
		protected guiCheckBox d_checkOnStartCB = new guiCheckBox(Intl.intl("Check for newer version on startup"));

        protected guiPanel getMainPnl() {
            return d_updates;
        }
		
		public ACheckForUpdatesDlg(Window owner, String title, boolean checkForUpdates)
		{
			super(owner, title, 1);
			init(checkForUpdates);
		}
		
	    /**
	     * Reads d_updates, so init has to assign it before these status queries are called.
	     */
	    public boolean isUpToDate()
	    {
	    	return d_updates.isUpToDate();
	    }
	    
	    public boolean isConnected()
	    {
	    	return d_updates.isConnected();
	    }
	    
	    public boolean isCheckOnStart()
	    {
	    	return d_checkOnStartCB.isSelected();
	    }

		protected abstract void init(boolean checkForUpdates);
	}
}
