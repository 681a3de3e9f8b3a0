/*
 * Runs on the main thread when a background task finishes, with one constructor for each caller it
 * serves. For Home it only closes the loading dialog. For FrameActivity and DrawActivity it also
 * closes the dialog and, given a non-empty path, returns that path as the "path" extra with
 * RESULT_OK and finishes the activity.
 */
package maa.orenji.photo_collage_photo_editor.ui.activities;

import android.app.Activity;
import android.content.Intent;

import io.reactivex.functions.Consumer;

/**
 * Main-thread result of a background task: Home's data load, or FrameActivity's and DrawActivity's
 * save, which hands the saved path back to the caller.
 */
public final class TaskResultConsumer implements Consumer<Object> {
    /**
     * Exactly one of these three is non-null, depending on the constructor used.
     */
    public final Home home;
    public final FrameActivity frameActivity;
    public final DrawActivity drawActivity;

    public TaskResultConsumer(Home home) {
        this.home = home;
        this.frameActivity = null;
        this.drawActivity = null;
    }

    public TaskResultConsumer(FrameActivity frameActivity) {
        this.home = null;
        this.frameActivity = frameActivity;
        this.drawActivity = null;
    }

    public TaskResultConsumer(DrawActivity drawActivity) {
        this.home = null;
        this.frameActivity = null;
        this.drawActivity = drawActivity;
    }

    @Override
    public void accept(Object result) {
        // Home's result value is never read.
        if (home != null) {
            if (home.loadingDialog.isShowing()) {
                home.loadingDialog.dismiss();
            }
            return;
        }
        Activity activity;
        if (frameActivity != null) {
            if (frameActivity.loadingDialog.isShowing()) {
                frameActivity.loadingDialog.dismiss();
            }
            activity = frameActivity;
        } else {
            if (drawActivity.loadingDialog.isShowing()) {
                drawActivity.loadingDialog.dismiss();
            }
            activity = drawActivity;
        }
        // A result that is not a String throws ClassCastException here.
        String path = (String) result;
        // A null or empty path closes the dialog but leaves the screen open with no result set.
        if (path != null && !path.isEmpty()) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("path", path));
            activity.finish();
        }
    }
}
