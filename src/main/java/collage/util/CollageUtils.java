/*
 * Static helpers for a collage editor. They build lists of puzzle layouts from a numeric selector,
 * resolve a fixed palette of color resources and the shade ramp for a palette entry, load a
 * bundled font, hide the soft keyboard, test text for emptiness, and binary-search a segmented
 * byte string's directory. No state is kept: every method works only on its arguments, and color
 * results are read from resources again on each call. getMaterialColors and the match tests in
 * getColorShades resolve the same 500-level resources, so an entry from the palette can be passed
 * to getColorShades to get its ramp.
 */
package collage.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import bytestring.SegmentedByteString;

import androidx.core.content.ContextCompat;

import slotlayout.FourSlotLayout;
import slotlayout.SixSlotLayout;
import slotlayout.TwoSlotLayout;

import celllayout.EightCellLayoutA;
import celllayout.SeventeenCellLayout;
import celllayout.EightCellLayoutB;
import celllayout.EightCellLayoutC;
import celllayout.SixCellLayoutA;
import celllayout.NineCellLayout;
import celllayout.TwelveCellLayout;
import celllayout.SixCellLayoutB;
import celllayout.SixCellLayoutC;

import java.util.ArrayList;
import java.util.List;

import maa.orenji.photo_collage_photo_editor.R;
import maa.orenji.photo_collage_photo_editor.ui.collage.PuzzleLayout;

/**
 * Holds only static methods and no fields, so callers use it without creating an instance.
 */
public class CollageUtils {

    /**
     * Maps a count selector to a list of layouts of a single class. 1 yields four FourSlotLayout
     * objects, 2 yields two TwoSlotLayout objects and 3 yields six SixSlotLayout objects. Any
     * other value, including 0 or a negative, yields an empty list rather than null.
     */
    public static List<PuzzleLayout> createSimpleLayouts(int imageSize) {
        // A new list is built on every call, so a caller may add to or remove from it without
        // affecting later calls.
        List<PuzzleLayout> puzzleLayouts = new ArrayList<>();
        switch (imageSize) {
            case 1:
                // Each layout receives its loop index as its constructor argument, so list
                // position equals that argument; for example, element 2 was built with 2.
                for (int i = 0; i < 4; ++i) {
                    puzzleLayouts.add(new FourSlotLayout(i));
                }
                // The break is required; without it case 1 would fall into case 2 and also append
                // the two-slot layouts.
                break;
            case 2:
                for (int i = 0; i < 2; ++i) {
                    puzzleLayouts.add(new TwoSlotLayout(i));
                }
                break;
            case 3:
                for (int i = 0; i < 6; ++i) {
                    puzzleLayouts.add(new SixSlotLayout(i));
                }
                break;
        }
        // Unknown selectors return an empty list, so callers should check isEmpty before picking
        // an element.
        return puzzleLayouts;
    }

    /**
     * Uses the same scheme as createSimpleLayouts for templates 1 to 9. Each case picks one layout
     * class and creates as many instances as its loop bound, passing indices from 0 upward. For
     * example, template 5 returns 17 SeventeenCellLayout objects with arguments 0 to 16.
     */
    public static List<PuzzleLayout> createLayoutsByTemplate(int puzzleTemplate) {
        List<PuzzleLayout> puzzleLayouts = new ArrayList<>();

        // There is no default branch, so a value outside 1 to 9 skips every case and the empty
        // list is returned.
        switch (puzzleTemplate) {
            case 1:
                for (int i = 0; i < 6; ++i) {
                    puzzleLayouts.add(new SixCellLayoutA(i));
                }
                break;
            case 2:
                for (int i = 0; i < 6; ++i) {
                    puzzleLayouts.add(new SixCellLayoutC(i));
                }
                break;
            case 3:
                for (int i = 0; i < 6; ++i) {
                    puzzleLayouts.add(new SixCellLayoutB(i));
                }
                break;
            case 4:
                for (int i = 0; i < 8; ++i) {
                    puzzleLayouts.add(new EightCellLayoutB(i));
                }
                break;
            case 5:
                for (int i = 0; i < 17; ++i) {
                    puzzleLayouts.add(new SeventeenCellLayout(i));
                }
                break;
            case 6:
                for (int i = 0; i < 12; ++i) {
                    puzzleLayouts.add(new TwelveCellLayout(i));
                }
                break;
            case 7:
                for (int i = 0; i < 9; ++i) {
                    puzzleLayouts.add(new NineCellLayout(i));
                }
                break;
            case 8:
                for (int i = 0; i < 11; ++i) {
                    puzzleLayouts.add(new EightCellLayoutA(i));
                }
                break;
            case 9:
                for (int i = 0; i < 8; ++i) {
                    puzzleLayouts.add(new EightCellLayoutC(i));
                }
                break;
        }
        return puzzleLayouts;
    }

    /**
     * Builds a 19-entry palette of resolved ARGB ints, one 500-level resource per hue, in the
     * order shown by the index comments. A new array is created and every resource is resolved on
     * each call.
     */
    public static int[] getMaterialColors(Context context) {
        // Entry order matters to callers that pick colors by position: appending keeps earlier
        // indexes stable, but inserting shifts them. Every entry except blue grey at 17 matches
        // one branch of getColorShades. Blue grey matches none and so reaches that method's
        // default, which is also blue grey.
        return new int[]{
                ContextCompat.getColor(context,R.color.md_red_500),     // 0
                ContextCompat.getColor(context,R.color.md_pink_500),     // 1
                ContextCompat.getColor(context,R.color.md_purple_500),     // 2
                ContextCompat.getColor(context,R.color.md_deep_purple_500),     // 3
                ContextCompat.getColor(context,R.color.md_indigo_500),     // 4
                ContextCompat.getColor(context,R.color.md_blue_500),     // 5
                ContextCompat.getColor(context,R.color.md_light_blue_500),     // 6
                ContextCompat.getColor(context,R.color.md_cyan_500),     // 7
                ContextCompat.getColor(context,R.color.md_teal_500),     // 8
                ContextCompat.getColor(context,R.color.md_green_500),     // 9
                ContextCompat.getColor(context,R.color.md_light_green_500),     // 10
                ContextCompat.getColor(context,R.color.md_lime_500),     // 11
                ContextCompat.getColor(context,R.color.md_yellow_500),     // 12
                ContextCompat.getColor(context,R.color.md_amber_500),     // 13
                ContextCompat.getColor(context,R.color.md_orange_500),     // 14
                ContextCompat.getColor(context,R.color.md_deep_orange_500),     // 15
                ContextCompat.getColor(context,R.color.md_brown_500),     // 16
                ContextCompat.getColor(context,R.color.md_blue_grey_500),     // 17
                ContextCompat.getColor(context,R.color.md_grey_500)      // 18
        };

    }

    /**
     * Returns shades of the given material color.
     * The shades are sorted from lighter to darker; unknown colors get blue grey shades.
     */
    public static int[] getColorShades(Context ctx, int color) {
        // Each branch resolves a 500 resource and compares it to color by exact int equality, so a
        // color that differs only in alpha, or one not drawn from these resources, falls through
        // to the default. Branches are tested top to bottom and the first equal one wins. Lengths
        // differ: most hues give 8 entries, yellow 6, grey 8 including white and a parsed black,
        // and the default 7. The 500 entry sits at index 3 for most hues, 1 for yellow and 2 for
        // grey and the default; for example, getMaterialColors(ctx)[12] returns the six yellow
        // shades.
        if (color == ContextCompat.getColor(ctx, R.color.md_red_500)) {
            // Red
            return new int[]{
                    ContextCompat.getColor(ctx, R.color.md_red_200),   // 200
                    ContextCompat.getColor(ctx, R.color.md_red_300),   // 300
                    ContextCompat.getColor(ctx, R.color.md_red_400),   // 400
                    ContextCompat.getColor(ctx, R.color.md_red_500),   // 500 MID
                    ContextCompat.getColor(ctx, R.color.md_red_600),   // 600
                    ContextCompat.getColor(ctx, R.color.md_red_700),   // 700
                    ContextCompat.getColor(ctx, R.color.md_red_800),   // 800
                    ContextCompat.getColor(ctx, R.color.md_red_900),   // 900
            };
        } else if (color == ContextCompat.getColor(ctx, R.color.md_pink_500)) {
            // Pink
            return new int[]{
                    ContextCompat.getColor(ctx, R.color.md_pink_200),   // 200
                    ContextCompat.getColor(ctx, R.color.md_pink_300),   // 300
                    ContextCompat.getColor(ctx, R.color.md_pink_400),   // 400
                    ContextCompat.getColor(ctx, R.color.md_pink_500),   // 500 MID
                    ContextCompat.getColor(ctx, R.color.md_pink_600),   // 600
                    ContextCompat.getColor(ctx, R.color.md_pink_700),   // 700
                    ContextCompat.getColor(ctx, R.color.md_pink_800),   // 800
                    ContextCompat.getColor(ctx, R.color.md_pink_900),   // 900
            };
        } else if (color == ContextCompat.getColor(ctx, R.color.md_purple_500)) {
            // Purple
            return new int[]{
                    ContextCompat.getColor(ctx, R.color.md_purple_200),   // 200
                    ContextCompat.getColor(ctx, R.color.md_purple_300),   // 300
                    ContextCompat.getColor(ctx, R.color.md_purple_400),   // 400
                    ContextCompat.getColor(ctx, R.color.md_purple_500),   // 500 MID
                    ContextCompat.getColor(ctx, R.color.md_purple_600),   // 600
                    ContextCompat.getColor(ctx, R.color.md_purple_700),   // 700
                    ContextCompat.getColor(ctx, R.color.md_purple_800),   // 800
                    ContextCompat.getColor(ctx, R.color.md_purple_900),   // 900
            };
        } else if (color == ContextCompat.getColor(ctx, R.color.md_deep_purple_500)) {
            // Deep Purple
            return new int[]{
                    ContextCompat.getColor(ctx, R.color.md_deep_purple_200),   // 200
                    ContextCompat.getColor(ctx, R.color.md_deep_purple_300),   // 300
                    ContextCompat.getColor(ctx, R.color.md_deep_purple_400),   // 400
                    ContextCompat.getColor(ctx, R.color.md_deep_purple_500),   // 500 MID
                    ContextCompat.getColor(ctx, R.color.md_deep_purple_600),   // 600
                    ContextCompat.getColor(ctx, R.color.md_deep_purple_700),   // 700
                    ContextCompat.getColor(ctx, R.color.md_deep_purple_800),   // 800
                    ContextCompat.getColor(ctx, R.color.md_deep_purple_900),   // 900
            };
        } else if (color == ContextCompat.getColor(ctx, R.color.md_indigo_500)) {
            // Indigo
            return new int[]{
                    ContextCompat.getColor(ctx, R.color.md_indigo_200),   // 200
                    ContextCompat.getColor(ctx, R.color.md_indigo_300),   // 300
                    ContextCompat.getColor(ctx, R.color.md_indigo_400),   // 400
                    ContextCompat.getColor(ctx, R.color.md_indigo_500),   // 500 MID
                    ContextCompat.getColor(ctx, R.color.md_indigo_600),   // 600
                    ContextCompat.getColor(ctx, R.color.md_indigo_700),   // 700
                    ContextCompat.getColor(ctx, R.color.md_indigo_800),   // 800
                    ContextCompat.getColor(ctx, R.color.md_indigo_900),   // 900
            };
        } else if (color == ContextCompat.getColor(ctx, R.color.md_blue_500)) {
            // Blue
            return new int[]{
                    ContextCompat.getColor(ctx, R.color.md_blue_200),   // 200
                    ContextCompat.getColor(ctx, R.color.md_blue_300),   // 300
                    ContextCompat.getColor(ctx, R.color.md_blue_400),   // 400
                    ContextCompat.getColor(ctx, R.color.md_blue_500),   // 500 MID
                    ContextCompat.getColor(ctx, R.color.md_blue_600),   // 600
                    ContextCompat.getColor(ctx, R.color.md_blue_700),   // 700
                    ContextCompat.getColor(ctx, R.color.md_blue_800),   // 800
                    ContextCompat.getColor(ctx, R.color.md_blue_900),   // 900
            };
        } else if (color == ContextCompat.getColor(ctx, R.color.md_light_blue_500)) {
            // Light Blue
            return new int[]{
                    ContextCompat.getColor(ctx, R.color.md_light_blue_200),   // 200
                    ContextCompat.getColor(ctx, R.color.md_light_blue_300),   // 300
                    ContextCompat.getColor(ctx, R.color.md_light_blue_400),   // 400
                    ContextCompat.getColor(ctx, R.color.md_light_blue_500),   // 500 MID
                    ContextCompat.getColor(ctx, R.color.md_light_blue_600),   // 600
                    ContextCompat.getColor(ctx, R.color.md_light_blue_700),   // 700
                    ContextCompat.getColor(ctx, R.color.md_light_blue_800),   // 800
                    ContextCompat.getColor(ctx, R.color.md_light_blue_900),   // 900
            };
        } else if (color == ContextCompat.getColor(ctx, R.color.md_cyan_500)) {
            // Cyan
            return new int[]{
                    ContextCompat.getColor(ctx, R.color.md_cyan_200),   // 200
                    ContextCompat.getColor(ctx, R.color.md_cyan_300),   // 300
                    ContextCompat.getColor(ctx, R.color.md_cyan_400),   // 400
                    ContextCompat.getColor(ctx, R.color.md_cyan_500),   // 500 MID
                    ContextCompat.getColor(ctx, R.color.md_cyan_600),   // 600
                    ContextCompat.getColor(ctx, R.color.md_cyan_700),   // 700
                    ContextCompat.getColor(ctx, R.color.md_cyan_800),   // 800
                    ContextCompat.getColor(ctx, R.color.md_cyan_900),   // 900
            };
        } else if (color == ContextCompat.getColor(ctx, R.color.md_teal_500)) {
            // Teal
            return new int[]{
                    ContextCompat.getColor(ctx, R.color.md_teal_200),   // 200
                    ContextCompat.getColor(ctx, R.color.md_teal_300),   // 300
                    ContextCompat.getColor(ctx, R.color.md_teal_400),   // 400
                    ContextCompat.getColor(ctx, R.color.md_teal_500),   // 500 MID
                    ContextCompat.getColor(ctx, R.color.md_teal_600),   // 600
                    ContextCompat.getColor(ctx, R.color.md_teal_700),   // 700
                    ContextCompat.getColor(ctx, R.color.md_teal_800),   // 800
                    ContextCompat.getColor(ctx, R.color.md_teal_900),   // 900
            };
        } else if (color == ContextCompat.getColor(ctx, R.color.md_green_500)) {
            // Green
            return new int[]{
                    ContextCompat.getColor(ctx, R.color.md_green_200),   // 200
                    ContextCompat.getColor(ctx, R.color.md_green_300),   // 300
                    ContextCompat.getColor(ctx, R.color.md_green_400),   // 400
                    ContextCompat.getColor(ctx, R.color.md_green_500),   // 500 MID
                    ContextCompat.getColor(ctx, R.color.md_green_600),   // 600
                    ContextCompat.getColor(ctx, R.color.md_green_700),   // 700
                    ContextCompat.getColor(ctx, R.color.md_green_800),   // 800
                    ContextCompat.getColor(ctx, R.color.md_green_900),   // 900
            };
        } else if (color == ContextCompat.getColor(ctx, R.color.md_light_green_500)) {
            // Light Green
            return new int[]{
                    ContextCompat.getColor(ctx, R.color.md_light_green_200),   // 200
                    ContextCompat.getColor(ctx, R.color.md_light_green_300),   // 300
                    ContextCompat.getColor(ctx, R.color.md_light_green_400),   // 400
                    ContextCompat.getColor(ctx, R.color.md_light_green_500),   // 500 MID
                    ContextCompat.getColor(ctx, R.color.md_light_green_600),   // 600
                    ContextCompat.getColor(ctx, R.color.md_light_green_700),   // 700
                    ContextCompat.getColor(ctx, R.color.md_light_green_800),   // 800
                    ContextCompat.getColor(ctx, R.color.md_light_green_900),   // 900
            };
        } else if (color == ContextCompat.getColor(ctx, R.color.md_lime_500)) {
            // Lime
            return new int[]{
                    ContextCompat.getColor(ctx, R.color.md_lime_200),   // 200
                    ContextCompat.getColor(ctx, R.color.md_lime_300),   // 300
                    ContextCompat.getColor(ctx, R.color.md_lime_400),   // 400
                    ContextCompat.getColor(ctx, R.color.md_lime_500),   // 500 MID
                    ContextCompat.getColor(ctx, R.color.md_lime_600),   // 600
                    ContextCompat.getColor(ctx, R.color.md_lime_700),   // 700
                    ContextCompat.getColor(ctx, R.color.md_lime_800),   // 800
                    ContextCompat.getColor(ctx, R.color.md_lime_900),   // 900
            };
        } else if (color == ContextCompat.getColor(ctx, R.color.md_yellow_500)) {
            // Yellow: starts at 400
            return new int[]{
                    ContextCompat.getColor(ctx, R.color.md_yellow_400),   // 400
                    ContextCompat.getColor(ctx, R.color.md_yellow_500),   // 500 MID
                    ContextCompat.getColor(ctx, R.color.md_yellow_600),   // 600
                    ContextCompat.getColor(ctx, R.color.md_yellow_700),   // 700
                    ContextCompat.getColor(ctx, R.color.md_yellow_800),   // 800
                    ContextCompat.getColor(ctx, R.color.md_yellow_900),   // 900
            };
        } else if (color == ContextCompat.getColor(ctx, R.color.md_amber_500)) {
            // Amber
            return new int[]{
                    ContextCompat.getColor(ctx, R.color.md_amber_200),   // 200
                    ContextCompat.getColor(ctx, R.color.md_amber_300),   // 300
                    ContextCompat.getColor(ctx, R.color.md_amber_400),   // 400
                    ContextCompat.getColor(ctx, R.color.md_amber_500),   // 500 MID
                    ContextCompat.getColor(ctx, R.color.md_amber_600),   // 600
                    ContextCompat.getColor(ctx, R.color.md_amber_700),   // 700
                    ContextCompat.getColor(ctx, R.color.md_amber_800),   // 800
                    ContextCompat.getColor(ctx, R.color.md_amber_900),   // 900
            };
        } else if (color == ContextCompat.getColor(ctx, R.color.md_orange_500)) {
            // Orange
            return new int[]{
                    ContextCompat.getColor(ctx, R.color.md_orange_200),   // 200
                    ContextCompat.getColor(ctx, R.color.md_orange_300),   // 300
                    ContextCompat.getColor(ctx, R.color.md_orange_400),   // 400
                    ContextCompat.getColor(ctx, R.color.md_orange_500),   // 500 MID
                    ContextCompat.getColor(ctx, R.color.md_orange_600),   // 600
                    ContextCompat.getColor(ctx, R.color.md_orange_700),   // 700
                    ContextCompat.getColor(ctx, R.color.md_orange_800),   // 800
                    ContextCompat.getColor(ctx, R.color.md_orange_900),   // 900
            };
        } else if (color == ContextCompat.getColor(ctx, R.color.md_deep_orange_500)) {
            // Deep orange
            return new int[]{
                    ContextCompat.getColor(ctx, R.color.md_deep_orange_200),   // 200
                    ContextCompat.getColor(ctx, R.color.md_deep_orange_300),   // 300
                    ContextCompat.getColor(ctx, R.color.md_deep_orange_400),   // 400
                    ContextCompat.getColor(ctx, R.color.md_deep_orange_500),   // 500 MID
                    ContextCompat.getColor(ctx, R.color.md_deep_orange_600),   // 600
                    ContextCompat.getColor(ctx, R.color.md_deep_orange_700),   // 700
                    ContextCompat.getColor(ctx, R.color.md_deep_orange_800),   // 800
                    ContextCompat.getColor(ctx, R.color.md_deep_orange_900),   // 900
            };
        } else if (color == ContextCompat.getColor(ctx, R.color.md_brown_500)) {
            // Brown
            return new int[]{
                    ContextCompat.getColor(ctx, R.color.md_brown_200),   // 200
                    ContextCompat.getColor(ctx, R.color.md_brown_300),   // 300
                    ContextCompat.getColor(ctx, R.color.md_brown_400),   // 400
                    ContextCompat.getColor(ctx, R.color.md_brown_500),   // 500 MID
                    ContextCompat.getColor(ctx, R.color.md_brown_600),   // 600
                    ContextCompat.getColor(ctx, R.color.md_brown_700),   // 700
                    ContextCompat.getColor(ctx, R.color.md_brown_800),   // 800
                    ContextCompat.getColor(ctx, R.color.md_brown_900),   // 900
            };
        } else if (color == ContextCompat.getColor(ctx, R.color.md_grey_500)) {
            // Grey, from white to black
            return new int[]{
                    ContextCompat.getColor(ctx, R.color.md_white_1000), // white
                    ContextCompat.getColor(ctx, R.color.md_grey_400),   // 400
                    ContextCompat.getColor(ctx, R.color.md_grey_500),   // 500 MID
                    ContextCompat.getColor(ctx, R.color.md_grey_600),   // 600
                    ContextCompat.getColor(ctx, R.color.md_grey_700),   // 700
                    ContextCompat.getColor(ctx, R.color.md_grey_800),   // 800
                    ContextCompat.getColor(ctx, R.color.md_grey_900),   // 900
                    Color.parseColor("#000000")
            };
        }

        // Default: blue grey
        return new int[]{
                ContextCompat.getColor(ctx, R.color.md_blue_grey_300),   // 300
                ContextCompat.getColor(ctx, R.color.md_blue_grey_400),   // 400
                ContextCompat.getColor(ctx, R.color.md_blue_grey_500),   // 500 MID
                ContextCompat.getColor(ctx, R.color.md_blue_grey_600),   // 600
                ContextCompat.getColor(ctx, R.color.md_blue_grey_700),   // 700
                ContextCompat.getColor(ctx, R.color.md_blue_grey_800),   // 800
                ContextCompat.getColor(ctx, R.color.md_blue_grey_900),   // 900
        };
    }

    /**
     * Loads the bundled font asset at fonts/lemonbold.otf and builds a new Typeface on each call.
     * Typeface.createFromAsset throws a RuntimeException when the asset cannot be found, so a
     * renamed or removed file fails at call time.
     */
    public static Typeface getLemonBoldTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/lemonbold.otf");
    }

    /**
     * Reads the same asset path as getLemonBoldTypeface and returns an equivalent but separate
     * Typeface object. Callers that need one shared instance must cache the result themselves.
     */
    public static Typeface getLemonBoldFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/lemonbold.otf");
    }

    /**
     * Closes the soft keyboard only when the activity has a focused view, because the window token
     * that addresses the input method comes from that view. With nothing focused, the call does
     * nothing.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            // The input method service is requested by its Context constant and cast to
            // InputMethodManager, the type Android returns for that service name.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if it was opened with SHOW_FORCED, so a
            // forced keyboard stays visible after this call.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns true for null or a zero-length sequence. Null is tested first, so length() is never
     * called on null. Whitespace counts as content, so a single space returns false.
     */
    public static boolean isNullOrEmpty(CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }

    /**
     * Binary search for value + 1 in the sorted directory over the first segments.length entries;
     * returns the match index or, if absent, the insertion point.
     */
    public static final int findIndexOfValue(SegmentedByteString source, int value) {
        // The search target is one past value, so an entry equal to value itself does not match;
        // for value 6 the loop looks for 7.
        int key = value + 1;
        // The directory must be sorted ascending and hold at least segments.length entries.
        // Otherwise the search gives meaningless results or indexes past the end.
        int[] sortedValues = source.directory;
        // low and high bound the part of the range not yet searched, inclusive at both ends.
        int low = 0;
        // Only the first segments.length entries are searched. With no segments the loop never
        // runs and the result is 0.
        int high = source.segments.length - 1;
        // The loop ends once low passes high. At that point low equals the number of searched
        // entries below key, which is the position key would take.
        while (low <= high) {
            // Addition binds tighter than >>>, so this computes (low + high) >>> 1. The unsigned
            // shift keeps the midpoint non-negative even if the sum overflows int.
            int mid = low + high >>> 1;
            int midVal = sortedValues[mid];
            // Worked example with directory {3, 7, 10} and 3 segments. Value 6 gives key 7; mid 1
            // holds 7, so 1 is returned. Value 7 gives key 8; mid 1 holds 7 so low becomes 2, then
            // mid 2 holds 10 so high becomes 1, the loop ends, and 2 is returned.
            if (midVal < key) {
                // Every entry at or left of mid is below key, so the search continues in the right
                // half.
                low = mid + 1;
            } else if (midVal > key) {
                // Every entry at or right of mid is above key, so the search continues in the left
                // half.
                high = mid - 1;
            } else {
                // When several entries equal key, the one a midpoint lands on first is returned,
                // which is not necessarily the lowest.
                return mid;
            }
        }
        // not found: index of the first greater entry
        return low;
    }


}
