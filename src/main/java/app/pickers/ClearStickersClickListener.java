/*
 * Empties the sticker sheet's collected bitmaps, refreshes the selected list and shows the empty
 * view again; when nothing has been collected it only shows a toast.
 */
package app.pickers;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;

import maa.orenji.photo_collage_photo_editor.R;

public class ClearStickersClickListener implements View.OnClickListener {
    public final StickerFragment fragment;

    public ClearStickersClickListener(StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.selectedAdapter == null || fragment.selectedBitmaps.isEmpty()) {
            ToastUtils.showShort(this.fragment.getResources().getString(R.string.Already_empty));
        } else {
            // The list is cleared before the adapter is notified, so the refresh sees it empty.
            this.fragment.selectedBitmaps.clear();
            this.fragment.selectedAdapter.notifyDataSetChanged();
            this.fragment.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
