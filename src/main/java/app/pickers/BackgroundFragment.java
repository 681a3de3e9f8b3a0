/*
 * Bottom-sheet fragment for choosing a background. It shows a three-column grid of images named by
 * the palette's "Background" list, a button that opens the gallery and a button that opens a color
 * picker. onCreateView wires the views, installs a placeholder adapter and then swaps in the image
 * adapter through setItems. Each row loads its image with Glide and fades it in through a request
 * listener. A color chosen for the BACKGROUND target is painted onto the host's photo view as a
 * solid drawable.
 */
package app.pickers;

import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import app.ui.EmptyAdapter;
import app.base.BaseFragment;
import app.dialogs.ColorPickerDialog;
import app.palette.ColorPalette;
import app.sticker.ActionClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import maa.orenji.photo_collage_photo_editor.R;
import maa.orenji.photo_collage_photo_editor.ui.activities.MainActivity;
import maa.orenji.photo_collage_photo_editor.ui.views.imageTextButton.ImageTextButton;

public class BackgroundFragment extends BaseFragment implements ColorPickerDialog.ColorSelectListener {
    /**
     * This fragment's color callback and the gallery listener cast this field to MainActivity, so
     * it must hold that activity before either runs.
     */
    public BackgroundFragment.BackgroundHost host;
    public static final int MODE = 0;
    public View rootView;
    public ImageTextButton chooserButton, changeColorButton;
    /**
     * Created in onCreateView with this fragment as its listener; the dismiss listener also uses
     * it to show the background picker.
     */
    public ColorPickerDialog backgroundManager;
    public RecyclerView recyclerView;
    /**
     * Built on the first setItems call and reused afterwards.
     */
    public BackgroundAdapter backgroundAdapter;
    public TextView title;

    @Override
    public void onColorSelected(int color, ColorPickerDialog.ColorTarget colorTarget) {
        // A null host fails at once with a NullPointerException from requireNonNull.
        MainActivity mainActivity = ((MainActivity) host);
        Objects.requireNonNull(mainActivity);
        // Colors picked for any other target are ignored here.
        if (colorTarget == ColorPickerDialog.ColorTarget.BACKGROUND) {
            ColorDrawable drawable = new ColorDrawable(color);
            mainActivity.photoView.setImageDrawable(drawable);
        }
    }

    public interface BackgroundHost {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_background, container, false);
        // Views are wired only while the fragment is attached to an activity; otherwise the bare
        // layout is returned and the view fields stay null.
        if (this.getLifecycleActivity() != null && this.isAdded()) {
            this.backgroundManager = new ColorPickerDialog(this.getLifecycleActivity().getApplicationContext(), this.getLifecycleActivity());
            this.chooserButton = rootView.findViewById(R.id.chooser);
            this.changeColorButton = rootView.findViewById(R.id.changeColor);
            this.title = rootView.findViewById(R.id.wallpapers);
            this.recyclerView = rootView.findViewById(R.id.backgournd_recyclerview);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getLifecycleActivity(), 3);
            this.recyclerView.setLayoutManager(gridLayoutManager);
            // A placeholder adapter is attached first, and setItems then replaces it with the
            // image adapter.
            this.recyclerView.setAdapter(new EmptyAdapter());
            // Action 0 on the chooser opens the gallery, and action 1 on the title reloads the
            // background list.
            this.chooserButton.setOnClickListener(new BackgroundPickClickListener(this, 0));
            this.changeColorButton.setOnClickListener(new BackgroundDismissClickListener(this));
            this.title.setOnClickListener(new BackgroundPickClickListener(this, 1));
            this.setItems(new ColorPalette(this.getLifecycleActivity().getApplicationContext()).getNames("Background"));
            // Registering here routes color picks back to onColorSelected.
            backgroundManager.listener = this;

        }
        return rootView;
    }

    /**
     * Only the first call reads the array: it copies the names into a new list and builds the
     * adapter from it. Later calls just reattach the existing adapter. For example, a first call
     * with 10 names gives 10 cells, and a second call with 12 names still shows 10.
     */
    public final void setItems(String[] items) {
        if (this.backgroundAdapter == null) {
            this.backgroundAdapter = new BackgroundAdapter(new ArrayList<>(Arrays.asList(items)));
            this.recyclerView.setAdapter(this.backgroundAdapter);
        } else {
            this.recyclerView.setAdapter(this.backgroundAdapter);
        }
    }

    /**
     * The adapter uses the raw RecyclerView.Adapter type, so binding has to cast each holder.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter {
        // Outer fragment, read through the view holders
        public final BackgroundFragment outerFragment = BackgroundFragment.this;
        /**
         * Holds the image model strings, one per grid cell, which are passed straight to Glide's
         * load.
         */
        public ArrayList<String> items;

        public class BackgroundViewHolder extends RecyclerView.ViewHolder {
            // Outer adapter, read by the Glide targets and listeners
            public final BackgroundAdapter outerAdapter = BackgroundAdapter.this;
            public ImageView stickerImage;
            public ProgressBar progressBar;

            /**
             * Expects the row layout to contain imgSticker and a progress view. The spinner is
             * tinted dark orange, and a click on the row goes to an ActionClickListener.
             */
            public BackgroundViewHolder(View view) {
                super(view);
                this.stickerImage = view.findViewById(R.id.imgSticker);
                this.stickerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                this.progressBar = view.findViewById(com.mopub.mobileads.R.id.progress);
                this.progressBar.getIndeterminateDrawable().setColorFilter(BackgroundFragment.this.getResources().getColor(R.color.DarkOrange), PorterDuff.Mode.MULTIPLY);
                view.setOnClickListener(new ActionClickListener(this));
            }
        }

        public BackgroundAdapter(ArrayList<String> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // This cast holds because onCreateViewHolder only ever creates a BackgroundViewHolder.
            BackgroundFragment.BackgroundAdapter.BackgroundViewHolder holder = (BackgroundViewHolder) viewHolder;
            Objects.requireNonNull(holder);
            // DiskCacheStrategy.ALL caches both the source data and the decoded result on disk;
            // the same strategy is also set again on the request builder.
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            DiskCacheStrategy strategy = DiskCacheStrategy.ALL;
            options.diskCacheStrategy(strategy);
            // If the fragment has no activity the row is left unbound and its spinner keeps
            // showing.
            if (holder.outerAdapter.outerFragment.getLifecycleActivity() != null) {
                // The item is looked up by layout position rather than by the position argument.
                // The listener hides the spinner and fades the image in once the bitmap arrives.
                Glide.with(holder.outerAdapter.outerFragment.getLifecycleActivity()).asBitmap()
                        .apply(options)
                        .load(holder.outerAdapter.items.get(holder.getLayoutPosition()))
                        .diskCacheStrategy(strategy)
                        .listener(new BackgroundRowImageListener(holder))
                        .into(holder.stickerImage);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Background rows reuse the sticker row layout.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_sticker, viewGroup, false);
            return new BackgroundViewHolder(view);
        }
    }
}
