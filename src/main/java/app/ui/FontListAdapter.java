/*
 * RecyclerView adapter that lists the font files in the app's assets/fonts folder, one row per
 * file name. The constructor reads that listing once. Each row's TextView shows the same app name
 * string and white text, and a bind draws it in that row's font, loaded from its asset path. Taps
 * go to an ActionClickListener built from the holder.
 */
package app.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import listeners.FontSelectListener;
import app.sticker.ActionClickListener;

import com.karumi.dexter.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FontListAdapter extends RecyclerView.Adapter {
    public FontSelectListener callback;

    public Context context;

    public List<String> fontNames;

    public LayoutInflater inflater;

    public int layoutId;

    public FontListAdapter(Context context, int layoutId, FontSelectListener listener) {
        List<String> asList;
        AssetManager assets = context.getAssets();
        ArrayList names = new ArrayList();
        List<String> fontFiles = null;
        // A failing or null listing leaves the name list empty instead of aborting construction;
        // an IOException is only printed.
        try {
            String[] files = assets.list("fonts");
            if (files != null) {
                asList = new ArrayList<>(Arrays.asList(files));
            } else {
                asList = null;
            }
            fontFiles = asList;
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (fontFiles != null) {
            names.addAll(fontFiles);
        }
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.fontNames = names;
        this.layoutId = layoutId;
        this.callback = listener;

    }

    public int getItemCount() {
        return this.fontNames.size();
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {
        /**
         * Exposes the enclosing adapter through the holder.
         */
        public final FontListAdapter adapter = FontListAdapter.this;
        public TextView textView;


        public FontViewHolder(View view) {
            super(view);
            this.textView = view.findViewById(maa.orenji.photo_collage_photo_editor.R.id.txt_result);
            // Every row shows the same sample text; only the typeface differs between rows.
            this.textView.setText(FontListAdapter.this.context.getResources().getString(R.string.app_name));
            this.textView.setTextColor(Color.WHITE);
            view.setOnClickListener(new ActionClickListener(this));

        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FontViewHolder(this.inflater.inflate(this.layoutId, viewGroup, false));
    }

    /**
     * A new Typeface is created from the asset on every bind; prefixing fonts/ rebuilds the path
     * that was listed in the constructor.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FontViewHolder) holder).textView.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/" + fontNames.get(position)));
    }
}
