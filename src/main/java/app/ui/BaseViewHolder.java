package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder type that EmptyAdapter casts to; it holds the given item view.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    protected BaseViewHolder(View itemView) {
        super(itemView);
    }
}
