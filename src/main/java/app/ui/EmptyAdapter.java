/*
 * RecyclerView adapter that always reports zero items, so there are no rows to create or bind.
 */
package app.ui;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyAdapter extends RecyclerView.Adapter {
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast only checks the holder type; nothing is bound.
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public int getItemCount() {
        return 0;
    }
}
