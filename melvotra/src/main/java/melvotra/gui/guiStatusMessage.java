package melvotra.gui;

/**
 * The message shown in the first slot of a guiStatusBar.
 */
public class guiStatusMessage {
}
