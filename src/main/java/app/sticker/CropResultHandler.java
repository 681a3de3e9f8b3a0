/*
 * Handles a saved image path delivered by an Rx subscription. It closes MainActivity's loading
 * dialog and ignores a null or empty path. Otherwise it either opens CropImageActivity on that
 * file for MainActivity.REQUEST_CROP or hands the path to startActivityWithExtra with the stored
 * host activity and request code.
 */
package app.sticker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

import maa.orenji.photo_collage_photo_editor.ui.activities.MainActivity;
import maa.orenji.photo_collage_photo_editor.ui.views.cropper.CropImageActivity;
import maa.orenji.photo_collage_photo_editor.ui.views.cropper.CropImageOptions;

public final class CropResultHandler implements io.reactivex.functions.Consumer<Object> {
  public final int requestCode;
  public final Activity hostActivity;
  public final boolean crop;
  public final MainActivity activity;

  @Override
  public void accept(Object result) {
    String path = (String) result;

    // Dismissed before the path check, so the dialog closes even when there is nothing to open.
    if (activity.loadingDialog.isShowing())
      activity.loadingDialog.dismiss();

    if (path == null || path.isEmpty())
      return;

    if (crop) {
      Uri uri = Uri.fromFile(new File(path));
      CropImageOptions options = new CropImageOptions();
      // The cropped result is requested as PNG.
      options.outputCompressFormat = Bitmap.CompressFormat.PNG;
      options.validate();
      options.validate();
      Intent intent = new Intent();
      intent.setClass(activity, CropImageActivity.class);
      // The source URI and the options travel in one Bundle stored under CROP_IMAGE_EXTRA_BUNDLE,
      // not as top-level extras.
      Bundle bundle = new Bundle();
      bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", uri);
      bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
      intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
      activity.startActivityForResult(intent, MainActivity.REQUEST_CROP);
    } else {
      // hostActivity and requestCode are used only on this non-crop path.
      activity.startActivityWithExtra(hostActivity, "path", path, requestCode);
    }
  }

  public CropResultHandler(MainActivity activity, boolean crop, Activity hostActivity, int requestCode) {
    this.activity = activity;
    this.crop = crop;
    this.hostActivity = hostActivity;
    this.requestCode = requestCode;
  }
}
