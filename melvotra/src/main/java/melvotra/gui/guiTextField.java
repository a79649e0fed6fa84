/*
 * A plain JTextField subclass that adds no behaviour of its own.
 */
package melvotra.gui;

import javax.swing.JTextField;

@SuppressWarnings("serial")
public class guiTextField extends JTextField {
}
