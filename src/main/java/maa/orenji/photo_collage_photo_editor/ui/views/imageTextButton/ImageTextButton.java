/*
 * Builds a vertical, centred, clickable LinearLayout holding a 32dp square ImageView above a 12sp
 * TextView, optionally filled from the itb_icon and itb_text XML attributes. Only the image copies
 * the parent's drawable state; the label still follows selection because a ViewGroup passes
 * setSelected on to its children. The setters pass straight through to the children.
 */
package maa.orenji.photo_collage_photo_editor.ui.views.imageTextButton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import maa.orenji.photo_collage_photo_editor.R;

/**
 * A button showing an icon above a label. Selecting it selects both children, and the label
 * changes colour when selected.
 */
public class ImageTextButton extends LinearLayout {
    public final ImageView imageView;
    public final TextView textView;

    public ImageTextButton(Context context) {
        this(context, null);
    }

    public ImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        imageView = new ImageView(context);
        // The children are not clickable, so taps land on the layout; a state-list icon then
        // follows the layout's pressed and selected state.
        imageView.setClickable(false);
        imageView.setDuplicateParentStateEnabled(true);
        // 32dp converted to pixels and rounded, e.g. 64px square at density 2.
        int iconSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics()));
        addView(imageView, new LayoutParams(iconSize, iconSize));
        textView = new TextView(context);
        textView.setClickable(false);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // The first matching state set wins: selected gives DarkOrange, and the empty set matches
        // everything else. Putting the empty set first would mean the label never looks selected.
        textView.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{ContextCompat.getColor(context, R.color.DarkOrange), ContextCompat.getColor(context, R.color.unselectedTextColor)}));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Attributes are read only when inflated from XML; the one-argument constructor passes
        // null and leaves both children empty.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageTextButton);
            Drawable icon = a.getDrawable(R.styleable.ImageTextButton_itb_icon);
            // A missing attribute leaves the child as it is rather than clearing it.
            if (icon != null) {
                imageView.setImageDrawable(icon);
            }
            CharSequence text = a.getText(R.styleable.ImageTextButton_itb_text);
            if (text != null) {
                textView.setText(text);
            }
            // A TypedArray must be recycled once read.
            a.recycle();
        }
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * A single colour replaces the selected/unselected list, so the label stops changing colour on
     * selection.
     */
    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextTypeFace(Typeface typeface) {
        textView.setTypeface(typeface);
    }
}
