/*
 * Click handler for one sticker row: it moves the adapter's selection index to its position,
 * redraws the old and new rows, and hands the sticker at that position to the adapter's listener.
 */
package app.ui;

import android.view.View;

import helpers.StickerRepository;

import app.dialogs.TextPanel;

import listeners.StickerSelectListener;

public class ColorClickListener implements View.OnClickListener {
   public final StickerListAdapter adapter;

   public final int position;

   public ColorClickListener(StickerListAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   public void onClick(View view) {
      // The old index is read first so both rows get redrawn; tapping the selected row notifies it
      // twice.
      int previousPosition = this.adapter.selectedIndex;
      this.adapter.selectedIndex = this.position;
      this.adapter.notifyItemChanged(previousPosition);
      this.adapter.notifyItemChanged(this.position);
      StickerSelectListener listener = adapter.listener;
      StickerRepository.Sticker sticker = adapter.stickers.get(this.position);
      listener.onStickerSelected(sticker, position);

   }
}
