package app.dialogs;

import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.ui.StickerListAdapter;
import helpers.StickerRepository;
import listeners.StickerSelectListener;

/**
 * Switches the text panel to its sticker tab: it shows the sticker layout with a fade-in, hides
 * the text layout and restyles the tabs. It also attaches a fresh sticker adapter whose selection
 * callback records the chosen sticker on the panel.
 */
public class ShowStickerPanelListener implements View.OnClickListener{

    public ShowStickerPanelListener(TextPanel textPanel) {
        this.panel = textPanel;
    }

    public final TextPanel panel;

    @Override
    public void onClick(View v) {
                        panel.stickerLayout.setVisibility(View.VISIBLE);
                        panel.textLayout.setVisibility(View.GONE);
                        YoYo.with(Techniques.FadeIn).playOn(panel.stickerLayout);
                        // Tabs are reset before selecting, so only the sticker tab ends up styled
                        // as active.
                        TextPanel.resetTabs(panel);
                        panel.selectTab(panel.stickerTab);
                        // A new adapter is built on every tap of the tab.
                        StickerListAdapter stickerAdapter = new StickerListAdapter(panel.context,
                                StickerRepository.getStickers(), new StickerSelectListener() {
                            @Override
                            public void onStickerSelected(StickerRepository.Sticker sticker, int position) {
                                // The tapped sticker and its list position are stored on the
                                // panel; TextPanelClickListener later reads stickerType to decide
                                // whether the ad helper runs first.
                                panel.selectedSticker = sticker;
                                panel.stickerType = position;
                            }
                        });

                        panel.stickerRecycler.setAdapter(stickerAdapter);
    }
}
