package app.base;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Base of the editor's bottom-sheet choosers.
 */
public abstract class BaseFragment extends BottomSheetDialogFragment {

    /**
     * The activity the sheet is attached to, or null while it is detached.
     */
    public FragmentActivity getLifecycleActivity() {
        // Same as getActivity(), so callers must check for null before using it.
        return getActivity();
    }
}
