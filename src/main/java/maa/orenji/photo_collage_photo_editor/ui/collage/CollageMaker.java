/*
 * Shows a fullscreen three-column grid of collage layouts and, when one is picked, opens
 * ProcessActivity to edit it. The grid's LayoutAdapter gets its list of layouts and its click
 * callback through public fields that are assigned here. The callback later reads the adapter's
 * selected and selectedTheme fields and sends them to ProcessActivity as the "piece_size" and
 * "theme_id" extras, along with the "type" value it is given. The activity keeps no other state,
 * and the back button just finishes it.
 */
package maa.orenji.photo_collage_photo_editor.ui.collage;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rey.material.widget.ImageButton;

import collage.util.CollageUtils;

import base.BaseActivity;

import app.ui.EmptyAdapter;

import java.util.ArrayList;

import maa.orenji.photo_collage_photo_editor.R;

public class CollageMaker extends BaseActivity {

    public RecyclerView puzzleList;
    public ImageButton backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // requestWindowFeature has to run before setContentView, because the platform rejects
         // feature requests once content has been added.
         requestWindowFeature(Window.FEATURE_NO_TITLE);
         getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_collage);
        TextView title = findViewById(R.id.title);
        puzzleList = findViewById(R.id.puzzleItems);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),3);
        puzzleList.setHasFixedSize(true);
        puzzleList.setLayoutManager(gridLayoutManager);
        // The EmptyAdapter is attached first and then swapped for the LayoutAdapter below, once
        // that adapter exists.
        puzzleList.setAdapter(new EmptyAdapter());

        title.setTypeface(CollageUtils.getLemonBoldFont(getApplicationContext()));

        backButton = findViewById(R.id.back);

        // The array holds the same placeholder drawable nine times, the same list ProcessActivity
        // uses to fill collage pieces.
        int[] items = {R.drawable.add_collage, R.drawable.add_collage,
                R.drawable.add_collage, R.drawable.add_collage,
                R.drawable.add_collage, R.drawable.add_collage,
                R.drawable.add_collage, R.drawable.add_collage,
                R.drawable.add_collage};
        for (int i = 0; i < items.length; i++) {
            // submit() starts each bitmap load without a view target, and the returned futures are
            // not kept, so the only effect is the load itself.
            Glide.with(this).asBitmap().load(items[i]).submit();
        }

        LayoutAdapter adapter = new LayoutAdapter();
        puzzleList.setAdapter(adapter);

        // The adapter shows layouts in this order: simple two- and three-piece layouts first, then
        // template layouts for two through nine pieces.
        ArrayList<PuzzleLayout> puzzleLayouts = new ArrayList<>();
        puzzleLayouts.addAll(CollageUtils.createSimpleLayouts(2));
        puzzleLayouts.addAll(CollageUtils.createSimpleLayouts(3));
        puzzleLayouts.addAll(CollageUtils.createLayoutsByTemplate(2));
        puzzleLayouts.addAll(CollageUtils.createLayoutsByTemplate(3));
        puzzleLayouts.addAll(CollageUtils.createLayoutsByTemplate(4));
        puzzleLayouts.addAll(CollageUtils.createLayoutsByTemplate(5));
        puzzleLayouts.addAll(CollageUtils.createLayoutsByTemplate(6));
        puzzleLayouts.addAll(CollageUtils.createLayoutsByTemplate(7));
        puzzleLayouts.addAll(CollageUtils.createLayoutsByTemplate(8));
        puzzleLayouts.addAll(CollageUtils.createLayoutsByTemplate(9));

        // The data fields are assigned directly instead of through a setter, so
        // notifyDataSetChanged is needed for the grid to redraw.
        adapter.layoutData = puzzleLayouts;
        adapter.selection = null;
        adapter.notifyDataSetChanged();
        // For type 0, selected maps as 2→2, 3→3, 4–9→3, anything else→1. ProcessActivity turns
        // these into Two, Six and FourSlotLayout. For type 1, selected passes through unchanged.
        adapter.onPuzzleClickListener = type -> {

            // The extras are read from the adapter when the click happens, not when the listener
            // is created, so they reflect the latest selection and theme.
            Intent intent = new Intent(CollageMaker.this,ProcessActivity.class);
            intent.putExtra("type",type);
            intent.putExtra("theme_id", adapter.selectedTheme);
            switch (type)
            {
                case 0:
                    switch (adapter.selected)
                    {
                        case 2:
                            intent.putExtra("piece_size",2);
                            startActivity(intent);
                            break;
                        case 3:
                            intent.putExtra("piece_size",3);
                            startActivity(intent);
                            break;
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                            intent.putExtra("piece_size",3);
                            startActivity(intent);
                            break;

                        default:
                            intent.putExtra("piece_size",1);
                            startActivity(intent);
                    }
                    break;

                // A type other than 0 or 1 starts nothing.
                case 1:
                    intent.putExtra("piece_size",adapter.selected);
                    startActivity(intent);

            }
        };

        // Back only finishes this screen and starts nothing else.
        backButton.setOnClickListener(view -> CollageMaker.this.finish());
    }
}
