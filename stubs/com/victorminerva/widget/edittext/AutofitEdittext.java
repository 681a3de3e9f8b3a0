// Stand-in for the AutofitEdittext library widget (com.victorminerva.widget.edittext), which no
// registry serves: an EditText that shrinks its text size until the text fits the view.
package com.victorminerva.widget.edittext;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

public class AutofitEdittext extends AppCompatEditText {
    private static final float MIN_TEXT_SIZE_SP = 8f;
    private float maxTextSize;

    public AutofitEdittext(Context context) {
        super(context);
        maxTextSize = getTextSize();
    }

    public AutofitEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    public AutofitEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSize = getTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refit();
    }

    /** Steps the text size down from the starting size until the text fits the box or the minimum is reached. */
    private void refit() {
        if (maxTextSize == 0) {
            return;
        }
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float min = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP, getResources().getDisplayMetrics());
        CharSequence text = getText() == null ? "" : getText();
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        while (size > min) {
            paint.setTextSize(size);
            StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
            if (layout.getHeight() <= height) {
                break;
            }
            size -= 1f;
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, min));
    }
}
