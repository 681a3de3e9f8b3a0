/*
 * The test class itself is the RatingDialog listener, and each callback appends "rate;" or
 * "close;" to one log string. showRatingOrError(true) opens the sheet in its rating form. The
 * title, message, view, close button and done button label are checked against string resources
 * before a button press is logged and the sheet is seen to close.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import maa.orenji.photo_collage_photo_editor.R;
import maa.orenji.photo_collage_photo_editor.ui.activities.Settings;
import maa.orenji.photo_collage_photo_editor.ui.views.imageTextButton.ImageTextButton;

/** The rating prompt sheet: rate and later each reach the listener and close the sheet. */
@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest implements RatingDialog.Listener {
    private RatingDialog sheet;
    private Settings host;
    private String calls = "";

    @Override
    public void onCloseClick() {
        calls += "close;";
    }

    @Override
    public void onRateClick() {
        calls += "rate;";
    }

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Settings.class).setup().get();
        sheet = new RatingDialog(host.getApplicationContext(), host);
        sheet.listener = this;
        // Passing true puts the sheet in the rating form that the checks below expect.
        sheet.showRatingOrError(true);
    }

    @Test
    public void showsTheRatingFormAndRateCallsTheListener() {
        assertTrue(sheet.isDialogShowing());
        assertEquals(host.getString(R.string.rateus), ((TextView) sheet.dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(host.getString(R.string.rateusMsg), ((TextView) sheet.dialog.findViewById(R.id.msg)).getText().toString());
        // In the rating form, both the extra view and the close button must be visible.
        assertEquals(View.VISIBLE, sheet.dialog.findViewById(R.id.view).getVisibility());
        assertEquals(View.VISIBLE, sheet.dialog.findViewById(R.id.close).getVisibility());
        ImageTextButton done = sheet.dialog.findViewById(R.id.done);
        // ImageTextButton keeps its label in an inner TextView, which is read through getTextView.
        assertEquals(host.getString(R.string.rateit), done.getTextView().getText().toString());
        done.performClick();
        assertEquals("rate;", calls);
        assertFalse(sheet.isDialogShowing());
    }

    @Test
    public void laterCallsCloseAndDismisses() {
        sheet.dialog.findViewById(R.id.close).performClick();
        assertEquals("close;", calls);
        assertFalse(sheet.isDialogShowing());
    }
}
