/*
 * Builds one styled label in the TextView from the layout. The prefix "UP:" is replaced by an icon
 * on a translucent box through UpTextSpan. The view's own text follows, drawn by VipColorSpan as
 * white glyphs with a pink-to-blue gradient outline. A translucent background span then covers the
 * whole string. RoundBackgroundColorSpan is a third span that draws a rounded box behind its text.
 */
package com.os.bltv.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.os.bltv.R;
import com.os.bltv.common.utils.DimenUtils;

public class TsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ts);

        init();
    }

    private void init() {
        TextView txt = findViewById(R.id.txt);
        // The text comes from the layout, so any content set there receives the same styling.
        String content = txt.getText().toString();
        SpannableStringBuilder Up = new SpannableStringBuilder("UP:");
        Drawable drawable = getResources().getDrawable(R.drawable.ic_video_info_up);
        // DynamicDrawableSpan measures its width from these bounds, so the icon reserves px_80
        // wide and sets the line's ascent from the px_60 height.
        drawable.setBounds(0, 0, (int) DimenUtils.getDimension(R.dimen.px_80), (int) DimenUtils.getDimension(R.dimen.px_60));

        // The span covers all three characters of "UP:", so they are replaced: UpTextSpan draws
        // only the box and icon, never the letters.
        Up.setSpan(new UpTextSpan(drawable, Color.parseColor("#4d000000")), 0, Up.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        VipColorSpan span = new VipColorSpan();
        SpannableStringBuilder c = new SpannableStringBuilder(content);
        // A ReplacementSpan over the whole content makes the text measure and draw as a single
        // unit, so it is not broken across lines.
        c.setSpan(span, 0, c.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Up.append(c);
        // This is applied after the append so it covers both the icon prefix and the content.
        // INCLUSIVE_INCLUSIVE lets text inserted at either end extend it.
        Up.setSpan(new BackgroundColorSpan(Color.parseColor("#4d000000")), 0, Up.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        txt.setText(Up);
    }

    public class VipColorSpan extends ReplacementSpan {

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            // Reserves exactly the plain text width under the line's paint, so both drawing passes
            // land on the same glyph positions.
            return (int) paint.measureText(text, start, end);

        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            // Both passes change the paint passed in. The white fill is drawn first, so the
            // gradient stroke lies on top of it.
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(text, start, end, x, y, paint);
            int[] colors = new int[]{Color.parseColor("#fe6999"), Color.parseColor("#18afe8")};
            // The gradient runs across the text, from x to x plus its measured width, and CLAMP
            // holds the end colours outside it.
            LinearGradient linearGradient = new LinearGradient(x, 0,
                    x + getSize(paint, text, start, end, null), 0, colors, null, Shader.TileMode.CLAMP);
            paint.setStrokeWidth(3f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setShader(linearGradient);
            canvas.drawText(text, start, end, x, y, paint);
        }
    }


    public class UpTextSpan extends DynamicDrawableSpan {
        private Drawable mDrawable;
        private int mBackgroundColor;

        public UpTextSpan(Drawable drawable, int backgroundColor) {
            mDrawable = drawable;
            mBackgroundColor = backgroundColor;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                         int top, int y, int bottom, @NonNull Paint paint) {

            // Reads the same px_80 dimension used in init, so the box fills exactly the width the
            // span reserved.
            int width = (int) DimenUtils.getDimension(R.dimen.px_80);

            // The box spans the full line height from top to bottom. Resetting the bounds to it
            // stretches the icon to that height instead of the 60 set earlier.
            Rect rect = new Rect((int) x, top, (int) x + width, bottom);
            // A separate Paint fills the box so the text paint passed in keeps its colour.
            Paint paint1 = new Paint();
            paint1.setColor(mBackgroundColor);

            canvas.drawRect(rect, paint1);
            // getDrawable hands back this same object, and DynamicDrawableSpan.getSize reads its
            // bounds. After the first draw, later measuring therefore sees these line-height
            // bounds instead of the 60 from init.
            mDrawable.setBounds(rect);
            mDrawable.draw(canvas);
        }

        @Override
        public Drawable getDrawable() {
            return mDrawable;
        }
    }

    /**
     * Draws only a rounded rectangle in mBackgroundColor behind the covered range. Its width is
     * the measured text width and it runs from line top to bottom. This span draws no glyphs.
     */
    public class RoundBackgroundColorSpan extends DynamicDrawableSpan {

        private int mBackgroundColor;
        private int mRadius;

        public RoundBackgroundColorSpan(int backgroundColor, int radius) {
            mBackgroundColor = backgroundColor;
            mRadius = radius;
        }

        @Override
        public Drawable getDrawable() {
            return new ColorDrawable(Color.TRANSPARENT);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                         int top, int y, int bottom, @NonNull Paint paint) {
            // For example, text measuring 120 at x = 10 gives a box from 10 to 130, with both
            // corner radii equal to mRadius.
            RectF rect = new RectF(x, top, measureText(paint, text, start, end) + x, bottom);
            Paint p = new Paint();
            p.setColor(mBackgroundColor);
            canvas.drawRoundRect(rect, mRadius, mRadius, p);
        }

        private float measureText(Paint paint, CharSequence text, int start, int end) {
            return paint.measureText(text, start, end);
        }
    }


}
