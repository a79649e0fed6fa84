/*
 * Checks that TMVOC builds its fraction keys, names and primary variables from the NCG indices and
 * VOC names in the document's global attributes. The document has three components and is first
 * made the application's document.
 */
package obvalio.eos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import obvalio.gui.ObvaLio;
import obvalio.gui.ToughDoc;

import melvotra.gui.Application;

/** TMVOC's NCG and VOC keys follow the document's chosen components. */
public class TMVOCTest {
	@Test
	public void fractionKeysFollowTheChosenComponents() {
		Application.loadLib("obvalio_jni");
		final ToughDoc doc = (ToughDoc) ObvaLio.newDocument(3, new TMVOC());
		// The instance initializer sets d_document while the ObvaLio is built, which makes doc its
		// document. The test keeps no reference to the object.
		new ObvaLio() {
			{
				d_document = doc;
			}
		};
		TMVOC eos = (TMVOC) doc.getEOS();
		doc.getGlobalAttributes().add("TMVOC_NCGs", new int[] {2, 7});
		doc.getGlobalAttributes().add("TMVOC_VOCs", new String[] {"Benzene"});
		// With NCGs {2, 7}, the asserts expect NCG 2 at TOUGH_X2 and NCG 7 at TOUGH_X3, each
		// taking the slot after the previous one. The first VOC follows the two NCGs at TOUGH_X4.
		assertArrayEquals(new int[] {4, 5, 3, 6}, eos.getMulti());
		assertEquals(2, eos.getNumNCGs());
		assertEquals("AIR", eos.getNCGName(7));
		assertEquals("TOUGH_X2", eos.getNCGFracKey(2));
		assertEquals("TOUGH_X3", eos.getNCGFracKey(7));
		TMVOC.VocId voc = eos.getActiveIDs()[0];
		assertEquals("TOUGH_X4", eos.getVOCFracKey(voc));
		assertEquals("Benzene", eos.getVOCName(doc.getGlobalAttributes(), voc));
		// Three phases: saturations in the last NCG's and the first VOC's slots.
		IEOS.PrimaryVar[] vars = eos.getPrimaryVars(6);
		assertEquals("TOUGH_X3", vars[1].key);
		assertEquals("TOUGH_X4", vars[2].key);
		assertEquals("TOUGH_X5", vars[3].key);
		assertEquals(7, eos.parseType("COM4"));
	}
}
