/*
 * The test class acts as SaveDialog's listener, with the sheet opened from a Settings activity.
 * Each button press must log exactly one callback, and the dialog must be closed afterwards.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import maa.orenji.photo_collage_photo_editor.R;
import maa.orenji.photo_collage_photo_editor.ui.activities.Settings;

/** The save sheet: edit and save each reach the listener and close the sheet. */
@RunWith(RobolectricTestRunner.class)
public class SaveDialogTest implements SaveDialog.SaveDialogListener {
    private SaveDialog sheet;
    private String calls = "";

    @Override
    public void onEdit() {
        calls += "edit;";
    }

    @Override
    public void onSave() {
        calls += "save;";
    }

    @Before
    public void setUp() {
        Settings host = Robolectric.buildActivity(Settings.class).setup().get();
        sheet = new SaveDialog(host.getApplicationContext(), host);
        sheet.listener = this;
        sheet.showSaveDialog();
    }

    @Test
    public void editCallsOnEditAndDismisses() {
        // Confirming the sheet is open first means the later false can only come from the click.
        assertTrue(sheet.dialog.isShowing());
        sheet.dialog.findViewById(R.id.edit).performClick();
        assertEquals("edit;", calls);
        assertFalse(sheet.dialog.isShowing());
    }

    @Test
    public void saveCallsOnSaveAndDismisses() {
        sheet.dialog.findViewById(R.id.save).performClick();
        assertEquals("save;", calls);
        assertFalse(sheet.dialog.isShowing());
    }
}
