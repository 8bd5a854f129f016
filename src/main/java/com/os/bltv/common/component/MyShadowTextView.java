/*
 * Text view that draws its text with a small dark shadow (radius 2, offset 1.5 right and down) in
 * the normal sans-serif typeface.
 */
package com.os.bltv.common.component;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.os.bltv.R;

public class MyShadowTextView extends AppCompatTextView {

    public MyShadowTextView(final Context context) {
        this(context, null);
    }

    public MyShadowTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MyShadowTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void init(final Context context, final AttributeSet attrs) {

        // In the layout editor preview, init returns early, so neither shadow nor typeface is
        // applied there.
        if (isInEditMode()) {
            return;
        }
        setShadowLayer(2, 1.5F, 1.5F, ContextCompat.getColor(context, R.color.black_30));

        // Any exception from creating the typeface is printed and the current typeface is kept.
        try {
            setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
