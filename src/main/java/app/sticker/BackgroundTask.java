/*
 * Runs one of four jobs as a Callable: writing a given bitmap to a PNG at a ProcessActivity's or
 * MainActivity's output file, copying sticker URL lists from a network response into the Home
 * screen's preferences, or rendering MainActivity's current sticker into a new PNG file. Each
 * constructor sets type, target and arg together, and call() casts target and arg according to
 * type, so the three must stay in step. HomeDataCallback wraps the type 0 task in an observable
 * that runs it on the io scheduler and delivers its result on the main thread.
 */
package app.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.core.FileUtils;
import kotlin.jvm.internal.Intrinsics;
import maa.orenji.photo_collage_photo_editor.ui.activities.Home;
import maa.orenji.photo_collage_photo_editor.ui.activities.MainActivity;
import maa.orenji.photo_collage_photo_editor.ui.collage.ProcessActivity;
import maa.orenji.photo_collage_photo_editor.util.network.Data;

/**
 * One task class covers four uses, chosen by type, which only the constructors set. Type 3 has no
 * case of its own and falls to default, so any other value also runs the ProcessActivity branch.
 */
public final class BackgroundTask implements Callable {
  /**
   * 0 saves the Home sticker lists, 1 renders the current sticker, 2 saves a MainActivity bitmap,
   * and 3 saves a ProcessActivity bitmap.
   */
  public final int type;
  /**
   * Held as Object and cast in call() to the class the type expects; a mismatch surfaces as a
   * ClassCastException thrown from call().
   */
  public final Object target;
  public final Object arg;
  @Override
  public final Object call() throws Exception {
  // default is written first, but Java uses it only when no case label matches, so its place in
  // the switch does not change which branch runs.
  switch (this.type) {
    default:
      ProcessActivity process = (ProcessActivity) this.target;
      Bitmap resultBitmap = (Bitmap) this.arg;
      // A failed write is passed on to the caller's error handler instead of returning the path.
      return FileUtils.writePng(resultBitmap, process.outputFile);

    case 0:
      Home home = (Home) this.target;
      retrofit2.Response response = (retrofit2.Response) this.arg;
      // Fourteen lists, one per preference key. Their names do not track the keys:
      // greyWorldSticker fills ORANGE, navySticker fills RED, greenSticker fills PINK, pinkSticker
      // fills GREY and orangeSticker fills GREEN.
      ArrayList<String> backSticker = new ArrayList();
      ArrayList<String> navySticker = new ArrayList();
      ArrayList<String> orangeSticker = new ArrayList();
      ArrayList<String> pinkSticker = new ArrayList();
      ArrayList<String> greyWorldSticker = new ArrayList();
      ArrayList<String> greenSticker = new ArrayList();
      ArrayList<String> gold = new ArrayList();
      ArrayList<String> brown = new ArrayList();
      ArrayList<String> blue = new ArrayList();
      ArrayList<String> other = new ArrayList();
      ArrayList<String> animal = new ArrayList();
      ArrayList<String> food = new ArrayList();
      ArrayList<String> text = new ArrayList();
      ArrayList<String> crowns = new ArrayList();
      // Retrofit gives a null body for an unsuccessful response; in that case nothing is saved and
      // isTutorialShown is returned as it was.
      if (response.body() != null) {
        home.preferences.save("state", ((Data) response.body()).getState());

        // Each loop copies the URL of every item in array order, and the list is stored under its
        // key straight after. A null array or item throws here, which leaves the keys not yet
        // reached unchanged and skips setting isTutorialShown.
        for(int i = 0; i < ((Data) response.body()).getBackground().length; ++i) {
          backSticker.add(((Data) response.body()).getBackground()[i].getUrl());
        }

        home.preferences.saveList("Background", backSticker);

        for(int i = 0; i < ((Data) response.body()).getORANGE().length; ++i) {
          greyWorldSticker.add(((Data) response.body()).getORANGE()[i].getUrl());
        }

        home.preferences.saveList("ORANGE", greyWorldSticker);

        for(int i = 0; i < ((Data) response.body()).getRED().length; ++i) {
          navySticker.add(((Data) response.body()).getRED()[i].getUrl());
        }

        home.preferences.saveList("RED", navySticker);

        for(int i = 0; i < ((Data) response.body()).getPINK().length; ++i) {
          greenSticker.add(((Data) response.body()).getPINK()[i].getUrl());
        }

        home.preferences.saveList("PINK", greenSticker);

        for(int i = 0; i < ((Data) response.body()).getGREY().length; ++i) {
          pinkSticker.add(((Data) response.body()).getGREY()[i].getUrl());
        }

        home.preferences.saveList("GREY", pinkSticker);

        for(int i = 0; i < ((Data) response.body()).getGREEN().length; ++i) {
          orangeSticker.add(((Data) response.body()).getGREEN()[i].getUrl());
        }

        home.preferences.saveList("GREEN", orangeSticker);

        for(int i = 0; i < ((Data) response.body()).getGOLD().length; ++i) {
          gold.add(((Data) response.body()).getGOLD()[i].getUrl());
        }

        home.preferences.saveList("GOLD", gold);

        for(int i = 0; i < ((Data) response.body()).getBROWN().length; ++i) {
          brown.add(((Data) response.body()).getBROWN()[i].getUrl());
        }

        home.preferences.saveList("BROWN", brown);

        for(int i = 0; i < ((Data) response.body()).getBLUE().length; ++i) {
          blue.add(((Data) response.body()).getBLUE()[i].getUrl());
        }

        home.preferences.saveList("BLUE", blue);

        for(int i = 0; i < ((Data) response.body()).getGirlyOtherList().length; ++i) {
          other.add(((Data) response.body()).getGirlyOtherList()[i].getUrl());
        }

        home.preferences.saveList("GirlyOtherList", other);

        for(int i = 0; i < ((Data) response.body()).getGirlyAnimalList().length; ++i) {
          animal.add(((Data) response.body()).getGirlyAnimalList()[i].getUrl());
        }

        home.preferences.saveList("GirlyAnimalList", animal);

        for(int i = 0; i < ((Data) response.body()).getGirlyFoodList().length; ++i) {
          food.add(((Data) response.body()).getGirlyFoodList()[i].getUrl());
        }

        home.preferences.saveList("GirlyFoodList", food);

        for(int i = 0; i < ((Data) response.body()).getGirlyTextList().length; ++i) {
          text.add(((Data) response.body()).getGirlyTextList()[i].getUrl());
        }

        home.preferences.saveList("GirlyTextList", text);

        for(int i = 0; i < ((Data) response.body()).getGirlyCrownsList().length; ++i) {
          crowns.add(((Data) response.body()).getGirlyCrownsList()[i].getUrl());
        }

        home.preferences.saveList("GirlyCrownsList", crowns);
        // Reached only after all fourteen lists have been saved.
        home.isTutorialShown = true;
      }

      // Returned boxed as a Boolean for the subscriber.
      return home.isTutorialShown;

    case 1:
      MainActivity activity = (MainActivity) this.target;
      String path = (String) this.arg;

      // The sticker file is created before checking for a current sticker; with none selected it
      // is deleted and an empty path is returned.
      File file = FileUtils.createFile(path, ".png");
      String imagePath = file.getAbsolutePath();
      OutputStream outputStream = null;
      try {
        // The stream is opened before the sticker check, so an empty file exists for a moment even
        // when nothing gets written.
        outputStream = new FileOutputStream(file);
        if (activity.stickerView.getCurrentSticker() != null) {
          Drawable drawable = activity.stickerView.getCurrentSticker().getDrawable();
          // Throws if the current sticker has no drawable; the catch below prints and rethrows
          // that exception.
          kotlin.jvm.internal.Intrinsics.checkNotNullParameter(drawable, "drawable");
          int intrinsicWidth = drawable.getIntrinsicWidth();
          int intrinsicHeight = drawable.getIntrinsicHeight();
          Bitmap bitmap;
          if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            // For a BitmapDrawable whose bitmap matches the intrinsic size, the bitmap is used
            // directly; otherwise a copy scaled to that size is made with filtering on.
            if (intrinsicWidth == bitmapDrawable.getIntrinsicWidth() && intrinsicHeight == bitmapDrawable.getIntrinsicHeight()) {
              bitmap = bitmapDrawable.getBitmap();
              Intrinsics.checkNotNullExpressionValue(bitmap, "bitmap");
            } else {
              bitmap = Bitmap.createScaledBitmap(bitmapDrawable.getBitmap(), intrinsicWidth, intrinsicHeight, true);
              Intrinsics.checkNotNullExpressionValue(bitmap, "createScaledBitmap(bitmap, width, height, true)");
            }
          } else {
            // The drawable's on-screen bounds are saved so they can be put back after it is drawn
            // at the origin.
            Rect rect = drawable.getBounds();
            Intrinsics.checkNotNullExpressionValue(rect, "bounds");
            int left = rect.left;
            int top = rect.top;
            int right = rect.right;
            int bottom = rect.bottom;
            // A drawable with no intrinsic size reports -1, and createBitmap then throws. That
            // exception is printed below and passed on.
            bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
            // Drawing at 0,0 with the intrinsic size fills the new bitmap exactly; restoring the
            // old bounds right after keeps the sticker where it was in the view.
            drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
            drawable.draw(new Canvas(bitmap));
            drawable.setBounds(left, top, right, bottom);
            Intrinsics.checkNotNullExpressionValue(bitmap, "bitmap");
          }

          // PNG is lossless, so the quality value of 100 has no effect on the output.
          bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } else {
          // Deleted while the stream is still open; the finally block closes the stream
          // afterwards. Callers can test the returned path for emptiness to detect this case.
          file.delete();
          imagePath = "";
        }
      } catch (Exception e) {
        // Logged and rethrown, so call() fails instead of returning a path.
        e.printStackTrace();
        throw e;
      } finally {
        // Runs after both the sticker and the no-sticker paths, and after an exception.
        if (outputStream != null) {
          outputStream.close();
        }
      }

      return imagePath;

    case 2:
      // activity is the variable declared in case 1; a switch body is a single scope, so it is
      // reassigned here instead of being declared again.
      activity = (MainActivity) this.target;
      Bitmap imageBitmap = (Bitmap) this.arg;
      // A failed write is passed on to the caller's error handler instead of returning the path.
      return FileUtils.writePng(imageBitmap, activity.outputFile);
    }
  }

  /**
   * Type 0: arg is the Retrofit response whose body holds the sticker data.
   */
  public BackgroundTask(Home home, retrofit2.Response response) {
    this.type = 0;
    this.target = home;
    this.arg = response;
  }

  /**
   * Type 1: path is passed to FileUtils.createFile together with the .png suffix.
   */
  public BackgroundTask(MainActivity activity, String path) {
    this.type = 1;
    this.target = activity;
    this.arg = path;
  }

  /**
   * Type 2: the bitmap is written to activity.outputFile.
   */
  public BackgroundTask(MainActivity activity, Bitmap bitmap) {
    this.type = 2;
    this.target = activity;
    this.arg = bitmap;
  }

  /**
   * Type 3, which call() handles in its default branch, writing the bitmap to activity.outputFile.
   */
  public BackgroundTask(ProcessActivity activity, Bitmap bitmap) {
    this.type = 3;
    this.target = activity;
    this.arg = bitmap;
  }
}
