/*
 * Binds each PuzzleLayout in layoutData to a PuzzleView cell that draws inner and outer lines and
 * ignores touch. When selection is set, the cell fills its areas with those bitmaps in order. A
 * tap stores the layout's piece count and theme in selected and selectedTheme before calling the
 * listener, so the listener can read both fields. getItemCount treats a null layoutData as an
 * empty list.
 */
package maa.orenji.photo_collage_photo_editor.ui.collage;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import maa.orenji.photo_collage_photo_editor.R;

/**
 * Grid cells of the layout picker: each shows one layout as lines, and a tap reports the layout's
 * type (0 slanted, 1 straight) after storing its piece count and theme.
 */
public class LayoutAdapter extends RecyclerView.Adapter<LayoutAdapter.PuzzleViewHolder> {

    public interface OnPuzzleClickListener {
        void onPuzzleClick(int type);
    }

    public List<PuzzleLayout> layoutData;
    public List<Bitmap> selection;
    public int selected;
    public int selectedTheme;
    public OnPuzzleClickListener onPuzzleClickListener;

    public LayoutAdapter() {
    }

    public static class PuzzleViewHolder extends RecyclerView.ViewHolder {
        public final PuzzleView puzzleView;

        public PuzzleViewHolder(View itemView) {
            super(itemView);
            puzzleView = itemView.findViewById(R.id.layout_cell_puzzle);
        }
    }

    @Override
    public PuzzleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PuzzleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_puzzle_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(PuzzleViewHolder holder, int position) {
        final PuzzleLayout layout = layoutData.get(position);
        PuzzleView puzzleView = holder.puzzleView;
        puzzleView.setNeedDrawLine(true);
        puzzleView.setNeedDrawOuterLine(true);
        puzzleView.setTouchEnable(false);
        puzzleView.setLineColor(puzzleView.getResources().getColor(R.color.collage_cell_line));
        // setPuzzleLayout clears the view's old pieces first, so a recycled cell never keeps
        // images from the layout it showed before.
        puzzleView.setPuzzleLayout(layout);
        if (selection != null) {
            // addPiece stops once every area has a piece, so bitmaps beyond the layout's area
            // count are ignored.
            puzzleView.addPieces(selection);
        }
        holder.itemView.setOnClickListener(v -> {
            selected = layout.getPieceCount();
            selectedTheme = layout.getTheme();
            if (onPuzzleClickListener != null) {
                // Any layout that is not a SlotPuzzleLayout reports type 1.
                onPuzzleClickListener.onPuzzleClick(layout instanceof SlotPuzzleLayout ? 0 : 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return layoutData == null ? 0 : layoutData.size();
    }
}
