/*
 * Drives ColorPickerDialog, opened for the TEXT target inside a Settings activity, and records
 * every listener call as one "hex target;" entry in a single string, so a test can assert both
 * whether and what was reported. The sheet has two LineColorPicker rows. The picker row holds the
 * base colours, and the colorPalette row holds the shades of whichever base colour is selected. A
 * pick in either row updates selectedColor and tints the title.
 */
package app.dialogs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import collage.util.CollageUtils;
import maa.orenji.photo_collage_photo_editor.R;
import maa.orenji.photo_collage_photo_editor.ui.activities.Settings;
import maa.orenji.photo_collage_photo_editor.ui.views.colorpicker.LineColorPicker;

/** The colour picker sheet: the two rows, a pick refilling the shades, ok reporting only a real pick. */
@RunWith(RobolectricTestRunner.class)
public class ColorPickerDialogTest {
    private Settings host;
    private ColorPickerDialog sheet;
    /**
     * Collects listener reports; it stays empty when nothing was reported.
     */
    private String calls = "";

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Settings.class).setup().get();
        sheet = new ColorPickerDialog(host.getApplicationContext(), host);
        // Integer.toHexString writes the colour without leading zeros, so an opaque colour appears
        // as eight lowercase digits starting with ff, followed by the target name.
        sheet.listener = (color, target) -> calls += Integer.toHexString(color) + " " + target + ";";
        sheet.showColorPicker(ColorPickerDialog.ColorTarget.TEXT);
    }

    /**
     * Resolves a colour resource through the host activity, so expected values come from the same
     * resources the sheet uses.
     */
    private int color(int id) {
        return ContextCompat.getColor(host, id);
    }

    @Test
    public void opensOnGreyAndOkWithoutPickReportsNothing() {
        LineColorPicker picker = sheet.dialog.findViewById(R.id.picker);
        LineColorPicker palette = sheet.dialog.findViewById(R.id.colorPalette);
        // The base row holds 19 colours.
        assertEquals(19, picker.colors.length);
        assertEquals(color(R.color.md_grey_500), picker.getSelectedColor());
        // Before any pick, the base row rests on md_grey_500 and the shade row is filled with
        // grey's shades, with black selected.
        assertArrayEquals(CollageUtils.getColorShades(host, color(R.color.md_grey_500)), palette.colors);
        assertEquals(Color.BLACK, palette.getSelectedColor());
        // Pressing ok here must report nothing, even though the shade row shows black as selected,
        // because nothing was picked since the sheet opened.
        sheet.dialog.findViewById(R.id.ok).performClick();
        assertEquals("", calls);
        assertFalse(sheet.isDialogShowing());
    }

    @Test
    public void pickRefillsShadesAndTheFirstShadeTintsTitleAndOkReportsIt() {
        LineColorPicker picker = sheet.dialog.findViewById(R.id.picker);
        LineColorPicker palette = sheet.dialog.findViewById(R.id.colorPalette);
        TextView title = sheet.dialog.findViewById(R.id.title);
        int red = color(R.color.md_red_500);
        // A programmatic selection drives the same path as a tap: selectedColor, the title tint
        // and the shade row all follow it.
        picker.setSelectedColor(red);
        assertEquals(red, sheet.selectedColor);
        assertEquals(red, title.getCurrentTextColor());
        assertArrayEquals(CollageUtils.getColorShades(host, red), palette.colors);
        // The first shade of red is picked, so the colour that ok reports is that shade and not
        // the base red.
        int shade = palette.colors[0];
        palette.setSelectedColor(shade);
        assertEquals(shade, title.getCurrentTextColor());
        sheet.dialog.findViewById(R.id.ok).performClick();
        assertEquals(Integer.toHexString(shade) + " TEXT;", calls);
        assertFalse(sheet.isDialogShowing());
    }

    @Test
    public void cancelOnlyDismisses() {
        assertTrue(sheet.isDialogShowing());
        sheet.dialog.findViewById(R.id.cancel).performClick();
        assertEquals("", calls);
        assertFalse(sheet.isDialogShowing());
    }

    @Test
    public void tapOnACellPicksThatCellsColour() {
        LineColorPicker picker = sheet.dialog.findViewById(R.id.picker);
        // With 19 equal cells in 190 px, each cell is 10 px wide, so x = 35 falls in the cell from
        // 30 to 40, which is index 3.
        picker.layout(0, 0, 190, 20);
        // A down and then an up are sent at the same point, so the gesture completes as a tap.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 35, 10, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 35, 10, 0));
        assertEquals(picker.colors[3], sheet.selectedColor);
        sheet.dialog.findViewById(R.id.ok).performClick();
        assertEquals(Integer.toHexString(picker.colors[3]) + " TEXT;", calls);
    }
}
