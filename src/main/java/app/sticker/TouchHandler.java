/*
 * On each touch of the view it is attached to, clears the sticker view's icons, shows panel and
 * hides stickerPanel.
 */
package app.sticker;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import maa.orenji.photo_collage_photo_editor.ui.activities.MainActivity;

public final class TouchHandler implements View.OnTouchListener {
  public final MainActivity activity;
  @Override
  public final boolean onTouch(View view, MotionEvent motionEvent) {
    activity.stickerView.setIcons(new ArrayList());
    activity.panel.setVisibility(View.VISIBLE);
    activity.stickerPanel.setVisibility(View.GONE);
    // Returning false leaves the event unconsumed, so the view's own touch handling still runs.
    return false;
  }

  public TouchHandler(MainActivity activity) {
    this.activity = activity;
  }
}
