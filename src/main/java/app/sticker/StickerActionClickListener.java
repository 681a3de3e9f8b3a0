/*
 * Action 0 duplicates the selected sticker in a StickerView. A drawable sticker is copied from its
 * drawable's constant state. A text sticker is rebuilt as a new TextSticker with its text, colour,
 * typeface and background settings copied. Every copy takes the source's matrix, shifted 50 px
 * right and down. Action 1 hands the colour picker's selected colour to its listener and then
 * closes the dialog. The two constructors fix which owner and target types go with each action,
 * and onClick casts them back.
 */
package app.sticker;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.Objects;

import maa.orenji.photo_collage_photo_editor.R;
import maa.orenji.photo_collage_photo_editor.ui.activities.MainActivity;
import maa.orenji.photo_collage_photo_editor.ui.views.sticker.StickerView;

public final class StickerActionClickListener implements View.OnClickListener {
    public final Object owner;
    public final Object target;
    public final int action;

    public StickerActionClickListener(app.dialogs.ColorPickerDialog owner, app.dialogs.ColorPickerDialog.ColorTarget target) {
        this.action = 1;
        this.owner = owner;
        this.target = target;
    }

    public StickerActionClickListener(StickerEventListener owner, StickerView target) {
        this.action = 0;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {

            case 0: {
                // Duplicate the current sticker, offset slightly from the original
                StickerEventListener listener = (StickerEventListener) owner;
                StickerView stickerView = (StickerView) this.target;
                // Throws a NullPointerException at once if this listener was built with a null
                // owner.
                Objects.requireNonNull(listener);

                if (!stickerView.getCurrentSticker().isTextSticker()) {
                    stickerkit.Sticker sticker = (stickerkit.DrawableSticker) stickerView.getCurrentSticker();
                    Drawable drawable = stickerView.getCurrentSticker()
                            .getDrawable();
                    // A drawable without a ConstantState cannot be copied, so in that case nothing
                    // is added. mutate() gives the new drawable its own state, so later changes to
                    // the copy, such as alpha, do not affect the original.
                    if (drawable.getConstantState() != null) {
                        Drawable.ConstantState constantState = drawable.getConstantState();
                        drawable = constantState.newDrawable()
                                .mutate();
                        stickerkit.DrawableSticker clone = new stickerkit.DrawableSticker(drawable);
                        // The copied matrix is set after addSticker, so it replaces any placement
                        // that addSticker gives the clone.
                        stickerView.addSticker(clone);
                        clone.matrix.set(sticker.matrix);

                        // postTranslate applies after the existing transform, so the offset is in
                        // view pixels whatever the rotation or scale. For example, a sticker
                        // translated to (200, 300) gets a copy at (250, 350).
                        clone.matrix.postTranslate(50, 50);

                        stickerView.invalidate();
                    }
                } else {
                    stickerkit.TextSticker sticker = (stickerkit.TextSticker) stickerView.getCurrentSticker();
                    // Text copies go into the activity's stickerView rather than the target view
                    // used in the drawable branch.
                    MainActivity activity = listener.activity;
                    // Without a background, the clone copies alignment, text, colour and typeface
                    // and gets the transparent text background. With a background, it copies the
                    // background drawable and the effect settings, but not the alignment.
                    if (!sticker.hasBackground) {
                        stickerkit.TextSticker clone = new stickerkit.TextSticker(activity);
                        clone.alignment = sticker.alignment;
                        clone.text = sticker.text;
                        clone.refresh();
                        Drawable drawable = ContextCompat.getDrawable(
                                activity.getApplicationContext(), R.drawable.sticker_transparent_background_text);
                        // If ContextCompat.getDrawable returns null, the clone is left with no
                        // background drawable.
                        if (drawable != null) {
                            clone.setBackgroundDrawable(drawable);
                        }
                        clone.textPaint.setColor(sticker.textPaint.getColor());
                        // The maximum text size comes from TextColorProvider, not from the source
                        // sticker.
                        clone.setMaxTextSize(app.ads.TextColorProvider.getMaxTextSizeSp());
                        clone.textPaint.setTypeface(sticker.textPaint.getTypeface());
                        clone.refresh();
                        clone.hasBackground = false;
                        activity.stickerView.addSticker(clone);
                        clone.matrix.set(sticker.matrix);
                        clone.matrix.postTranslate(50, 50);
                        activity.stickerView.invalidate();
                    } else {
                        stickerkit.TextSticker clone = new stickerkit.TextSticker(activity);
                        clone.text = sticker.text;
                        clone.refresh();
                        clone.setBackgroundDrawable(sticker.backgroundDrawable);
                        clone.textPaint.setColor(sticker.textPaint.getColor());
                        clone.setMaxTextSize(app.ads.TextColorProvider.getMaxTextSizeSp());
                        clone.effectEnabled = sticker.effectEnabled;
                        clone.refresh();
                        clone.effectColor = sticker.effectColor;
                        clone.refresh();
                        // effectAmount is not copied. It is set to 1 when the effect is on and to
                        // 0 when it is off.
                        if (sticker.effectEnabled) {
                            clone.effectAmount = 1.0f;
                            clone.refresh();
                        } else {
                            clone.effectAmount = 0.0f;
                            clone.refresh();
                        }
                        clone.textPaint.setTypeface(sticker.textPaint.getTypeface());
                        clone.refresh();
                        clone.hasBackground = true;
                        activity.stickerView.addSticker(clone);
                        clone.matrix.set(sticker.matrix);
                        clone.matrix.postTranslate(50, 50);
                        activity.stickerView.invalidate();
                    }
                    // The resize button hides once stickers exist.
                    if (activity.resizeButton.getVisibility() == View.VISIBLE) {
                        activity.resizeButton.setVisibility(View.GONE);
                    }

                }
                return;
            }
            default: {
                app.dialogs.ColorPickerDialog dialog = (app.dialogs.ColorPickerDialog) owner;
                app.dialogs.ColorPickerDialog.ColorTarget colorTarget = (app.dialogs.ColorPickerDialog.ColorTarget) this.target;
                // A selectedColor of 0 counts as no choice: the listener is skipped, but the
                // dialog is still dismissed.
                int color = dialog.selectedColor;
                if (color != 0) {
                    dialog.listener.onColorSelected(color, colorTarget);

                }
                dialog.dialog.dismiss();
            }
        }
    }
}
