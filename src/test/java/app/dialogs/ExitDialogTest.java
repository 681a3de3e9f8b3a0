/*
 * Opens ExitDialog from a Settings activity and appends each listener value followed by ";" to one
 * string. An exact string compare then tells how many calls came and with what value. The ok test
 * expects one true entry, and the cancel test expects the string to stay empty.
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

/** The exit confirm sheet: ok confirms once and closes, cancel only closes. */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {
    private ExitDialog sheet;
    private String calls = "";

    @Before
    public void setUp() {
        Settings host = Robolectric.buildActivity(Settings.class).setup().get();
        sheet = new ExitDialog(host.getApplicationContext(), host);
        // The listener receives one value per call, and each call adds one entry to the log.
        sheet.listener = value -> calls += value + ";";
        sheet.showExitDialog();
    }

    @Test
    public void okConfirmsAndDismisses() {
        assertTrue(sheet.isDialogShowing());
        sheet.dialog.findViewById(R.id.ok).performClick();
        // A single "true;" entry proves ok called the listener exactly once.
        assertEquals("true;", calls);
        assertFalse(sheet.isDialogShowing());
    }

    @Test
    public void cancelOnlyDismisses() {
        sheet.dialog.findViewById(R.id.cancel).performClick();
        assertEquals("", calls);
        assertFalse(sheet.isDialogShowing());
    }
}
