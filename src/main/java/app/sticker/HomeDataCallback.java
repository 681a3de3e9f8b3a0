/*
 * Receives the Home screen's sticker data request. On failure it calls showRatingOrError(false)
 * and closes the loading dialog. A response, successful or not, is processed by a type 0
 * BackgroundTask on the io scheduler; its result goes to TaskResultConsumer on the main thread and
 * its errors go to TaskErrorConsumer.HOME_DATA_LOAD.
 */
package app.sticker;


import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import maa.orenji.photo_collage_photo_editor.ui.activities.Home;
import maa.orenji.photo_collage_photo_editor.ui.activities.TaskErrorConsumer;
import maa.orenji.photo_collage_photo_editor.ui.activities.TaskResultConsumer;
import maa.orenji.photo_collage_photo_editor.util.network.Data;
import retrofit2.Call;
import retrofit2.Response;

/**
 * This is the network callback for the Home sticker data. onFailure handles a failure and
 * onResponse handles a response.
 */
public class HomeDataCallback implements retrofit2.Callback<Data> {
   public final Home home;

   public HomeDataCallback(Home home) {
      this.home = home;
   }

   @Override
   public void onFailure(Call<Data> call, Throwable error) {
      // Acts only while the loading dialog is up and the rating dialog is not, so a failure after
      // loading has ended, or while the rating dialog shows, changes nothing.
      if (this.home.ratingDialog != null && !this.home.ratingDialog.isDialogShowing() && this.home.loadingDialog.isShowing()) {
         this.home.ratingDialog.showRatingOrError(false);
         this.home.loadingDialog.dismiss();
      }

   }

   @Override
   public void onResponse(Call<Data> call, Response<Data> response) {
      Home target = this.home;
      // The subscription is kept in home.disposable, and any earlier subscription stored there is
      // overwritten.
      target.disposable = new rx.operators.ObservableFromCallable<>(new BackgroundTask(this.home, response)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TaskResultConsumer(this.home), TaskErrorConsumer.HOME_DATA_LOAD);

   }
}
