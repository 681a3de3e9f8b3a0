/*
 * Exercises three sticker flows on a fully set-up MainActivity. The bubble sheet starts one editor
 * per bubble style for a REQUEST_BUBBLE result. The shape sheet rebuilds the current sticker as a
 * circle or square while keeping its matrix and flip. In the sticker chooser fragment, bitmaps
 * delivered to the grid fill a strip of chosen stickers that are removed one at a time. Bitmap
 * sizes are compared through size, which packs width and height into one number.
 */
package app.dialogs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import app.pickers.StickerBitmapTarget;
import app.pickers.StickerFragment;
import app.ui.StickerAdapter;
import maa.orenji.photo_collage_photo_editor.R;
import maa.orenji.photo_collage_photo_editor.ui.activities.MainActivity;
import maa.orenji.photo_collage_photo_editor.ui.views.colorpicker.LineColorPicker;
import stickerkit.Sticker;

/** MainActivity's bubble sheet, sticker shaping and chosen-stickers strip. */
@RunWith(RobolectricTestRunner.class)
public class StickerSheetsTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * Packs the drawable's bitmap size as width * 1000 + height, so 50 x 50 gives 50050; this only
     * holds while the height is under 1000.
     */
    private static int size(ImageView v) {
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        return b.getWidth() * 1000 + b.getHeight();
    }

    @Test
    public void eachBubbleStartsItsEditor() {
        // The last id is cancel, which has no editor entry; the loop treats index editors.length
        // as the case where nothing is started.
        int[] ids = {R.id.ios_orange, R.id.ios_black, R.id.pixel, R.id.facebook, R.id.pink, R.id.cancel};
        String[] editors = {"iOSBubbleControl IOS_ORANGE", "iOSBubbleControl IOS_BLACK", "PixelBubble null", "FacebookBubble null", "PinkBubble null"};
        for (int i = 0; i < ids.length; i++) {
            activity.bubblesButton.performClick();
            activity.bubbleSheet.dialog.findViewById(ids[i]).performClick();
            assertFalse(activity.bubbleSheet.dialog.isShowing());
            IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            if (i == editors.length) {
                assertNull(started);
            } else {
                assertEquals(MainActivity.REQUEST_BUBBLE, started.requestCode);
                // The class name is cut to its simple name by dropping everything up to the last
                // dot, then joined with the Type extra; only the iOS bubbles set Type, so the
                // others print null.
                assertEquals(editors[i], started.intent.getComponent().getClassName().replaceAll(".*\\.", "") + " " + started.intent.getStringExtra("Type"));
            }
        }
    }

    @Test
    public void shapeOkReplacesStickerInPlaceCancelLeavesIt() {
        // Passing false leaves a sticker made from the 60 x 40 bitmap as the current sticker,
        // which the shape sheet then works on.
        activity.trimBitmap(Bitmap.createBitmap(60, 40, Bitmap.Config.RGB_565), false);
        Sticker old = activity.stickerView.getCurrentSticker();
        // The sticker is moved and flipped before shaping so the test can prove both survive the
        // replacement; the matrix is copied now so it can be compared later.
        old.matrix.postTranslate(30, 20);
        Matrix matrix = new Matrix(old.matrix);
        old.flippedHorizontally = true;
        activity.circleButton.performClick();
        StickerDialog sheet = activity.stickerDialog;
        // Back presses do not cancel this sheet, so only its buttons close it.
        assertFalse(shadowOf(sheet.dialog).isCancelable());
        // The corner controls are hidden for the circle shape and shown for the square one.
        assertEquals(View.GONE, sheet.dialog.findViewById(R.id.cornerLinearLayout).getVisibility());
        ((SeekBar) sheet.dialog.findViewById(R.id.widthSeekBar)).setProgress(5);
        // After width 5 is set, the circle preview is 50 x 50, packed as 50050.
        assertEquals(50050, size(sheet.dialog.findViewById(R.id.circleImageView)));
        int grey = activity.getColor(R.color.md_grey_800);
        ((LineColorPicker) sheet.dialog.findViewById(R.id.colorPalette)).setSelectedColor(grey);
        assertEquals(grey, sheet.selectedColor);
        sheet.dialog.findViewById(R.id.ok).performClick();
        assertFalse(sheet.dialog.isShowing());
        // The count stays at one, so ok replaced the current sticker rather than adding another.
        assertEquals(1, activity.stickerView.getStickerCount());
        Sticker shaped = activity.stickerView.getCurrentSticker();
        assertEquals(50, shaped.getDrawable().getIntrinsicWidth());
        assertEquals(matrix, shaped.matrix);
        assertTrue(shaped.flippedHorizontally);

        activity.squareButton.performClick();
        assertEquals(View.VISIBLE, sheet.dialog.findViewById(R.id.cornerLinearLayout).getVisibility());
        ((SeekBar) sheet.dialog.findViewById(R.id.cornerSeekBar)).setProgress(8);
        assertEquals(50050, size(sheet.dialog.findViewById(R.id.squareImageView)));
        sheet.dialog.findViewById(R.id.cancel).performClick();
        assertFalse(sheet.dialog.isShowing());
        // assertSame shows that cancel left the very same shaped sticker object in place.
        assertSame(shaped, activity.stickerView.getCurrentSticker());
    }

    @Test
    public void stripShowsAndRemovesChosenBitmaps() {
        activity.stickersButton.performClick();
        // The chooser fragment's setup runs on the main looper, so the looper is drained before
        // its fields are read.
        shadowOf(Looper.getMainLooper()).idle();
        StickerFragment fragment = activity.stickerChooser;
        RecyclerView grid = fragment.stickersRecyclerView, strip = fragment.recyclerView;
        // The target is bound to a view holder made by the grid's own adapter; each
        // onResourceReady call adds one bitmap to the chosen list, first 10 x 10 and then 12 x 12.
        StickerBitmapTarget target = new StickerBitmapTarget((StickerFragment.StickerAdapter.StickerViewHolder) grid.getAdapter().onCreateViewHolder(grid, 0));
        target.onResourceReady(Bitmap.createBitmap(10, 10, Bitmap.Config.RGB_565), null);
        target.onResourceReady(Bitmap.createBitmap(12, 12, Bitmap.Config.RGB_565), null);
        int spec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        // Each pass lays the strip out again so position 0 is bound. With left = 2 the first row
        // is 10 px wide; after that row is removed, the 12 px one moves up, matching 14 - 2 *
        // left.
        for (int left = 2; left > 0; left--) {
            strip.measure(spec, spec);
            strip.layout(0, 0, 1000, 1000);
            StickerAdapter.StickerViewHolder row = (StickerAdapter.StickerViewHolder) strip.findViewHolderForAdapterPosition(0);
            assertEquals(14 - 2 * left, size(row.stickerImage) / 1000);
            row.removeButton.performClick();
            assertEquals(left - 1, fragment.selectedBitmaps.size());
        }
        // The empty view shows once the last chosen bitmap is removed.
        assertEquals(View.VISIBLE, fragment.emptyView.getVisibility());
    }
}
