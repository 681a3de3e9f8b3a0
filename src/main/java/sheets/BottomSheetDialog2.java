package sheets;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The app's bottom sheet: a material BottomSheetDialog.
 */
public class BottomSheetDialog2 extends BottomSheetDialog {
    public BottomSheetDialog2(Context context) {
        super(context);
    }
}
