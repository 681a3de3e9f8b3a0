/*
 * Opens MainActivity's text sheet with its text button and checks both tabs. The plain tab builds
 * a TextSticker from the typed text, the alignment, a colour chosen in two rows and a font from
 * colorRecycler. The styles tab builds a sticker with a background from the selected
 * StickerRepository style. As the tests show, pressing italicButton adds the sticker and
 * boldButton closes the sheet. The main looper is drained after every opening so posted work has
 * run before fields are read.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.ui.FontListAdapter;
import app.ui.StickerListAdapter;
import collage.util.CollageUtils;
import helpers.StickerRepository;
import maa.orenji.photo_collage_photo_editor.R;
import maa.orenji.photo_collage_photo_editor.ui.activities.MainActivity;
import stickerkit.TextSticker;

/** The text sheet through MainActivity's text button: plain text, styled stickers and the tab switch. */
@RunWith(RobolectricTestRunner.class)
public class TextPanelTest {
    private MainActivity activity;
    private TextPanel panel;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The activity's own startup posts are drained before the button is clicked.
        idle();
        activity.textButton.performClick();
        idle();
        panel = activity.textPanel;
    }

    /**
     * Runs every task queued on the paused main looper, which Robolectric otherwise holds back.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View find(int id) {
        return panel.dialog.findViewById(id);
    }

    /**
     * A toast may hold a single TextView or a layout, so the text is taken from the first TextView
     * found either way.
     */
    private static String latestToast() {
        View view = ShadowToast.getLatestToast().getView();
        return view instanceof TextView ? ((TextView) view).getText().toString() : findText((ViewGroup) view);
    }

    /**
     * A depth-first search that returns the first TextView's text, or null when the group contains
     * none.
     */
    private static String findText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) return ((TextView) child).getText().toString();
            if (child instanceof ViewGroup) {
                String text = findText((ViewGroup) child);
                if (text != null) return text;
            }
        }
        return null;
    }

    @Test
    public void textButtonOpensThePlainTextTab() {
        assertTrue(panel.dialog.isShowing());
        assertEquals(View.VISIBLE, find(R.id.createTextPanel).getVisibility());
        assertEquals(View.GONE, find(R.id.textStylesPanel).getVisibility());
        // The sheet opens with the first repository style already selected.
        assertSame(StickerRepository.getStickers().get(0), panel.selectedSticker);
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) panel.colorRecycler.getLayoutManager()).getOrientation());
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) panel.stickerRecycler.getLayoutManager()).getOrientation());
        assertTrue(panel.colorRecycler.getAdapter() instanceof FontListAdapter);
        // In this sheet colorRecycler holds the font list, which has four entries.
        assertEquals(4, panel.colorRecycler.getAdapter().getItemCount());
        // The active alignment button has a white tint and the inactive ones have no tint list at
        // all, so null marks an inactive button.
        assertEquals(Color.WHITE, ImageViewCompat.getImageTintList(panel.alignCenterButton).getDefaultColor());
        assertNull(ImageViewCompat.getImageTintList(panel.alignLeftButton));
        assertEquals(View.TEXT_ALIGNMENT_CENTER, panel.textInput.getTextAlignment());
        int[] colors = CollageUtils.getMaterialColors(activity);
        // The stroke colour row opens on the last material colour.
        assertEquals(colors[colors.length - 1], panel.strokeColorPicker.getSelectedColor());
    }

    @Test
    public void plainTextOkAddsTheStickerWithTheChosenSettings() {
        // Right alignment is stored as ALIGN_OPPOSITE and shown in the input as view-end
        // alignment.
        panel.alignRightButton.performClick();
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE, panel.alignment);
        assertEquals(Color.WHITE, ImageViewCompat.getImageTintList(panel.alignRightButton).getDefaultColor());
        assertEquals(View.TEXT_ALIGNMENT_VIEW_END, panel.textInput.getTextAlignment());

        int red = CollageUtils.getMaterialColors(activity)[0];
        // Picking a base colour sets textColor and the input colour at once and refills
        // colorPicker with that colour's shades; picking a shade afterwards overrides textColor.
        panel.strokeColorPicker.setSelectedColor(red);
        assertEquals(red, panel.textColor);
        assertEquals(red, panel.textInput.getCurrentTextColor());
        int[] shades = CollageUtils.getColorShades(activity, red);
        assertEquals(shades.length, panel.colorPicker.colors.length);
        panel.colorPicker.setSelectedColor(shades[1]);
        assertEquals(shades[1], panel.textColor);

        RecyclerView fonts = panel.colorRecycler;
        // The font list is measured and laid out by hand so that child 1 exists to be clicked.
        fonts.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        fonts.layout(0, 0, 1000, 100);
        fonts.getChildAt(1).performClick();
        // Choosing a font stores it in typeface and also applies it to the input.
        assertSame(panel.typeface, panel.textInput.getTypeface());

        int before = activity.stickerView.getStickerCount();
        ((EditText) find(R.id.editText)).setText("Hello");
        // The sticker is added synchronously on confirm, so no idle is needed before counting.
        panel.italicButton.performClick();
        assertEquals(before + 1, activity.stickerView.getStickerCount());
        TextSticker sticker = (TextSticker) activity.stickerView.getCurrentSticker();
        assertEquals("Hello", sticker.text);
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE, sticker.alignment);
        assertEquals(shades[1], sticker.textPaint.getColor());
        assertSame(panel.typeface, sticker.textPaint.getTypeface());
        // Plain text stickers have no background, while styled ones do.
        assertFalse(sticker.hasBackground);
        // Adding a text sticker hides the resize button.
        assertEquals(View.GONE, activity.resizeButton.getVisibility());
        assertFalse(panel.dialog.isShowing());
    }

    @Test
    public void emptyTextShowsTheToastAndAddsNothing() {
        int before = activity.stickerView.getStickerCount();
        // With an empty input, confirming shows the enter_text toast and keeps the sheet open;
        // idling lets the toast be posted before it is read.
        panel.italicButton.performClick();
        idle();
        assertEquals(activity.getString(R.string.enter_text), latestToast());
        assertTrue(panel.dialog.isShowing());

        // After reopening and switching to the styles tab, an empty confirm still adds nothing and
        // leaves the sheet open.
        activity.textButton.performClick();
        idle();
        panel.stickerTab.performClick();
        panel.italicButton.performClick();
        assertEquals(before, activity.stickerView.getStickerCount());
        assertTrue(panel.dialog.isShowing());
    }

    @Test
    public void cancelClosesTheSheet() {
        panel.boldButton.performClick();
        assertFalse(panel.dialog.isShowing());
    }

    /**
     * Switches to the styles tab and lays the style list out 3000 px wide so the wanted row is
     * bound, then taps it; the adapter's selectedIndex and the panel's stickerType must both equal
     * the position.
     */
    private void pickStyle(int position) {
        panel.stickerTab.performClick();
        assertEquals(View.VISIBLE, panel.stickerLayout.getVisibility());
        assertEquals(View.GONE, panel.textLayout.getVisibility());
        RecyclerView styles = panel.stickerRecycler;
        StickerListAdapter adapter = (StickerListAdapter) styles.getAdapter();
        assertEquals(StickerRepository.getStickers().size(), adapter.getItemCount());
        styles.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        styles.layout(0, 0, 3000, 100);
        styles.findViewHolderForAdapterPosition(position).itemView.performClick();
        assertEquals(position, adapter.selectedIndex);
        assertEquals(position, panel.stickerType);
    }

    /**
     * The new sticker must have a background and copy the chosen style's text colour and effect
     * flag.
     */
    private void styledOkAddsOneSticker(int position) {
        pickStyle(position);
        StickerRepository.Sticker style = StickerRepository.getStickers().get(position);
        assertSame(style, panel.selectedSticker);
        int before = activity.stickerView.getStickerCount();
        panel.stickerTextInput.setText("Styled");
        panel.italicButton.performClick();
        idle();
        assertEquals(before + 1, activity.stickerView.getStickerCount());
        TextSticker sticker = (TextSticker) activity.stickerView.getCurrentSticker();
        assertEquals("Styled", sticker.text);
        assertTrue(sticker.hasBackground);
        assertEquals(style.textColor, sticker.textPaint.getColor());
        assertEquals(style.effectEnabled, sticker.effectEnabled);
        assertFalse(panel.dialog.isShowing());
    }

    @Test
    public void styledOkAddsTheChosenStyle() {
        styledOkAddsOneSticker(1);
    }

    @Test
    public void adGatedStylesAddExactlyOneSticker() {
        // Styles 3, 4 and 9 are confirmed one after another, reopening the sheet before each, and
        // every one must add exactly one sticker.
        for (int type : new int[]{3, 4, 9}) {
            activity.textButton.performClick();
            idle();
            styledOkAddsOneSticker(type);
        }
    }

    @Test
    public void textTabSwitchesBack() {
        panel.stickerTab.performClick();
        panel.textTab.performClick();
        assertEquals(View.VISIBLE, panel.textLayout.getVisibility());
        assertEquals(View.GONE, panel.stickerLayout.getVisibility());
        // Switching back to the text tab leaves the style list's adapter attached.
        assertNotNull(panel.stickerRecycler.getAdapter());
    }
}
