package app.visibility;

import android.view.View;

import com.mopub.common.Preconditions;
import com.mopub.common.util.Utils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps the navigation bar hidden by re-applying the fixed visibility flags whenever the system
 * shows it again.
 */
public final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final View view;

    public SystemUiVisibilityListener(View view) {
        this.view = view;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Hide the system bars again as soon as the navigation bar comes back
        if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
            View target = view;
            AtomicLong counter = Utils.a;
            Preconditions.checkNotNull(target);
            // Sets all flags at once, so any flag not contained in this value is cleared on each
            // reapply.
            target.setSystemUiVisibility(4870);
        }
    }
}
