/*
 * Handles a tap on a frame row: moves the adapter's selection to this position and redraws the
 * previous and new rows. It then loads the frame bitmap with Glide straight into the handler
 * activity's frame view, at a square size from DimensUtils.getTargetSize(), with a
 * FrameLoadCallback listening for the result.
 */
package app.ui;

import android.view.View;

import display.DimensUtils;

import app.listener.FrameSelectListener;
import app.sticker.FrameLoadCallback;
import app.sticker.FrameSelectHandler;

import com.bumptech.glide.Glide;

public class FrameClickListener implements View.OnClickListener {
    public final FrameAdapter adapter;

    public final int position;

    public FrameClickListener(FrameAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        int previousPosition = adapter.selectedIndex;
        adapter.selectedIndex = position;
        adapter.notifyItemChanged(previousPosition);
        adapter.notifyItemChanged(position);
        FrameSelectListener callback = adapter.callback;
        int frameId = adapter.frameIds[position];
        // The adapter's callback must be a FrameSelectHandler; its activity supplies both the
        // context and the target ImageView.
        FrameSelectHandler handler = (FrameSelectHandler) callback;
        Glide.with(handler.activity.getApplicationContext()).asBitmap().load(frameId)
                .override(DimensUtils.getTargetSize(), DimensUtils.getTargetSize()).listener(new FrameLoadCallback(handler)).into(handler.activity.frameImageView);
    }
}
