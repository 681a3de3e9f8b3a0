/*
 * Handles a tap on an effect row: moves the adapter's selection to this position, redraws the old
 * and new rows, then loads that effect's bitmap with Glide into an EffectLoadCallback for the
 * position.
 */
package app.ui;

import android.view.View;

import app.listener.EffectSelectListener;
import app.sticker.EffectLoadCallback;
import app.sticker.EffectSelectHandler;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class EffectClickListener implements View.OnClickListener {
    public final EffectAdapter adapter;
    public final int position;

    public EffectClickListener(EffectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        int previousPosition = adapter.selectedIndex;
        adapter.selectedIndex = position;
        adapter.notifyItemChanged(previousPosition);
        adapter.notifyItemChanged(position);
        EffectSelectListener callback = adapter.callback;
        int effectId = adapter.effectIds[position];
        // The callback must be an EffectSelectHandler, whose activity supplies the application
        // context; any other listener type throws ClassCastException here.
        EffectSelectHandler handler = (EffectSelectHandler) callback;
        RequestBuilder request = Glide.with(handler.activity.getApplicationContext()).asBitmap().load(effectId);
        request.into(new EffectLoadCallback(handler, position));
    }
}
