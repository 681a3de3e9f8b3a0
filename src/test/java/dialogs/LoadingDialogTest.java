/*
 * Covers LoadingDialog on a Settings host. dismiss before any show is harmless, and show builds
 * the dialog with the given text and a spinner. Back presses leave the dialog up. When the host is
 * already finishing, show does nothing and dialog stays null.
 */
package dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import maa.orenji.photo_collage_photo_editor.R;
import maa.orenji.photo_collage_photo_editor.ui.activities.Settings;

/** The loading spinner: modal with its text, safe dismiss, skipped for a finishing activity. */
@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void showsTextModallyAndDismisses() {
        LoadingDialog loading = new LoadingDialog(Robolectric.buildActivity(Settings.class).setup().get());
        assertFalse(loading.isShowing());
        // Called before any show, to prove dismiss tolerates a dialog that was never built.
        loading.dismiss();
        loading.show("Saving");
        assertTrue(loading.isShowing());
        assertEquals("Saving", ((TextView) loading.dialog.findViewById(R.id.loading_text)).getText().toString());
        assertTrue(loading.dialog.findViewById(R.id.loading_spinner) != null);
        // Back must not cancel the loading dialog; only dismiss closes it.
        loading.dialog.onBackPressed();
        assertTrue(loading.isShowing());
        loading.dismiss();
        assertFalse(loading.isShowing());
    }

    @Test
    public void showIsSkippedForAFinishingActivity() {
        Settings host = Robolectric.buildActivity(Settings.class).setup().get();
        // finish marks the activity as finishing before show is tried.
        host.finish();
        LoadingDialog loading = new LoadingDialog(host);
        loading.show("Saving");
        assertFalse(loading.isShowing());
        // dialog is built only by a show that goes ahead, so here it is still null.
        assertNull(loading.dialog);
    }
}
