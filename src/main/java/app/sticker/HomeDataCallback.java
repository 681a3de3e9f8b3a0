package app.sticker;

import androidx.media2.player.j0_2;

import app.threading.MainThreadScheduler;
import maa.orenji.photo_collage_photo_editor.ui.activities.Home;
import maa.orenji.photo_collage_photo_editor.util.network.Data;

/**
 * This is the network callback for the Home sticker data. a handles a failure and b handles a
 * response.
 */
public class HomeDataCallback implements g9.d_2<Data> {
   public final Home home;

   public HomeDataCallback(Home home) {
      this.home = home;
   }

   @Override
   public void a(g9.b_2<Data> call, Throwable error) {
      // The failure UI is shown only when the loading dialog is still up and no update dialog is
      // already showing.
      if (this.home.updateChecker != null && !this.home.updateChecker.isDialogShowing() && this.home.loadingDialog.isShowing()) {
         this.home.updateChecker.showRatingOrError(false);
         this.home.loadingDialog.dismiss();
      }

   }

   @Override
   public void b(g9.b_2<Data> call, g9.z_2<Data> response) {
      Home target = this.home;
      // The response is processed off the main thread, and the result is delivered on the main
      // thread. The disposable is kept on Home.
      target.disposable = (new v6.b_2<>(new BackgroundTask(this.home, response))).e(a7.a_2.a).a(MainThreadScheduler.get()).b(new j0_2(this.home), com.mopub.mobileads.o_2.f);
   }
}
