/*
 * Holds a bottom sheet and a listener for the bubble choice click handlers; the constructor fills
 * only context and activity, so dialog and listener must be assigned before a handler runs.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class DialogHost {
    public DialogHostListener listener;
    public interface DialogHostListener { }
    public Context context;
    public Activity activity;
    public BottomSheetDialog dialog;

    public DialogHost(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

}
