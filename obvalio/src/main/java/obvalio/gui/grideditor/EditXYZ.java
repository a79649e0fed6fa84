package obvalio.gui.grideditor;

import javax.swing.JFrame;

/**
 * Window for editing the X, Y and Z spacing of a grid.
 */
@SuppressWarnings("serial")
public class EditXYZ extends JFrame {
}
