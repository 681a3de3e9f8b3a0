package app.ui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder type that EmptyAdapter casts to; it takes no item view.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    protected BaseViewHolder() {
        super(null);
    }
}
