/*
 * Consumes the saved image path from a background save. For MainActivity (kind 0) it closes the
 * loading dialog and shows an ad through adHelper, leaving the edit-or-share step to
 * EditAdHandler. For ProcessActivity (kind 1, handled by default) it closes the dialog and edits
 * or shares at once.
 */
package app.sticker;

import android.content.Intent;

import app.core.FileUtils;
import maa.orenji.photo_collage_photo_editor.ui.activities.EditImage;
import maa.orenji.photo_collage_photo_editor.ui.activities.MainActivity;
import maa.orenji.photo_collage_photo_editor.ui.collage.ProcessActivity;

public final class ResultHandler implements io.reactivex.functions.Consumer<Object> {
  public final int kind;
  public final boolean edit;
  public final Object activity;
  @Override
  public void accept(Object result) {
  switch (kind) {
    // Reached for kind 1 and for any kind other than 0.
    default:
      ProcessActivity processActivity = (ProcessActivity) activity;
      if (processActivity.loadingDialog.isShowing())
        processActivity.loadingDialog.dismiss();

      String path = (String) result;
      // A null or empty path means nothing was saved; the loading dialog is already closed by this
      // point.
      if (path == null || path.isEmpty())
        return;

      if (edit) {
        new EditImage();
        Intent intent = new Intent(processActivity, EditImage.class);
        intent.putExtra("path", path);
        processActivity.startActivity(intent);
      } else
      {
        FileUtils.shareImage(path, processActivity.getApplicationContext());
      }
      break;
    case 0:
      MainActivity mainActivity = (MainActivity) activity;
      if (mainActivity.loadingDialog.isShowing())
        mainActivity.loadingDialog.dismiss();

      // The path is not checked here; EditAdHandler skips editing and sharing when it is null or
      // empty.
      mainActivity.adHelper.show(
new EditAdHandler(mainActivity, (String) result, edit));
      break;
    }
  }

  public ResultHandler(MainActivity activity, boolean edit) {
    this.kind = 0;
    this.activity = activity;
    this.edit = edit;
  }

  public ResultHandler(ProcessActivity activity, boolean edit) {
    this.kind = 1;
    this.activity = activity;
    this.edit = edit;
  }
}
