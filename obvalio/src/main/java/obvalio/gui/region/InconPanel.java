package obvalio.gui.region;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import obvalio.core.Attributes;
import obvalio.eos.AICGlobalPanel;
import obvalio.eos.IEOS;
import obvalio.gui.SavePanel;

import melvotra.gui.GridBagHelper;
import melvotra.gui.TitleSeparator;

/**
 * Edits the initial conditions of the given attribute sets, with extra editors under a title
 * when there are any. Sets are written only when the conditions were changed.
 */
@SuppressWarnings("serial")
public class InconPanel extends SavePanel {
	private final List<Attributes> d_attrs;
	private final AICGlobalPanel d_panel;
	private final List<NcgVocInconEditor> d_extras;
	private final byte[] d_initial;

	public InconPanel(IEOS eos, List<Attributes> attrs) {
		this(eos, attrs, null, Collections.<NcgVocInconEditor>emptyList());
	}

	public InconPanel(IEOS eos, List<Attributes> attrs, String extraTitle,
			List<NcgVocInconEditor> extraEditors) {
		d_attrs = attrs;
		d_extras = extraEditors;
		d_panel = eos.getICGlobalPanel(attrs.get(0));
		d_panel.init(attrs.get(0));
		d_initial = snapshot();
		GridBagHelper gbh = new GridBagHelper(this, true);
		gbh.addFilledRow(d_panel);
		if (!extraEditors.isEmpty())
			gbh.addFilledRow(new TitleSeparator(extraTitle));
		for (NcgVocInconEditor e : extraEditors)
			e.init(attrs.get(0), gbh);
		gbh.finalizeRows();
	}

	/** The conditions the panel holds, serialized, to tell whether they were changed. */
	private byte[] snapshot() {
		Attributes a = new Attributes(null);
		d_panel.saveData(a);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(a);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return bytes.toByteArray();
	}

	@Override
	public void saveData() {
		boolean changed = !Arrays.equals(d_initial, snapshot());
		for (Attributes a : d_attrs) {
			if (changed)
				d_panel.saveData(a);
			for (NcgVocInconEditor e : d_extras)
				e.save(a);
		}
	}
}
