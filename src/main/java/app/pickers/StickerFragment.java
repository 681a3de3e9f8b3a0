/*
 * Builds a bottom-sheet sticker chooser with two tabs, eight colour chips and five girly category
 * buttons, each wired to its own click listener. Loading a list replaces urls, sets or hides the
 * credit line and puts a new adapter on the three-column grid. Grid rows load their URL with Glide
 * and send taps to ActionClickListener. The chosen bitmaps live in selectedBitmaps, shown in a
 * horizontal strip, and are reset each time the view is built. The sheet opens on the aesthetic
 * tab with the orange set.
 */
package app.pickers;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.base.BaseFragment;
import app.palette.ColorPalette;
import app.sticker.ActionClickListener;
import maa.orenji.photo_collage_photo_editor.R;

/**
 * Sticker chooser sheet: colour chips and girly lists fill the grid, tapped cells collect in the
 * chosen strip, and Apply hands them to the host.
 */
public class StickerFragment extends BaseFragment {
    public StickerHost host;
    public ColorPalette palette;
    /**
     * Backing list of the grid; loadStickers swaps in a new list, and the grid adapter reads this
     * field on every count and bind.
     */
    public List<String> urls = new ArrayList<>();
    public ArrayList<Bitmap> selectedBitmaps = new ArrayList<>();
    /**
     * Written in full because the inner StickerAdapter class hides the simple name inside this
     * class.
     */
    public app.ui.StickerAdapter selectedAdapter;
    // The chosen strip; the grid is stickersRecyclerView
    public RecyclerView recyclerView;
    public RecyclerView stickersRecyclerView;
    public View emptyView;
    public TextView licenseText;
    /**
     * Set to 0 by showStickers when the aesthetic tab opens.
     */
    public int currentTab;
    public View aestheticTab, otherTab;
    public View categoryLayout, stickerLayout;
    public CircleImageView goldButton, pinkButton, brownButton, greenButton, greyButton, orangeButton, redButton, blueButton;
    public View girlyOtherButton, girlyAnimalButton, girlyFoodButton, girlyTextButton, girlyCrownsButton;

    /**
     * The activity that receives the chosen stickers.
     */
    public interface StickerHost {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // One shared listener instance serves every dialog this sheet creates.
        dialog.setOnShowListener(SheetShowListener.INSTANCE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sticker, container, false);
        // The palette reads the category URL lists from the app's private preferences file.
        palette = new ColorPalette(requireContext().getApplicationContext());
        aestheticTab = view.findViewById(R.id.aesthetic);
        otherTab = view.findViewById(R.id.other);
        categoryLayout = view.findViewById(R.id.categoryLayout);
        stickerLayout = view.findViewById(R.id.stickerLayout);
        goldButton = view.findViewById(R.id.gold);
        pinkButton = view.findViewById(R.id.pink);
        brownButton = view.findViewById(R.id.brown);
        greenButton = view.findViewById(R.id.green);
        greyButton = view.findViewById(R.id.grey);
        orangeButton = view.findViewById(R.id.orange);
        redButton = view.findViewById(R.id.red);
        blueButton = view.findViewById(R.id.blue);
        girlyOtherButton = view.findViewById(R.id.girlyOther);
        girlyAnimalButton = view.findViewById(R.id.girlyAnimal);
        girlyFoodButton = view.findViewById(R.id.girlyFood);
        girlyTextButton = view.findViewById(R.id.girlyText);
        girlyCrownsButton = view.findViewById(R.id.girlyCrowns);
        licenseText = view.findViewById(R.id.license);
        emptyView = view.findViewById(R.id.empty);
        stickersRecyclerView = view.findViewById(R.id.stickersRecyclerView);
        stickersRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView = view.findViewById(R.id.selectedRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // Each opening starts with nothing chosen.
        selectedBitmaps.clear();
        // With the strip adapter dropped, emptyView is shown until something is chosen.
        selectedAdapter = null;
        emptyView.setVisibility(View.VISIBLE);

        // Category codes passed to CategoryClickListener: aesthetic tab 0, gold 1, other tab 2,
        // gallery 3, then pink 4, brown 5, green 6, grey 7, orange 8, red 9 and blue 10.
        aestheticTab.setOnClickListener(new CategoryClickListener(this, 0));
        goldButton.setOnClickListener(new CategoryClickListener(this, 1));
        otherTab.setOnClickListener(new CategoryClickListener(this, 2));
        view.findViewById(R.id.gallery).setOnClickListener(new CategoryClickListener(this, 3));
        pinkButton.setOnClickListener(new CategoryClickListener(this, 4));
        brownButton.setOnClickListener(new CategoryClickListener(this, 5));
        greenButton.setOnClickListener(new CategoryClickListener(this, 6));
        greyButton.setOnClickListener(new CategoryClickListener(this, 7));
        orangeButton.setOnClickListener(new CategoryClickListener(this, 8));
        redButton.setOnClickListener(new CategoryClickListener(this, 9));
        blueButton.setOnClickListener(new CategoryClickListener(this, 10));
        // The five girly buttons each get their own listener class instead of a code.
        girlyOtherButton.setOnClickListener(new GirlyOtherClickListener(this));
        girlyAnimalButton.setOnClickListener(new GirlyAnimalClickListener(this));
        girlyFoodButton.setOnClickListener(new GirlyFoodClickListener(this));
        girlyTextButton.setOnClickListener(new GirlyTextClickListener(this));
        girlyCrownsButton.setOnClickListener(new GirlyCrownsClickListener(this));
        view.findViewById(R.id.apply).setOnClickListener(new ApplyStickersClickListener(this));
        view.findViewById(R.id.clear).setOnClickListener(new ClearStickersClickListener(this));
        // Runs last because showStickers touches the tabs, chips, licence line and grid, which all
        // have to be found first.
        showStickers();
        return view;
    }

    /**
     * The aesthetic tab with its colour chips, starting on the orange set.
     */
    public void showStickers() {
        // Order matters: clearSelection removes every chip border before selectColor adds one, so
        // only the orange chip ends up ringed. When nothing is stored under "ORANGE", getNames
        // gives an empty array and the grid is empty, with the credit line still shown.
        currentTab = 0;
        clearColors();
        selectButton(aestheticTab);
        categoryLayout.setVisibility(View.VISIBLE);
        stickerLayout.setVisibility(View.GONE);
        clearSelection();
        selectColor(orangeButton);
        loadStickers(palette.getNames("ORANGE"), "Realoveps");
    }

    public void clearSelection() {
        for (CircleImageView chip : new CircleImageView[]{goldButton, pinkButton, brownButton, greenButton, greyButton, orangeButton, redButton, blueButton}) {
            chip.setBorderWidth(0);
        }
    }

    public void selectColor(CircleImageView chip) {
        // The border is 2 dp converted to pixels; at density 3.0 that is Math.round(6.0) = 6 px.
        chip.setBorderWidth(Math.round(2 * getResources().getDisplayMetrics().density));
    }

    /**
     * Both tabs unselected.
     */
    public void clearColors() {
        aestheticTab.setBackground(null);
        otherTab.setBackground(null);
    }

    public void selectButton(View button) {
        // clearColors and clearButtons undo this by setting the background to null.
        button.setBackgroundResource(R.drawable.selectedbutton);
    }

    public void clearButtons() {
        for (View button : new View[]{girlyOtherButton, girlyAnimalButton, girlyFoodButton, girlyTextButton, girlyCrownsButton}) {
            button.setBackground(null);
        }
    }

    /**
     * Shows items in the grid; a credit fills the licence line, and no credit hides it.
     */
    public void loadStickers(String[] items, String credit) {
        // Arrays.asList is fixed-size and backed by items, so copying into an ArrayList gives the
        // grid its own resizable list.
        urls = new ArrayList<>(Arrays.asList(items));
        if (credit != null) {
            // The credit replaces each "0" in the sticker_license text.
            licenseText.setText(getResources().getString(R.string.sticker_license).replace("0", credit));
            licenseText.setVisibility(View.VISIBLE);
        } else {
            licenseText.setVisibility(View.GONE);
        }
        // A fresh adapter per load makes the grid redraw from the new urls without any notify
        // call.
        stickersRecyclerView.setAdapter(new StickerAdapter(getContext()));
    }

    /**
     * Grid adapter over the fragment's urls.
     */
    public class StickerAdapter extends RecyclerView.Adapter {
        /**
         * As an inner class, the adapter reads the fragment's current urls directly in
         * getItemCount and binding.
         */
        public final StickerFragment outerFragment = StickerFragment.this;
        public Context context;

        public class StickerViewHolder extends RecyclerView.ViewHolder {
            public final StickerAdapter outerAdapter = StickerAdapter.this;
            public ImageView stickerImage;
            public ProgressBar progressBar;

            public StickerViewHolder(View view) {
                super(view);
                stickerImage = view.findViewById(R.id.imgSticker);
                stickerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                progressBar = view.findViewById(R.id.progress);
                // Tints the spinner's indeterminate drawable with DarkOrange using MULTIPLY;
                // context is the one loadStickers passed in.
                progressBar.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.DarkOrange), PorterDuff.Mode.MULTIPLY);
                view.setOnClickListener(new ActionClickListener(this));
            }
        }

        public StickerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sticker, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            StickerViewHolder holder = (StickerViewHolder) viewHolder;
            // DiskCacheStrategy.ALL keeps both the downloaded data and the decoded result on disk;
            // StickerRowImageListener gets this row's holder.
            Glide.with(context).asBitmap().load(urls.get(position)).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new StickerRowImageListener(holder)).into(holder.stickerImage);
        }
    }
}
