/*
 * Keeps a view in immersive full-screen mode by reapplying the sticky immersive flags to it
 * whenever a visibility change shows that the navigation bar is no longer hidden.
 */
package app.visibility;

import android.view.View;

import com.mopub.common.Preconditions;

public final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final View view;

    public SystemUiVisibilityListener(View view) {
        this.view = view;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Hide the system bars again as soon as the navigation bar comes back
        if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
            // A null view fails this check before any flag is set.
            Preconditions.checkNotNull(view);
            // IMMERSIVE_STICKY lets the bars appear briefly after a swipe and hide again on their
            // own. LAYOUT_STABLE and LAYOUT_HIDE_NAVIGATION keep the layout from resizing as the
            // bars come and go.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
}
