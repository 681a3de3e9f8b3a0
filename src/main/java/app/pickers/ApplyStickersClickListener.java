/*
 * Handles the apply button of the sticker sheet. If nothing has been collected it shows a short
 * toast; otherwise it hands each collected bitmap to the host activity and closes the sheet.
 */
package app.pickers;

import android.graphics.Bitmap;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;

import maa.orenji.photo_collage_photo_editor.R;
import maa.orenji.photo_collage_photo_editor.ui.activities.MainActivity;

public class ApplyStickersClickListener implements View.OnClickListener {
    public final StickerFragment fragment;

    public ApplyStickersClickListener(StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A missing adapter and an empty list both count as no selection, because the selected
        // adapter is only created when the first picked bitmap arrives.
        if (fragment.selectedAdapter == null || fragment.selectedBitmaps.isEmpty()) {
            ToastUtils.showShort(this.fragment.getResources().getString(R.string.no_sticker_selected));
        } else {
            ArrayList<Bitmap> bitmaps = this.fragment.selectedBitmaps;
            MainActivity stickerHost = (MainActivity) this.fragment.host;
            // The hint view is hidden before any sticker reaches the host.
            if (stickerHost.hintView.getVisibility() == View.VISIBLE) {
                stickerHost.hintView.setVisibility(View.GONE);
            }
            for (Bitmap bitmap : bitmaps) {
                stickerHost.trimBitmap(bitmap, false);
            }
            // The sheet is dismissed only after every bitmap has been passed on.
            this.fragment.dismiss();
        }
    }
}
