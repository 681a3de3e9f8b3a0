/*
 * Binds each StickerRepository.Sticker to a row whose text takes the style's background, colour,
 * asset font and optional glow, and paints the selectedbutton background behind the row at
 * selectedIndex. Each row's click listener is built from the adapter and that row's position.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import helpers.StickerRepository;
import listeners.StickerSelectListener;
import maa.orenji.photo_collage_photo_editor.R;

/**
 * The text-styles row: each row previews a style with its background, font and colour. The marker
 * sits on selectedIndex; a tap runs ColorClickListener.
 */
public class StickerListAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<StickerRepository.Sticker> stickers;
    public StickerSelectListener listener;
    /**
     * Starts at 0, so the first style is marked before any tap.
     */
    public int selectedIndex = 0;

    public StickerListAdapter(Context context, List<StickerRepository.Sticker> stickers, StickerSelectListener listener) {
        this.context = context;
        this.stickers = stickers;
        this.listener = listener;
    }

    public static class StyleViewHolder extends RecyclerView.ViewHolder {
        public TextView styleText;

        public StyleViewHolder(View view) {
            super(view);
            this.styleText = view.findViewById(R.id.styleText);
        }
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StyleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_text_style, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StyleViewHolder row = (StyleViewHolder) holder;
        StickerRepository.Sticker sticker = stickers.get(position);
        row.styleText.setBackgroundResource(sticker.backgroundRes);
        row.styleText.setTextColor(sticker.textColor);
        // Reads the font from assets/fonts/ by the sticker's font name, creating a new Typeface on
        // each bind.
        row.styleText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + sticker.font));
        if (sticker.effectEnabled) {
            // A radius of 4 with no offset draws the shadow as an even glow around the letters;
            // the else branch sets radius 0 so a recycled row loses a glow left from an earlier
            // style.
            row.styleText.setShadowLayer(4f, 0f, 0f, sticker.effectColor);
        } else {
            row.styleText.setShadowLayer(0f, 0f, 0f, 0);
        }
        if (position == selectedIndex) {
            row.itemView.setBackgroundResource(R.drawable.selectedbutton);
        } else {
            // Cleared explicitly because rows are recycled and may still carry the marker.
            row.itemView.setBackground(null);
        }
        row.itemView.setOnClickListener(new ColorClickListener(this, position));
    }
}
