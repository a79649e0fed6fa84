package obvalio.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static obvalio.gui.Components.find;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Test;

import obvalio.eos.HYDRATE;
import obvalio.eos.IEOS;
import obvalio.eos.TMVOC;
import obvalio.gui.modelview.ModelView;

import melvotra.gui.Application;
import melvotra.gui.guiCheckBox;
import melvotra.gui.guiDialog;
import melvotra.gui.guiIntField;

/** File > Write TOUGH2 File for a two-cell mesh. */
public class WriteToughFileTest {
	private Timer d_timer;

	@After
	public void tearDown() {
		d_timer.stop();
	}

	/**
	 * Answers each dialog that shows: the numbers into its int fields (or the one Consumer acting on it), then OK; or
	 * the file into a chooser.
	 */
	@SuppressWarnings("unchecked")
	private void answer(Object... input) {
		if (d_timer != null)
			d_timer.stop();
		d_timer = new Timer(100, e -> {
			for (Window w : Window.getWindows()) {
				List<JFileChooser> fc = w.isShowing() ? find(w, JFileChooser.class) : List.of();
				if (!fc.isEmpty()) {
					fc.get(0).setSelectedFile((File) input[0]);
					fc.get(0).approveSelection();
				} else if (w.isShowing() && w instanceof guiDialog) {
					if (input[0] instanceof Consumer)
						((Consumer<guiDialog>) input[0]).accept((guiDialog) w);
					else
						for (int i = 0; i < input.length; i++)
							find(w, guiIntField.class).get(i).setValue((Integer) input[i]);
					((guiDialog) w).getButton(1).doClick();
				}
			}
		});
		d_timer.start();
	}

	private static int start(List<String> lines, String key) {
		for (int i = 0; i < lines.size(); i++)
			if (lines.get(i).startsWith(key))
				return i;
		return -1;
	}

	/** A model of the mode and EOS with a two-cell mesh, the current document. */
	private ToughDoc newModel(int mode, IEOS eos) {
		Application.loadLib("obvalio_jni");
		ToughDoc doc = (ToughDoc) ObvaLio.newDocument(mode, eos);
		new ObvaLio() {
			{
				d_document = doc;
			}
		};
		new ModelView(null, new ObvaLioColors(), false, null);
		answer(2, 1, 1);
		Actions.CREATE_MESH.actionPerformed(null);
		return doc;
	}

	/** Runs the write command and reads the file it wrote. */
	private List<String> write(Action writeCmd) throws Exception {
		File f = File.createTempFile("model", ".dat");
		answer(f);
		writeCmd.actionPerformed(null);
		List<String> lines = Files.readAllLines(f.toPath());
		System.out.println(String.join("\n", lines));
		return lines;
	}

	@Test
	public void writesMeshMaterialAndTimes() throws Exception {
		ToughDoc doc = newModel(1, EOSInfo.createEOS(EOSInfo.eosIDFor("EOS1"), true));
		doc.getDefaultAttributes().add("TOUGH_TIMAX", 3.1536e7);
		List<String> lines = write(((ActionsTough) doc.getActions()).WRITE_TOUGH2_FILE);
		assertEquals(-1, start(lines, "HYDRATE"));

		assertTrue(lines.get(start(lines, "ROCKS") + 1).startsWith("ROCK1"));
		String times = lines.get(start(lines, "PARAM") + 2);
		assertEquals(0, Double.parseDouble(times.substring(0, 10)), 0);
		assertEquals(3.1536e7, Double.parseDouble(times.substring(10, 20)), 0);
		int e = start(lines, "ELEME");
		// name, material, volume 500 x 1000 x 100, node (250, 500, -50)
		assertEquals("AAA 0          ROCK1 50000000.                          250.      500.      -50.", lines.get(e + 1));
		assertTrue(lines.get(e + 2).startsWith("AAA 1"));
		assertEquals("", lines.get(e + 3));
		// ISOT 1, D1 = D2 = 250, area 1000 x 100, horizontal
		assertEquals("AAA 0AAA 1                   1      250.      250.   100000.        0.", lines.get(e + 5));
		assertEquals("", lines.get(e + 6));
		assertEquals("ENDCY", lines.get(lines.size() - 1));
	}

	/** Properties > Hydrate Properties, then File > Write HydrateResSim File: the HYDRATE block holds the values. */
	@Test
	public void writesHydrateProperties() throws Exception {
		ToughDoc doc = newModel(6, new HYDRATE());
		ActionsTough actions = (ActionsTough) doc.getActions();
		answer((Consumer<guiDialog>) d -> {
			AttrFieldsPnl f = find(d, AttrFieldsPnl.class).get(0);
			((JTextField) f.getField("HYDRATE_N")).setText("5.75");
			((JTextField) f.getField("HYDRATE_Density")).setText("915");
			((JTextField) f.getField("HYDRATE_Cond")).setText("0.49");
			((JTextField) f.getField("HYDRATE_SpHeat")).setText("2050");
			((guiCheckBox) f.getField("HYDRATE_Kinetic")).setSelected(true);
		});
		actions.HYDRATE_PROPERTIES.actionPerformed(null);
		List<String> lines = write(actions.WRITE_TOUGHFX_FILE);
		int h = start(lines, "HYDRATE");
		assertEquals(start(lines, "MULTI") + 2, h);
		assertEquals(List.of("    1", "'CH4'       5.75         1.", "    1", "      0.49", "    1", "     2050.", "    1",
				"      915.", ".FALSE.", "0", "'KINETIC'", "    81000.     36000.         1.", "PARAM"),
				lines.subList(h + 1, h + 14));
	}

	/**
	 * Properties > Global Properties choosing gases and VOCs of a TMVOC model, then File > Write TOUGH2 File: the
	 * default state, a region's and a cell's own give the pressure, fractions 0 and the temperature last.
	 */
	@Test
	public void tmvocComponentsMoveTheTemperature() throws Exception {
		ToughDoc doc = newModel(3, new TMVOC());
		ActionsTough actions = (ActionsTough) doc.getActions();
		// the temperature while no gas or VOC is chosen
		doc.getModelMgr().getLayerRegions().get(0).getAttributes().add("TOUGH_X2", 30.0);
		doc.getAttributes(doc.getMesh().getCells().get(1)).add("TOUGH_X2", 40.0);
		answer((Consumer<guiDialog>) d -> {
			find(d, JList.class).get(0).setSelectedIndices(new int[] { 1, 2 }); // N2, CO2
			find(d, JList.class).get(1).setSelectedIndices(new int[] { 0, 3 }); // Benzene, o-Xylene
		});
		actions.GLOBAL_PROPERTIES.actionPerformed(null);
		List<String> lines = write(actions.WRITE_TOUGH2_FILE);
		String zero = "                  0.";
		int p = start(lines, "PARAM");
		assertEquals("             100000." + zero + zero + zero, lines.get(p + 4));
		assertEquals(zero + "                 20.", lines.get(p + 5));
		int i = start(lines, "INCON");
		assertEquals(zero + "                 30.", lines.get(i + 3));
		assertEquals(zero + "                 40.", lines.get(i + 6));
	}
}
