/*
 * Holds the state of a sticker-picking bottom sheet: colour swatches, a license line and a grid of
 * sticker images loaded by URL. Whoever builds the sheet assigns the view fields, and click
 * handlers then call clearHighlights, highlightSelected and populateStickers to switch colour
 * sets. populateStickers refills the shared stickers list and attaches a new StickerAdapter. The
 * rows of that adapter read the list through getPanel and load each URL with Glide. Other handlers
 * read the listener field as a ProcessActivity.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.sticker.ActionClickListener;
import app.ads.DpUtils;
import maa.orenji.photo_collage_photo_editor.R;
import maa.orenji.photo_collage_photo_editor.ui.views.imageTextButton.ImageTextButton;
import app.palette.ColorPalette;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class StickerPanel {
    /**
     * Supplies the array of sticker URLs for a colour name such as ORANGE.
     */
    public ColorPalette palette;
    public RecyclerView stickerRecycler;
    public BottomSheetDialog dialog;
    /**
     * The tab label restyled as selected when the default style is applied.
     */
    public TextView tabView;

    /**
     * Cast to ProcessActivity by StickerPanelClickListener and StickerBitmapTarget, so it must
     * hold one before those run.
     */
    public StickerPanelListener listener;
    public CircleImageView colorPink;
    public CircleImageView colorBrown;
    public CircleImageView colorGold;
    public CircleImageView colorGreen;
    public CircleImageView colorBlue;
    public CircleImageView colorGrey;
    public CircleImageView colorRed;
    public CircleImageView colorOrange;
    public TextView licenseText;
    public ImageTextButton actionButton;

    public Context context;
    public Activity activity;
    /**
     * The adapter reads this list live through getPanel, so clearing and refilling it changes what
     * every attached adapter shows.
     */
    public List<String> stickers = new ArrayList<>();


    public interface StickerPanelListener {

    }

    /**
     * Only context, activity and palette are set here; the swatches, tabView, licenseText and
     * stickerRecycler must be assigned before any style method runs.
     */
    public StickerPanel(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        palette = new ColorPalette(context);
    }

    /**
     * Restyles tabView as selected, then shows the orange set exactly as the orange swatch click
     * does.
     */
    public final void selectDefaultStyle() {
        tabView.setBackground(null);
        tabView.setBackgroundResource(R.drawable.selectedbutton);
        clearHighlights();
        highlightSelected(colorOrange);
        populateStickers(palette.getStickersForColor("ORANGE"),"Fernvale");
    }


    public final void populateStickers(String[] urls, String credit) {
        // the license text carries a "0" placeholder for the credited name
        this.licenseText.setText(this.context.getResources().getString(R.string.sticker_license).replace("0", credit));
        // Contents are replaced rather than the list object, because adapters read this same list.
        if (!this.stickers.isEmpty()) {
            this.stickers.clear();
        }
        this.stickers.addAll(Arrays.asList(urls));
        // A new adapter is attached on every call so the grid rebinds from the new URLs; an empty
        // array leaves an empty grid.
        StickerAdapter adapter = new StickerAdapter(R.layout.row_sticker, this.context);
        stickerRecycler.setAdapter(adapter);
    }

    public final void highlightSelected(CircleImageView swatch) {
        // Converts 2 dp to pixels for the device density, so the ring looks the same size on every
        // screen.
        swatch.setBorderWidth(DpUtils.dpToPx(context, 2));
    }

    /**
     * Every swatch loses its border, so calling this before highlightSelected leaves only one
     * ring.
     */
    public final void clearHighlights() {
        colorPink.setBorderWidth(0);
        colorBrown.setBorderWidth(0);
        colorGold.setBorderWidth(0);
        colorGreen.setBorderWidth(0);
        colorBlue.setBorderWidth(0);
        colorGrey.setBorderWidth(0);
        colorRed.setBorderWidth(0);
        colorOrange.setBorderWidth(0);
    }


    /**
     * Raw Adapter type, so onBindViewHolder casts each holder back to StickerViewHolder.
     */
    public class StickerAdapter extends RecyclerView.Adapter {
        public int layoutId;
        public Context context;

        public class StickerViewHolder extends RecyclerView.ViewHolder{
            public ImageView stickerImage;
            public ProgressBar progressBar;

            public StickerViewHolder(View itemView) {
                super(itemView);
                this.stickerImage = itemView.findViewById(R.id.imgSticker);
                // Rows using row_sticker crop to fill the cell; any other layout fits the whole
                // image inside.
                if (StickerAdapter.this.layoutId == R.layout.row_sticker) {
                    this.stickerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    this.stickerImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
                this.progressBar = itemView.findViewById(R.id.progress);
                // Tints the spinner with the app's dark orange by multiplying over its drawable.
                this.progressBar.getIndeterminateDrawable().setColorFilter(StickerAdapter.this.context.getResources().getColor(R.color.DarkOrange), PorterDuff.Mode.MULTIPLY);
                // Row taps are handled by ActionClickListener, given this holder.
                itemView.setOnClickListener(new ActionClickListener(this));
            }

            public StickerAdapter getAdapter() {
                return StickerAdapter.this;
            }
        }

        public StickerAdapter(int layoutId, Context context) {
            this.layoutId = layoutId;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // Follows the panel's list, so the count changes as soon as populateStickers refills
            // it.
            return getPanel().stickers.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            StickerViewHolder holder = (StickerViewHolder) viewHolder;
            // The URL comes from the holder's layout position rather than the position argument.
            // Every load is cached on disk, and the load listener hides the spinner once the
            // bitmap arrives.
            Glide.with(this.context).asBitmap().load(this.getPanel().stickers.get(holder.getLayoutPosition())).diskCacheStrategy(DiskCacheStrategy.ALL).listener(new StickerImageLoadListener(holder)).into(holder.stickerImage);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return new StickerViewHolder(view);
        }

        public StickerPanel getPanel() {
            return StickerPanel.this;
        }
    }
}
