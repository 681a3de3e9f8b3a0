/*
 * Exercises the collage layout picker. setUp builds the activity and idles the main looper so the
 * grid binds its first rows; the tests then check the adapter's list and its order, the Back
 * button, and what a tap starts. tap scrolls to a position, idles again so a view holder exists
 * there, clicks it, and returns the recorded intent. opened passes that intent to ProcessActivity
 * and checks that the activity reaches the resumed state showing the layout named by the intent's
 * extras.
 */
package maa.orenji.photo_collage_photo_editor.ui.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import celllayout.SeventeenCellLayout;
import maa.orenji.photo_collage_photo_editor.R;
import slotlayout.SixSlotLayout;

/** The layout grid: what it lists, Back, and a tap opening the editor on that layout. */
@RunWith(RobolectricTestRunner.class)
public class CollageMakerTest {
    private CollageMaker maker;
    private RecyclerView grid;

    @Before
    public void setUp() {
        maker = Robolectric.buildActivity(CollageMaker.class).setup().get();
        grid = maker.puzzleList;
        // Layout and binding are posted to the main looper; without this idle,
        // findViewHolderForAdapterPosition could return null.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsEightyFiveLayoutsThreePerRowInTheirOrder() {
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        List<PuzzleLayout> layouts = ((LayoutAdapter) grid.getAdapter()).layoutData;
        assertEquals(85, grid.getAdapter().getItemCount());
        // classes and themes run in parallel: block i holds themes[i] consecutive entries of
        // classes[i], with themes 0 to themes[i]-1, and the counts sum to 85
        // (2+6+6+6+8+17+12+9+11+8).
        String[] classes = {"TwoSlotLayout", "SixSlotLayout", "SixCellLayoutC", "SixCellLayoutB", "EightCellLayoutB",
                "SeventeenCellLayout", "TwelveCellLayout", "NineCellLayout", "EightCellLayoutA", "EightCellLayoutC"};
        int[] themes = {2, 6, 6, 6, 8, 17, 12, 9, 11, 8};
        // position walks the flat adapter list across all blocks, so blocks out of order or a
        // wrong count make a class or theme assertion fail.
        int position = 0;
        for (int i = 0; i < classes.length; i++) {
            for (int theme = 0; theme < themes[i]; theme++, position++) {
                assertEquals(classes[i], layouts.get(position).getClass().getSimpleName());
                assertEquals(theme, layouts.get(position).getTheme());
            }
        }
        PuzzleView cell = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_cell_puzzle);
        assertEquals(layouts.get(0), cell.getPuzzleLayout());
        // A bound cell must be square and have a non-zero size.
        assertEquals(cell.getWidth(), cell.getHeight());
        assertTrue(cell.getWidth() > 0);
    }

    @Test
    public void backFinishes() {
        maker.findViewById(R.id.back).performClick();
        assertTrue(maker.isFinishing());
    }

    private Intent tap(int position) {
        // Scrolling first brings a far position such as 44 on screen, and idling lays it out, so a
        // holder exists to click.
        grid.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(maker).getNextStartedActivity();
    }

    /** Opens the editor with the tapped layout's extras: it reaches the resumed state with its puzzle on screen. */
    private PuzzleLayout opened(Intent intent) {
        // The intent is used as given, so the editor sees exactly the extras the grid put on it.
        ProcessActivity activity = Robolectric.buildActivity(ProcessActivity.class, intent).setup().get();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        assertTrue(activity.findViewById(R.id.puzzle_view).isAttachedToWindow());
        return activity.layout;
    }

    @Test
    public void tappingASlantedLayoutOpensExactlyThatLayout() {
        // Positions 0 to 1 hold TwoSlotLayout and 2 to 7 hold SixSlotLayout, so position 7 is the
        // sixth SixSlotLayout, theme 5; its extras carry type 0 and piece_size 3.
        Intent intent = tap(7);
        assertEquals(0, intent.getIntExtra("type", -1));
        assertEquals(3, intent.getIntExtra("piece_size", -1));
        assertEquals(5, intent.getIntExtra("theme_id", -1));
        PuzzleLayout layout = opened(intent);
        assertTrue(layout instanceof SixSlotLayout);
        assertEquals(5, layout.getTheme());
    }

    @Test
    public void tappingAStraightLayoutOpensExactlyThatLayout() {
        // The first five blocks take 28 positions, so SeventeenCellLayout spans positions 28 to 44
        // and position 44 is its last theme, 44 - 28 = 16; its extras carry type 1 and piece_size
        // 5.
        Intent intent = tap(44);
        assertEquals(1, intent.getIntExtra("type", -1));
        assertEquals(5, intent.getIntExtra("piece_size", -1));
        assertEquals(16, intent.getIntExtra("theme_id", -1));
        PuzzleLayout layout = opened(intent);
        assertTrue(layout instanceof SeventeenCellLayout);
        assertEquals(16, layout.getTheme());
    }
}
