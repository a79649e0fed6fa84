/*
 * A form panel for a background image's settings: the image file, an origin and extent in X and Y,
 * and optional Z, opacity and visibility rows chosen by a bit mask. loadValues fills the fields
 * from stored attributes, or from a bounding box when none are given. validateData checks the file
 * and loads it through ImageManager, keeping the loaded image only on a silent pass. saveValues
 * writes the fields and that image into attributes, so a silent validateData must succeed after
 * each new file is chosen and before saving. Optional rows that are left out are saved with fixed
 * defaults.
 */
package obvalio.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.io.Serializable;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import obvalio.core.Attributes;

import melvotra.geometry.AABox;
import melvotra.gui.GridBagUtil;
import melvotra.gui.guiCheckBox;
import melvotra.gui.guiDialog;
import melvotra.gui.guiDoubleField;
import melvotra.gui.guiFileChooser;
import melvotra.gui.guiPanel;
import melvotra.gui.guiTFWithButton;
import melvotra.image.Image;
import melvotra.image.ImageManager;

public class BGImagePnl extends guiPanel {

	public static final int OPTION_Z = 0x1;
	public static final int OPTION_OPACITY = 0x2;
	public static final int OPTION_VISIBLE = 0x4;
	public static final int ALL_OPTIONS = OPTION_Z | OPTION_OPACITY | OPTION_VISIBLE;
	
	/**
	 * A bit mask of the OPTION_ constants. It decides which optional rows are laid out and whether
	 * their field values or defaults are saved.
	 */
	private final int d_options;
	private final JLabel d_imgFilenameTitle;
	private final guiTFWithButton d_imgFilename;
	private final JLabel d_anchorTitle;
	private final JLabel d_scaleTitle;
	private final guiDoubleField d_anchorX;
	private final guiDoubleField d_anchorY;
	private final guiDoubleField d_scaleX;
	private final guiDoubleField d_scaleY;
	private final JSlider d_opacitySlider;
	private final guiCheckBox d_visibleCB;
	private final guiDoubleField d_zField;
	
	/**
	 * The loaded image written by saveValues. It is null until a silent validateData loads it, and
	 * it is reset to null whenever a new file is chosen.
	 */
	private Image d_image;
	
	public BGImagePnl() {
		this(ALL_OPTIONS);
	}
	
	public BGImagePnl(int options) {
		super(new GridBagLayout());

		d_options = options;
		
		d_imgFilenameTitle = new JLabel("File:");
		
		d_imgFilename = new guiTFWithButton();

		// Each extension is followed by its description in the list passed to the file chooser.
		String[] extensions = new String[] {
		  "bmp", "BMP File",
		  "gif", "GIF File",
		  "jpg", "JPEG File",
		  "jpeg", "JPEG File",
		  "png", "PNG File" };
		
		guiFileChooser fileChooser = ObvaLio.getApp().getFilenameManager().getFileChooser(extensions);
		
		d_imgFilename.setButtonCommand(new guiTFWithButton.BrowseFileCmd(
				d_imgFilename.getTextField(),
				fileChooser
			) {
				@Override
				public void commitFilename() {
					super.commitFilename();
					// Dropping the old image makes the next validateData load the newly chosen
					// file, rather than keep the previous image.
					d_image = null;
				}
			});
		
		// The field is read-only, so the name changes only through the browse command, which also
		// clears d_image.
		d_imgFilename.getTextField().setEditable(false);
		
		
		d_zField = new guiDoubleField(0.0);

		d_anchorTitle = new JLabel("Anchor Point:");
		d_scaleTitle = new JLabel("Scale:");
		
		d_scaleX = new guiDoubleField(0.0);
		d_scaleY = new guiDoubleField(0.0);
		d_anchorX = new guiDoubleField(0.0);
		d_anchorY = new guiDoubleField(0.0);
		
		d_opacitySlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 100);
		// The slider runs from 0 to 100 and starts at 50, the same value loadValues uses when
		// there are no stored attributes.
		d_opacitySlider.setValue(50);
		
		d_visibleCB = new guiCheckBox("Display background image");

		//row 0 - background image filename
		int y = 0;
		GridBagUtil.add(this, d_imgFilenameTitle,	0, y, 1, 1, 0, 0, 
				6, 12, GridBagConstraints.NONE, 0.0, 0.0, GridBagConstraints.WEST);
		GridBagUtil.add(this, d_imgFilename,		2, y, 9, 1, 0, 0, 
				6, 0, GridBagConstraints.HORIZONTAL, 0.0, 0.0, GridBagConstraints.WEST);
		//row 1
		++y;
		GridBagUtil.add(this, new JLabel("Origin"),	0, y, 1, 1, 0, 0, 
				6, 12, GridBagConstraints.NONE, 0.0, 0.0, GridBagConstraints.WEST);
		GridBagUtil.add(this, new JLabel("X:"),		1, y, 1, 1, 0, 0, 
				6, 6, GridBagConstraints.NONE, 0.0, 0.0, GridBagConstraints.WEST);
		GridBagUtil.add(this, d_anchorX,			2, y, 1, 1, 0, 0, 
				6, 6, GridBagConstraints.NONE, 0.0, 0.0, GridBagConstraints.WEST);
		GridBagUtil.add(this, new JLabel("Y:"),		3, y, 1, 1, 0, 0, 
				6, 6, GridBagConstraints.NONE, 0.0, 0.0, GridBagConstraints.WEST);
		GridBagUtil.add(this, d_anchorY,			4, y, 1, 1, 0, 0, 
				6, 0, GridBagConstraints.NONE, 0.0, 0.0, GridBagConstraints.WEST);

		//row 2
		++y;
		GridBagUtil.add(this, new JLabel("Extent"),	0, y, 1, 1, 0, 0, 
				6, 12, GridBagConstraints.NONE, 0.0, 0.0, GridBagConstraints.WEST);
		GridBagUtil.add(this, new JLabel("X:"),		1, y, 1, 1, 0, 0, 
				6, 6, GridBagConstraints.NONE, 0.0, 0.0, GridBagConstraints.WEST);
		GridBagUtil.add(this, d_scaleX,				2, y, 1, 1, 0, 0, 
				6, 6, GridBagConstraints.NONE, 0.0, 0.0, GridBagConstraints.WEST);
		GridBagUtil.add(this, new JLabel("Y:"),		3, y, 1, 1, 0, 0, 
				6, 6, GridBagConstraints.NONE, 0.0, 0.0, GridBagConstraints.WEST);
		GridBagUtil.add(this, d_scaleY,				4, y, 1, 1, 0, 0, 
				6, 0, GridBagConstraints.NONE, 0.0, 0.0, GridBagConstraints.WEST);

		//row 3 - background image "depth" option
		++y;
		// y is advanced even when an option is off, so each row keeps a fixed grid index and the
		// remaining rows stay where they are.
		if (option(OPTION_Z)) {
			GridBagUtil.add(this, new JLabel("Z-Coord:"),	0, y, 1, 1, 0, 0, 
					6, 12, GridBagConstraints.NONE, 0.0, 0.0, GridBagConstraints.WEST);
			GridBagUtil.add(this, d_zField,				2, y, 9, 1, 0, 0, 
					6, 0, GridBagConstraints.NONE, 0.0, 0.0, GridBagConstraints.WEST);
		}
		
		//row 4 - transparency option
		++y;
		if (option(OPTION_OPACITY)) {
			GridBagUtil.add(this, new JLabel("Transparency:"),	0, y, 1, 1, 0, 0, 
					6, 12, GridBagConstraints.NONE, 0.0, 0.0, GridBagConstraints.WEST);
			GridBagUtil.add(this, d_opacitySlider,				1, y, 9, 1, 0, 0, 
					6, 0, GridBagConstraints.NONE, 0.0, 0.0, GridBagConstraints.WEST);
		}
		
		//row 5 - visibility option
		++y;
		if (option(OPTION_VISIBLE)) {
			GridBagUtil.add(this, d_visibleCB,			0, y, 9, 1, 0, 0, 
					0, 12, GridBagConstraints.NONE, 0.0, 0.0, GridBagConstraints.WEST);
		}

		
	}
	
	//Attributes may be null or lack an image file, then defaults from the box are used
	public void loadValues(AABox box, Attributes attr) {
		
		String file;
		int opacity = 50;
		boolean visible;
		double originX;
		double originY;
		double extentX;
		double extentY;
		double z;
		// When no image file is stored, the image is placed over the box's X–Y footprint at its
		// top Z. The file name stays empty and the image is shown at opacity 50.
		if ((attr == null) || !attr.isDefined("BACKGROUND_IMAGE_FILE")) {
			if (!box.isValid()) {
				// An invalid box is replaced by an all-zero box, so origin, extent and Z all load
				// as 0.
				box = new AABox(0,0,0, 0,0,0);
			}
			file = "";
			opacity = 50;
			visible = true;
			originX = box.getMinX();
			originY = box.getMinY();
			extentX = box.getWidth();
			// The box's depth is used for the image's Y extent, and the width for its X extent.
			extentY = box.getDepth();
			z = box.getMaxZ();
		} else {
			file = attr.getString("BACKGROUND_IMAGE_FILE");
			
			Image image = (Image) attr.get("BACKGROUND_IMAGE_DATA");
			// An image that is not cached is not reused. d_image stays null, so validateData loads
			// it again from the file name.
			if (!image.isCached()) {
				//uh oh, can't use this because it isn't cached
				d_image = null;
			} else {
				d_image = image;
			}
			visible = attr.getBool("BACKGROUND_VISIBLE");
			opacity = attr.getInt("BACKGROUND_TRANSPARANCY");
			originX = attr.getDouble("BACKGROUND_IMAGE_ORIGIN_X");
			originY = attr.getDouble("BACKGROUND_IMAGE_ORIGIN_Y");
			extentX = attr.getDouble("BACKGROUND_IMAGE_WIDTH");
			extentY = attr.getDouble("BACKGROUND_IMAGE_HEIGHT");
			z = attr.getDouble("BACKGROUND_IMAGE_Z");
		}
		
		d_anchorX.setValue(originX);
		d_anchorY.setValue(originY);
		d_scaleX.setValue(extentX);
		d_scaleY.setValue(extentY);
		d_zField.setValue(z);
		d_opacitySlider.setValue(opacity);
		
		d_imgFilename.getTextField().setText(file);
		d_visibleCB.setSelected(visible);
	}
	
	//may return null if no filename
	public Attributes saveValues() {
		String filename = d_imgFilename.getTextField().getText();
		// Without a file name no attributes are built and null is returned. Otherwise a fresh
		// Attributes object is filled by the overload below.
		if (filename == null || filename.isEmpty()) {
			return null;
		} else {
			Attributes attr = new Attributes(null);
			saveValues(attr);
			return attr;
		}
	}
	public void saveValues (Attributes attr) {
		attr.add("BACKGROUND_IMAGE_FILE", d_imgFilename.getTextField().getText());

		// This needs a silent validateData to have succeeded since the last file choice or load,
		// because only that stores d_image.
		assert (d_image != null);
		
		attr.add("BACKGROUND_IMAGE_DATA", d_image);

		attr.add("BACKGROUND_IMAGE_HEIGHT", (Serializable) d_scaleY.getValue());
		attr.add("BACKGROUND_IMAGE_WIDTH", (Serializable) d_scaleX.getValue());
		attr.add("BACKGROUND_IMAGE_ORIGIN_X", (Serializable) d_anchorX.getValue());
		attr.add("BACKGROUND_IMAGE_ORIGIN_Y", (Serializable) d_anchorY.getValue());
		// Options turned off save defaults instead of their field values: Z 0.0, transparency 0
		// and visible true.
		attr.add("BACKGROUND_IMAGE_Z", option(OPTION_Z) ? (Serializable) d_zField.getValue() : Double.valueOf(0d));
		attr.add("BACKGROUND_TRANSPARANCY", option(OPTION_OPACITY) ? d_opacitySlider.getValue() : 0);
		attr.add("BACKGROUND_VISIBLE", option(OPTION_VISIBLE) ? d_visibleCB.isSelected() : true);
		
	}
	
	
	private boolean option(int option) {
		// True only when every bit of option is set. For example, options 5 (Z and visible) with
		// OPTION_OPACITY 2 gives 5 & 2 = 0, so the check is false.
		return (d_options & option) == option;
	}
	
	/**
	 * Once an image is held, the file is not checked again. Otherwise it fails on an empty name, a
	 * missing file, an unreadable file or a failed load, and shows a message for each only when
	 * showIfInvalid is true.
	 */
	@Override
	public boolean validateData(boolean showIfInvalid, boolean silently) {
		if (!super.validateData(showIfInvalid, silently)) return false;
		
		if (d_image == null) {
			String filename = d_imgFilename.getTextField().getText();
			if (filename.isEmpty()) {
				if (showIfInvalid) {
					String msg = "An image file must be specified.";
					guiDialog.showInvalidEntryMessage(SwingUtilities.getWindowAncestor(this), msg);
				}
				return false;
			} else  {
				File f = new File(filename);
				if (!f.exists() || !f.canRead()) {
					if (showIfInvalid) {
						String msg;
						if (!f.exists()) {
							msg = String.format("Image file cannot be found: %s", filename);
						} else {
							msg = String.format("Image file cannot be read: %s", filename);
						}
						guiDialog.showInvalidEntryMessage(SwingUtilities.getWindowAncestor(this), msg);
					}
					return false;
				}
				
				//load from manager and store temporarily
				Image image = ImageManager.getImage(filename);
				if (image == null) {
					if (showIfInvalid) {
						String msg = "Could not load image from file.";
						guiDialog.showInvalidEntryMessage(SwingUtilities.getWindowAncestor(this), msg);
					}
					return false;
				} else {
					// A non-silent pass only checks that the file loads. The image is kept only
					// when silently is true, so the next pass without it loads the file again.
					if (silently) d_image = image;
				}
			}
		}
		
		return true;
	}
}
