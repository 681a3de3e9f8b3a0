/*
 * Handles the text sheet's buttons by a kind fixed at construction. Kinds 0 to 2 set alignment on
 * both the panel and the input field and tint the matching button. Kind 3 closes the sheet. Any
 * other kind adds the result. On the sticker tab it either adds a text sticker through the
 * MainActivity or first passes it to the activity's ad helper. On the text tab it builds a
 * TextSticker from the panel's style and adds it to the activity's sticker view. Empty input shows
 * a toast and keeps the sheet open.
 */
package app.dialogs;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.Objects;

import app.sticker.PendingStyleAdHandler;
import androidx.core.content.ContextCompat;
import helpers.StickerRepository;
import app.ads.TextColorProvider;
import maa.orenji.photo_collage_photo_editor.R;
import maa.orenji.photo_collage_photo_editor.ui.activities.MainActivity;
import stickerkit.TextSticker;

public final class TextPanelClickListener implements View.OnClickListener {
    /**
     * 0, 1 and 2 are left, center and right alignment, 3 closes, and anything else adds.
     */
    public final int kind;
    public final TextPanel textPanel;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                textPanel.selectAlignButton(textPanel.alignLeftButton);
                this.textPanel.alignment = Layout.Alignment.ALIGN_NORMAL;
                // The input shows the same alignment as the layout.
                this.textPanel.textInput.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                return;
            case 1:
                textPanel.selectAlignButton(textPanel.alignCenterButton);
                this.textPanel.alignment = Layout.Alignment.ALIGN_CENTER;
                this.textPanel.textInput.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                return;
            case 2:
                textPanel.selectAlignButton(textPanel.alignRightButton);
                // ALIGN_OPPOSITE pairs with VIEW_END, so the preview matches the sticker's right
                // alignment in left-to-right text.
                this.textPanel.alignment = Layout.Alignment.ALIGN_OPPOSITE;
                this.textPanel.textInput.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                return;
            case 3:
                this.textPanel.dialog.dismiss();
                return;
            default:
                TextPanel panel = this.textPanel;
                // A visible sticker layout means the sticker tab is active, so its own
                // input is used.
                if (panel.stickerLayout.getVisibility() == View.VISIBLE) {
                    // Only the sticker tab's own field is checked here, not textInput.
                    if (!panel.stickerTextInput.getText().toString().isEmpty()) {
                        StickerRepository.Sticker sticker = panel.selectedSticker;
                        // With text but no sticker picked, nothing is added, yet the sheet still
                        // closes below.
                        if (sticker != null) {
                            TextPanel.TextPanelListener listener = panel.listener;
                            String text = panel.stickerTextInput.getText().toString();
                            int type = panel.stickerType;
                            MainActivity activity = (MainActivity) listener;
                            Objects.requireNonNull(activity);
                            // sticker types 4, 3 and 9 go through the ad helper before being added
                            ArrayList list = new ArrayList();
                            list.add(Integer.valueOf(4));
                            list.add(Integer.valueOf(3));
                            list.add(Integer.valueOf(9));
                            // contains compares boxed Integers by value, so a type of 4 matches
                            // the stored 4.
                            if (list.contains(type)) {
                                // The handler receives the activity, sticker, text and type, so
                                // nothing is added directly on this path.
                                activity.adHelper.show(
new PendingStyleAdHandler(activity, sticker, text, type));
                            } else {
                                activity.addTextSticker(sticker, text);
                            }
                        }
                    } else {
                        ToastUtils.showShort(panel.activity.getResources().getString(R.string.enter_text));
                        return;
                    }
                } else if (!panel.textInput.getText().toString().isEmpty()) {
                    String text = panel.textInput.getText().toString();
                    TextPanel.TextPanelListener listener = panel.listener;
                    Layout.Alignment alignment = panel.alignment;
                    int color = panel.textColor;
                    Typeface typeface = panel.typeface;
                    MainActivity mainActivity = (MainActivity) listener;
                    Objects.requireNonNull(mainActivity);
                    TextSticker textSticker = new TextSticker(mainActivity);
                    textSticker.alignment = alignment;
                    textSticker.text = text;
                    // Sizing runs once here and again after colour, max size and typeface are set,
                    // so the last sizing uses them.
                    textSticker.resizeText();
                    Drawable drawable = ContextCompat.getDrawable(mainActivity.getApplicationContext(), R.drawable.sticker_transparent_background_text);
                    // A missing drawable is skipped, and the sticker keeps its own default.
                    if (drawable != null) {
                        textSticker.setDrawable(drawable);
                    }
                    textSticker.textPaint.setColor(color);
                    textSticker.setMaxTextSize(TextColorProvider.getMaxTextSizeSp());
                    textSticker.textPaint.setTypeface(typeface);
                    textSticker.resizeText();
                    textSticker.hasBackground = false;
                    mainActivity.stickerView.addSticker(textSticker);
                    // The resize button is hidden once text is added.
                    if (mainActivity.resizeButton.getVisibility() == View.VISIBLE) {
                        mainActivity.resizeButton.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.showShort(panel.activity.getResources().getString(R.string.enter_text));
                    return;
                }
                // The sheet closes on every path except an empty field, which stays open for the
                // text the toast asks for.
                this.textPanel.dialog.dismiss();
                return;
        }
    }

    public TextPanelClickListener(TextPanel textPanel, int kind) {
        this.kind = kind;
        this.textPanel = textPanel;
    }
}
