/*
 * Fills a RecyclerView with the adjust tools, one row per entry of the parallel ICONS and NAMES
 * arrays, and keeps one row highlighted. A tap stores the row in selectedIndex, asks the adapter
 * to redraw the old and new rows, then passes the index to the EditImageCallback.
 */
package adjust;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import handlers.EditImageCallback;
import maa.orenji.photo_collage_photo_editor.R;

/**
 * The adjust tools, one row each; the row index is the tool: 0 shadow, 1 brightness, 2 contrast,
 * 3 saturation, 4 temperature, 5 sharpen, 6 haze. A click selects the row and reports its index.
 */
public class AdjustAdapter extends RecyclerView.Adapter<AdjustAdapter.AdjustViewHolder> {
    /**
     * ICONS and NAMES are read at the same index, and the item count comes from ICONS, so NAMES
     * needs at least as many entries.
     */
    public static final int[] ICONS = {R.drawable.ic_adjust_shadow, R.drawable.ic_adjust_brightness,
            R.drawable.ic_adjust_contrast, R.drawable.ic_adjust_saturation, R.drawable.ic_adjust_temperature,
            R.drawable.ic_adjust_sharpen, R.drawable.ic_adjust_haze};
    public static final int[] NAMES = {R.string.adjust_shadow, R.string.adjust_brightness,
            R.string.adjust_contrast, R.string.adjust_saturation, R.string.adjust_temperature,
            R.string.adjust_sharpen, R.string.adjust_haze};

    public final Context context;
    public final EditImageCallback callback;
    /**
     * -1 means no row is highlighted; 0 to 6 marks that row.
     */
    public int selectedIndex = -1;

    public AdjustAdapter(Context context, EditImageCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return ICONS.length;
    }

    @Override
    public AdjustViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        return new AdjustViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adjustitem, parent, false));
    }

    @Override
    public void onBindViewHolder(AdjustViewHolder holder, final int position) {
        holder.icon.setImageResource(ICONS[position]);
        holder.name.setText(NAMES[position]);
        boolean selected = position == selectedIndex;
        holder.itemView.setSelected(selected);
        holder.name.setTextColor(selected ? Color.WHITE : ContextCompat.getColor(context, R.color.unselectedTextColor));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracing a tap on row 5 while row 2 is highlighted: previous is 2, so rows 2 and
                // 5 are redrawn, and on rebinding only row 5 matches selectedIndex and gets white
                // text. With nothing selected, previous is -1 and only the tapped row is redrawn.
                int previous = selectedIndex;
                selectedIndex = position;
                if (previous >= 0) notifyItemChanged(previous);
                notifyItemChanged(position);
                callback.accept(position);
            }
        });
    }

    public static class AdjustViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public AdjustViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.adjustIcon);
            name = view.findViewById(R.id.adjustName);
        }
    }
}
