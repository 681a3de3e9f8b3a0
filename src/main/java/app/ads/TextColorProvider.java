/*
 * Holds two static tables of drawable resource ids, one for effect overlays and one for frames. It
 * also holds the largest text size in sp, chosen by the device's screen size class.
 */
package app.ads;

import android.content.res.Configuration;
import android.content.res.Resources;

import maa.orenji.photo_collage_photo_editor.R;

public class TextColorProvider {
    /**
     * An index into this array selects a drawable by position, so reordering or inserting entries
     * changes what an existing index points to.
     */
    public static final int[] effectDrawables     = new int[]{
            R.drawable.effect_1,
            R.drawable.effect_2,
            R.drawable.dust_1,
            R.drawable.dust_2,
            R.drawable.dust_3,
            R.drawable.dust_4,
            R.drawable.dust_5,
            R.drawable.dust_6,
            R.drawable.dust_7,
            R.drawable.dust_8,
            R.drawable.dust_9,
            R.drawable.dust_10,
            R.drawable.dust_11,
            R.drawable.dust_12,
            R.drawable.dust_13,
            R.drawable.dust_14,
            R.drawable.dust_15,
            R.drawable.dust_16,
            R.drawable.dust_17,
            R.drawable.dust_18,
            R.drawable.dust_19,
    };
    /**
     * Unlike effectDrawables, this field is not final, so the array reference itself can be
     * replaced at runtime.
     */
    public static int[] frameDrawables = new int[]{
            R.drawable.editor_frame_06_no_bg,
            R.drawable.frame_camera_00,
            R.drawable.editor_frame_00_00,
            R.drawable._frame_00,
            R.drawable.editor_frame_01_no_bg,
            R.drawable.frame_camera_01,
            R.drawable.editor_frame_04_00,
            R.drawable.frame_camera_02,
            R.drawable._frame_01,
            R.drawable.editor_frame_05_no_bg,
            R.drawable.editor_frame_07_no_bg,
            R.drawable.frame_camera_03,
            R.drawable.editor_frame_02_no_bg,
            R.drawable.editor_frame_01_00,
            R.drawable.frame_camera_04,
            R.drawable.editor_frame_03_no_bg,
            R.drawable.editor_frame_02_00,
            R.drawable.frame_camera_05,
            R.drawable.editor_frame_04_no_bg,
    };

    /**
     * The masked screenLayout value is 1 small, 2 normal, 3 large or 4 extra-large. Values 3 and 4
     * return 130 sp and the rest return 72 sp. The system Resources give the device configuration,
     * not any configuration an app overrides.
     */
    public static float getMaxTextSizeSp() {
        float maxSizeSp;
        // large and extra-large screens get the bigger value
        if (((Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE)) {
            maxSizeSp = 130.0f;
        } else {
            maxSizeSp = 72.0f;
        }

        return maxSizeSp;
    }
}
