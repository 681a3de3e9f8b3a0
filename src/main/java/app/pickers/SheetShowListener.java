/*
 * Shared show listener that finds a bottom sheet dialog's sheet container once the dialog appears
 * and forces it open at full screen height.
 */
package app.pickers;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.karumi.dexter.R;

import display.DimensUtils;


public final class SheetShowListener implements DialogInterface.OnShowListener {
    /**
     * It keeps no state, so this one instance can serve any number of dialogs.
     */
    public static final SheetShowListener INSTANCE = new SheetShowListener();

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Open the bottom sheet fully expanded
        FrameLayout bottomSheet = ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
        // If the dialog has no sheet container, nothing happens.
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            // With the peek height equal to the screen height, even the collapsed state covers the
            // whole screen.
            behavior.setPeekHeight(DimensUtils.getScreenHeight());
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
