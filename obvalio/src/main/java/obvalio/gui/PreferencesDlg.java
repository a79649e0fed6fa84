/*
 * Builds a modal preferences dialog whose constructor creates the widgets, lays them out in titled
 * groups (Files, Warnings, TOUGH2-MP, 3D Graphics) and then fills them through load(). After the
 * dialog closes, doModal() writes each widget's value back only when the dialog returns 1. Most
 * values go through setPref, which stores a value and raises a PREFERENCES change event only when
 * it differs from what is stored. The recent-files count goes to the application's MRU list, and
 * the TOUGH2-MP panel loads and saves its own settings.
 */
package obvalio.gui;

import java.awt.GridBagLayout;

import javax.swing.JFrame;

import org.jscience.physics.units.NonSI;

import melvotra.gui.GridBagHelper;
import melvotra.gui.TitleSeparator;
import melvotra.gui.ValueField;
import melvotra.gui.ValueFields;
import melvotra.gui.guiCheckBox;
import melvotra.gui.guiDialog;
import melvotra.gui.guiIntField;
import melvotra.gui.guiPanel;
import melvotra.units.UnitDouble;
import melvotra.util.DoubleVR;
import melvotra.util.TeciProps;

public class PreferencesDlg extends guiDialog {
   private final guiIntField d_numMRUEntries;
   private final guiCheckBox d_useVertexBuffers;
   private final guiCheckBox d_shareDispContext;
   private final MPProcessesPnl d_maxMPProcesses;
   private final guiCheckBox d_autosaveCB;
   private final ValueField<UnitDouble> d_autosaveIntFld;
   private final guiCheckBox d_backupOnOpenCB;
   private final guiCheckBox d_cxWarnUserSimRequired;

   public PreferencesDlg(JFrame owner) {
      super(owner, "ObvaLio Preferences", 9);

      guiPanel pnl = getDialogPane();
      pnl.setLayout(new GridBagLayout());

      d_numMRUEntries = new guiIntField();

      d_maxMPProcesses = new MPProcessesPnl();

      d_useVertexBuffers = new guiCheckBox("Use Vertex Buffers");
      d_useVertexBuffers
         .setToolTipText("Improves performance in the 3D views.");
      d_shareDispContext = new guiCheckBox(
         "Share Display Contexts between 3D Windows");
      d_shareDispContext
         .setToolTipText("Improves performance when viewing 3D results");

      d_autosaveCB = new guiCheckBox("Autosave:");
      // The interval field has a lower bound of 0.0 set by DoubleVR.above and works in minutes,
      // the same unit load() reads and doModal() stores.
      d_autosaveIntFld =
         ValueFields.udFld(DoubleVR.above(0.0, false), NonSI.MINUTE);
      d_backupOnOpenCB = new guiCheckBox("Create Backup on Open");

      d_cxWarnUserSimRequired =
         new guiCheckBox("Notify on New when User-Provided Simulator "
               + "Required");

      GridBagHelper gbhPnl = new GridBagHelper(pnl);
      gbhPnl.addFilledRow(new TitleSeparator("Files"));
      gbhPnl.addIdentRow(new Object[] { "Number of Recent Files:", d_numMRUEntries, 0 });

      gbhPnl.addIdentRow(new Object[] { d_autosaveCB, d_autosaveIntFld, 0 });
      gbhPnl.addIdentRow(new Object[] { d_backupOnOpenCB, 0 });

      gbhPnl.addFilledRow(new TitleSeparator("Warnings"));
      gbhPnl.addIdentRow(new Object[] { d_cxWarnUserSimRequired });

      gbhPnl.addFilledRow(new TitleSeparator("TOUGH2-MP"));
      gbhPnl.addIdentRow(new Object[] { d_maxMPProcesses, 0, 1.0 });

      gbhPnl.addFilledRow(new TitleSeparator("3D Graphics"));
      gbhPnl.addIdentRow(new Object[] { d_useVertexBuffers, 0 });
      gbhPnl.addIdentRow(new Object[] { d_shareDispContext, 0 });
      gbhPnl.finalizeRows();

      // Must run after every field above is assigned, because it sets each widget's initial state.
      load();
   }

   /**
    * Autosave and backup flags are read through the static PetraPrefs getters, the other flags
    * through app.getPrefs(). The recent-files count comes from the MRU list itself rather than
    * from a preference.
    */
   private void load() {
      ObvaLio app = ObvaLio.getApp();

      boolean autosaveEnabled = PetraPrefs.getBoolean(PetraPrefs.BACKUP_AUTOSAVE);
      d_autosaveCB.setSelected(autosaveEnabled);
      // Read as a UnitDouble in minutes so it matches the field's unit.
      UnitDouble udInterval = PetraPrefs.getUnitDouble(
         PetraPrefs.BACKUP_AUTOSAVE_INTERVAL, NonSI.MINUTE);
      d_autosaveIntFld.setValue(udInterval);
      boolean backupOnOpen = PetraPrefs.getBoolean(PetraPrefs.BACKUP_BACKUPONOPEN);
      d_backupOnOpenCB.setSelected(backupOnOpen);

      int numMRUEntries = app.getMRUList().getMaxEntries();
      d_numMRUEntries.setValue(numMRUEntries);

      boolean bUseVertBuf = app.getPrefs().getBoolean(
         PetraPrefs.USEVERTEXBUFFERS);
      d_useVertexBuffers.setSelected(bUseVertBuf);

      boolean bShareDispContext = app.getPrefs().getBoolean(
         PetraPrefs.SHAREDISPCONTEXT);
      d_shareDispContext.setSelected(bShareDispContext);

      d_maxMPProcesses.load(app.getPrefs());

      boolean warnUser = app.getPrefs().getBoolean(
         PetraPrefs.WARN_USER_EXE_REQUIRED);
      d_cxWarnUserSimRequired.setSelected(warnUser);
   }

   public int doModal() {
      // Any result other than 1 leaves preferences and the MRU list untouched.
      int ok = super.doModal();
      if (ok == 1) {
         ObvaLio app = ObvaLio.getApp();
         // The writes below sit between pauseEvents and resumeEvents, so the change events that
         // setPref may fire are raised while application events are paused.
         app.pauseEvents();

         int numEntries = d_numMRUEntries.getValue().intValue();
         app.getMRUList().setMaxEntries(numEntries);
         setPref(PetraPrefs.USEVERTEXBUFFERS, d_useVertexBuffers.isSelected());
         setPref(PetraPrefs.SHAREDISPCONTEXT, d_shareDispContext.isSelected());
         setPref(PetraPrefs.BACKUP_AUTOSAVE, d_autosaveCB.isSelected());
         // Converted to a plain double in minutes before storing, so a field showing 5 minutes is
         // stored as 5.0.
         double autosaveInt =
            d_autosaveIntFld.getValue().getValue(NonSI.MINUTE);
         setPref(PetraPrefs.BACKUP_AUTOSAVE_INTERVAL, autosaveInt);
         setPref(PetraPrefs.BACKUP_BACKUPONOPEN, d_backupOnOpenCB.isSelected());
         d_maxMPProcesses.save(app.getPrefs());
         setPref(PetraPrefs.WARN_USER_EXE_REQUIRED, d_cxWarnUserSimRequired
               .isSelected());

         app.resumeEvents();
      }
      return ok;
   }

   /**
    * Compares with val.equals, so val must not be null. An unchanged value, such as a checkbox
    * still ticked when the stored flag is already true, causes no write and no event. Otherwise
    * the value is stored and listeners get one changed event tagged ObvaLio.PREFERENCES.
    */
   public static <T> void setPref(TeciProps.Prop<T> key, T val) {
      TeciProps prefs = ObvaLio.getApp().getPrefs();
      if (val.equals(prefs.get(key))) {
         return;
      }

      prefs.set(key, val);
      ObvaLio.getApp().getEvents().changed(ObvaLio.getApp(),
         new Object[] { ObvaLio.PREFERENCES });
   }

}
