/*
 * Tests the four speech bubble editor activities under Robolectric with native graphics. open
 * launches an editor with the "Type" extra, and fill and tint read the colours of a view's
 * background. pickFont and pickColour work the font sheet and the colour dialog as a user would.
 * doneReturnsPng checks that done does nothing until there is text, then polls the main looper
 * until the editor finishes. It then checks that the saved PNG path matches the expected folder
 * and name and that the file equals the sticker re-rendered with the cursor hidden.
 * ShadowBlockedEnvironment redirects the public folders under a plain file so that saving fails,
 * and the last test checks both the failure path and a later successful save.
 */
package maa.orenji.photo_collage_photo_editor.ui.views.speechBubble;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

import app.dialogs.*;
import base.BaseActivity;
import maa.orenji.photo_collage_photo_editor.R;
import maa.orenji.photo_collage_photo_editor.ui.views.colorpicker.LineColorPicker;

/** The bubble editors, opened as MainActivity.showBubbleOfType opens them: flip, colours and save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BubbleEditorsTest {

    /**
     * extra may be null for editors that have no type. Each editor must reach RESUMED and contain
     * a sticker view.
     */
    private static <T extends AppCompatActivity> T open(Class<T> type, String extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("Type", extra);
        T a = Robolectric.buildActivity(type, intent).setup().get();
        assertEquals(Lifecycle.State.RESUMED, a.getLifecycle().getCurrentState());
        assertNotNull(a.findViewById(R.id.sticker));
        return a;
    }

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getColor(id);
    }

    private static int fill(View v) {
        // The background must be a GradientDrawable; its fill is the default colour of its colour
        // state list.
        return ((GradientDrawable) v.getBackground()).getColor().getDefaultColor();
    }

    private static int tint(View v) {
        // The background must carry a PorterDuffColorFilter, and the tint is that filter's colour.
        return ((PorterDuffColorFilter) v.getBackground().getColorFilter()).getColor();
    }

    private static void pickFont(Activity a, FontPickerSheet sheet) {
        EditText field = a.findViewById(R.id.editText);
        Object before = field.getTypeface();
        a.findViewById(R.id.font).performClick();
        RecyclerView list = sheet.fontDialog.findViewById(R.id.fontsRecyclerView);
        // The list is measured and laid out by hand at 1000 x 1000 so that its child views exist
        // and can be clicked.
        int spec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        list.measure(spec, spec);
        list.layout(0, 0, 1000, 1000);
        // Picking the second font must swap the field's typeface object and close the font dialog.
        list.getChildAt(1).performClick();
        assertNotSame(before, field.getTypeface());
        assertFalse(sheet.isFontDialogShowing());
    }

    private static void pickColour(Activity a, ColorPickerDialog picker, int colorId) {
        a.findViewById(R.id.colortext).performClick();
        ((LineColorPicker) picker.dialog.findViewById(R.id.colorPalette)).setSelectedColor(color(colorId));
        picker.dialog.findViewById(R.id.ok).performClick();
    }

    private static void doneReturnsPng(Activity a, String file) throws Exception {
        View done = a.findViewById(R.id.done);
        done.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the text field still empty, done must not finish the editor.
        assertFalse(a.isFinishing());
        EditText field = a.findViewById(R.id.editText);
        field.requestFocus();
        field.setText("Hi");
        shadowOf(Looper.getMainLooper()).idle();
        done.performClick();
        // Polls every 10 ms for up to 10 seconds, idling the main looper each time, until the save
        // finishes the activity.
        for (long end = System.currentTimeMillis() + 10_000; !a.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        String path = shadowOf(a).getResultIntent().getStringExtra("bubbleSticker");
        // The file name is the given prefix followed by digits and .png, inside Pictures.
        assertTrue(path, path.matches(".*/Pictures/" + file + "\\d+\\.png"));
        assertTrue(new File(path).length() > 0);
        // Re-renders the sticker with the cursor hidden. The saved PNG must match it pixel for
        // pixel, which shows that no cursor was drawn into the file.
        field.setCursorVisible(false);
        ByteArrayOutputStream noCursor = new ByteArrayOutputStream();
        ((BaseActivity) a).bitmapFromView(a, a.findViewById(R.id.sticker), 0f, 0f).compress(Bitmap.CompressFormat.PNG, 100, noCursor);
        assertTrue("the sticker holds the cursor", BitmapFactory.decodeFile(path).sameAs(BitmapFactory.decodeByteArray(noCursor.toByteArray(), 0, noCursor.size())));
    }

    @Test
    public void editorsOpenIosTakesItsTypeBackGivesNoResult() {
        iOSBubbleControl orange = open(iOSBubbleControl.class, "IOS_ORANGE");
        // The type extra picks the colour scheme: IOS_ORANGE fills the bubble with 0xFFFF9800 and
        // IOS_BLACK fills the triangles with 0xFF212121.
        assertEquals(0xFFFF9800, fill(orange.bubbleBackground));
        iOSBubbleControl black = open(iOSBubbleControl.class, "IOS_BLACK");
        assertEquals(0xFF212121, fill(black.bottomTriangle));
        // The back button on each editor must finish it with RESULT_CANCELED, so no sticker is
        // returned.
        for (Activity a : new Activity[]{orange, black, open(PixelBubble.class, null), open(FacebookBubble.class, null), open(PinkBubble.class, null)}) {
            a.findViewById(R.id.back).performClick();
            assertTrue(a.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        }
    }

    @Test
    public void iosFlipsRecoloursAndSaves() throws Exception {
        iOSBubbleControl a = open(iOSBubbleControl.class, "IOS_BLACK");
        a.flipButton.performClick();
        assertEquals(View.VISIBLE, a.topTriangle.getVisibility());
        pickFont(a, a.fontPicker);
        // A white bubble gets black text and a dark grey bubble gets white text. The picked colour
        // tints the bubble and both of its triangles.
        pickColour(a, a.colorPicker, R.color.md_white_1000);
        assertEquals(Color.BLACK, a.textInput.getCurrentTextColor());
        pickColour(a, a.colorPicker, R.color.md_grey_800);
        assertEquals(Color.WHITE, a.textInput.getCurrentTextColor());
        for (View v : new View[]{a.bubbleBackground, a.topTriangle, a.bottomTriangle}) {
            assertEquals(color(R.color.md_grey_800), tint(v));
        }
        doneReturnsPng(a, ".SpeechStickers/BUBBLE");
    }

    @Test
    public void pixelFlipsRecoloursAndSaves() throws Exception {
        PixelBubble a = open(PixelBubble.class, null);
        a.flipButton.performClick();
        // After the flip the text field's fill is 0xFFFFF9C4. In this editor the picked colour
        // goes to the text itself.
        assertEquals(0xFFFFF9C4, fill(a.textInput));
        pickFont(a, a.fontPicker);
        pickColour(a, a.colorPicker, R.color.md_grey_600);
        assertEquals(color(R.color.md_grey_600), a.textInput.getCurrentTextColor());
        doneReturnsPng(a, ".SpeechStickers/Pixel");
    }

    @Test
    public void facebookFlipsRecoloursAndSaves() throws Exception {
        FacebookBubble a = open(FacebookBubble.class, null);
        pickFont(a, a.fontPicker);
        pickColour(a, a.colorPicker, R.color.md_grey_700);
        assertEquals(Color.WHITE, a.editText.getCurrentTextColor());
        a.flipButton.performClick();
        assertEquals(View.VISIBLE, a.rightTriangle.getVisibility());
        // The fill stays 0xFF1565C0 while the picked grey is applied as a tint on top of it.
        assertEquals(0xFF1565C0, fill(a.bubbleBackground));
        assertEquals(color(R.color.md_grey_700), tint(a.bubbleBackground));
        doneReturnsPng(a, ".SampleBubble/BUBBLE");
    }

    @Test
    public void pinkDarkColoursGiveWhiteTextAndItSaves() throws Exception {
        PinkBubble a = open(PinkBubble.class, null);
        pickFont(a, a.fontPicker);
        pickColour(a, a.colorPicker, R.color.md_grey_800);
        assertEquals(Color.WHITE, a.editText.getCurrentTextColor());
        assertEquals(color(R.color.md_grey_800), tint(a.rightTriangle));
        // Switching to white brings the text back to black.
        pickColour(a, a.colorPicker, R.color.md_white_1000);
        assertEquals(Color.BLACK, a.editText.getCurrentTextColor());
        doneReturnsPng(a, ".SampleBubble/BUBBLE");
    }

    /** Puts the public folders under a plain file named "blocker", where no folder can be made while it exists. */
    @Implements(Environment.class)
    public static class ShadowBlockedEnvironment extends ShadowEnvironment {
        @Implementation
        protected static File getExternalStoragePublicDirectory(String type) {
            // Returns cacheDir/blocker/<type>. While blocker is a plain file, no folder can be
            // created under that path.
            return new File(RuntimeEnvironment.getApplication().getCacheDir(), "blocker/" + type);
        }
    }

    @Test
    @Config(shadows = ShadowBlockedEnvironment.class)
    public void aSaveWithNoFolderClosesTheDialogSaysSoAndTheEditorCanSaveAgain() throws Exception {
        File blocker = new File(RuntimeEnvironment.getApplication().getCacheDir(), "blocker");
        // Creates the blocking file before the editors open, so that every save in the first loop
        // fails.
        assertTrue(blocker.createNewFile());
        Activity[] editors = {open(iOSBubbleControl.class, "IOS_BLACK"), open(PixelBubble.class, null), open(FacebookBubble.class, null), open(PinkBubble.class, null)};
        for (Activity a : editors) {
            ((EditText) a.findViewById(R.id.editText)).setText("Hi");
            a.findViewById(R.id.done).performClick();
            // The latest dialog right after done is the loading dialog, and it must be showing.
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            for (long end = System.currentTimeMillis() + 10_000; loading.isShowing() && System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertFalse(loading.isShowing());
            // The failure must close the loading dialog, show the bubble_save_failed toast and
            // leave the editor open with no result set.
            assertEquals(a.getString(R.string.bubble_save_failed), ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
            assertFalse(a.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        }
        // With the blocker removed, the same editors must save on the next press of done, because
        // nothing from the failed attempt gets in the way.
        assertTrue(blocker.delete());
        for (Activity a : editors) {
            a.findViewById(R.id.done).performClick();
            for (long end = System.currentTimeMillis() + 10_000; !a.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
            assertTrue(new File(shadowOf(a).getResultIntent().getStringExtra("bubbleSticker")).length() > 0);
        }
    }
}
