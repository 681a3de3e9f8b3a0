/*
 * Keeps text size and layout as state that refresh() rebuilds. With a background, the sticker
 * takes the background's intrinsic size, wraps the text inside a padding of a twentieth of the
 * width, and steps the text size down by 2px from the maximum until the layout fits or the minimum
 * is reached. Without one, it takes the unwrapped text's width and its layout's height. The
 * background and maximum-size setters refresh on their own, but changing text, paint or alignment
 * through the public fields needs refresh or resizeText before the next draw.
 */
package stickerkit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * A text sticker: the text laid out inside its background drawable, whose intrinsic size is the
 * sticker's size. The text size shrinks from the maximum until the text fits.
 */
public class TextSticker extends Sticker {
    public final Context context;
    public String text;
    public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    // True for styled text, false for plain text on the transparent background.
    public boolean hasBackground;
    public Drawable backgroundDrawable;
    // Outline around the letters: its colour and strength (0 or 1).
    public boolean effectEnabled;
    public int effectColor;
    public float effectAmount;

    /**
     * Both in pixels; the 6sp minimum is the floor for shrinking and for setMaxTextSize.
     */
    private float maxTextSize;
    private final float minTextSize;
    private StaticLayout textLayout;
    /**
     * Start at 1, and each later assignment is clamped to at least 1, so the sticker never has
     * zero size.
     */
    private int width = 1;
    private int height = 1;

    public TextSticker(Context context) {
        this.context = context;
        textPaint.setColor(Color.BLACK);
        // Converted with the font scale, e.g. 64px and 12px at a scaled density of 2.
        maxTextSize = toPx(32);
        minTextSize = toPx(6);
        textPaint.setTextSize(maxTextSize);
    }

    private float toPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    private int padding() {
        // A twentieth of the width, applied on all four sides: width 400 gives 20px, leaving 360
        // by height minus 40 for text.
        return backgroundDrawable == null ? 0 : width / 20;
    }

    private StaticLayout buildLayout(String content, int layoutWidth) {
        // Width clamped to at least 1 px; a null alignment falls back to centre, and include-pad
        // adds font padding to the layout height.
        return StaticLayout.Builder.obtain(content, 0, content.length(), textPaint, Math.max(1, layoutWidth))
                .setAlignment(alignment == null ? Layout.Alignment.ALIGN_CENTER : alignment)
                .setIncludePad(true)
                .build();
    }

    /**
     * Lays the text out again inside the background bounds, shrinking the text size from the
     * maximum until it fits.
     */
    public void refresh() {
        // Null text lays out as an empty one-line layout.
        String content = text == null ? "" : text;
        // Each refresh restarts at the maximum, so text that shrank grows back when shortened.
        float size = maxTextSize;
        textPaint.setTextSize(size);
        if (backgroundDrawable != null) {
            width = Math.max(1, backgroundDrawable.getIntrinsicWidth());
            height = Math.max(1, backgroundDrawable.getIntrinsicHeight());
        } else {
            // The widest line at maximum size, so text without a background wraps only at explicit
            // newlines.
            width = Math.max(1, (int) Math.ceil(StaticLayout.getDesiredWidth(content, textPaint)));
        }
        int innerWidth = width - 2 * padding();
        int innerHeight = height - 2 * padding();
        textLayout = buildLayout(content, innerWidth);
        if (backgroundDrawable == null) {
            // Height follows the laid-out text; nothing shrinks without a background.
            height = Math.max(1, textLayout.getHeight());
            return;
        }
        // Example: maximum 64px, minimum 12px, text too tall: tries 62, 60 and so on; the step is
        // clamped so the last try is exactly 12, and the loop stops there even if the text still
        // overflows.
        while (textLayout.getHeight() > innerHeight && size > minTextSize) {
            size = Math.max(minTextSize, size - 2);
            textPaint.setTextSize(size);
            textLayout = buildLayout(content, innerWidth);
        }
    }

    /**
     * Same as refresh.
     */
    public void resizeText() {
        refresh();
    }

    public void setBackgroundDrawable(Drawable drawable) {
        backgroundDrawable = drawable;
        refresh();
    }

    /**
     * The drawable becomes the background that the text is laid out in.
     */
    public void setDrawable(Drawable drawable) {
        setBackgroundDrawable(drawable);
    }

    /**
     * Sets the maximum text size in sp.
     */
    public void setMaxTextSize(float maxSizeSp) {
        // Kept at or above the minimum, so a tiny request still leaves a valid shrink range.
        maxTextSize = Math.max(minTextSize, toPx(maxSizeSp));
        refresh();
    }

    @Override
    public boolean isTextSticker() {
        return true;
    }

    @Override
    public Drawable getDrawable() {
        // Null without a background, so isNonBitmapSticker then reports true.
        return backgroundDrawable;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // Lays out on first draw if nothing has yet; later text changes are not picked up here.
        if (textLayout == null) {
            refresh();
        }
        int alpha = getAlpha();
        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(0, 0, width, height);
            backgroundDrawable.setAlpha(alpha);
            backgroundDrawable.draw(canvas);
        }
        canvas.save();
        // Left edge at the padding, text centred vertically: height 300 with a 100px layout shifts
        // down 100.
        canvas.translate(padding(), (height - textLayout.getHeight()) / 2f);
        // Saved because both passes change the shared paint's colour and alpha.
        int color = textPaint.getColor();
        if (effectEnabled && effectAmount > 0) {
            textPaint.setStyle(Paint.Style.STROKE);
            // An eighth of the text size times effectAmount, e.g. 64px text at amount 1 gives an
            // 8px outline; drawn first so the fill covers its inner half.
            textPaint.setStrokeWidth(textPaint.getTextSize() / 8f * effectAmount);
            textPaint.setColor(effectColor);
            // The effect colour's own alpha scaled by the sticker alpha, e.g. 255 and 128 give
            // 128.
            textPaint.setAlpha(Color.alpha(effectColor) * alpha / 255);
            textLayout.draw(canvas);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(color);
        }
        // Text colour alpha times sticker alpha over 255, rounded down by integer division.
        textPaint.setAlpha(Color.alpha(color) * alpha / 255);
        textLayout.draw(canvas);
        // Restoring the colour undoes the alpha change, so the next draw starts from the real text
        // colour.
        textPaint.setColor(color);
        canvas.restore();
    }
}
