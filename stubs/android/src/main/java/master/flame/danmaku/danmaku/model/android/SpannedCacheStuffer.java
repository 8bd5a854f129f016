// Stand-in for DanmakuFlameMaster's SpannedCacheStuffer (master.flame.danmaku), which no registry
// serves: draws a danmaku's text, spans included (a StaticLayout kept as its cache), in the context's
// style (outline or shadow) unless the text carries its own spans.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class SpannedCacheStuffer extends BaseCacheStuffer {
    private static final float PADDING = 4f;

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, DanmakuContext context) {
        StaticLayout layout = layout(danmaku, paint);
        danmaku.paintWidth = layout.getWidth() + 2 * PADDING;
        danmaku.paintHeight = layout.getHeight() + 2 * PADDING;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint, DanmakuContext context) {
        StaticLayout layout = layout(danmaku, paint);
        boolean plain = !(danmaku.text instanceof Spanned);
        int shadowColor = danmaku.textShadowColor != 0 ? danmaku.textShadowColor
                : (danmaku.textColor & 0xFFFFFF) <= 0x222222 ? Color.WHITE : Color.BLACK;
        float styleValue = context.danmakuStyleValues.length > 0 ? context.danmakuStyleValues[0] : 3f;
        canvas.save();
        canvas.translate(left + PADDING, top + PADDING);
        if (plain && context.danmakuStyle == DanmakuContext.STYLE_STROKE) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(styleValue);
            paint.setColor(shadowColor);
            layout.draw(canvas);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(danmaku.textColor);
        if (plain && context.danmakuStyle == DanmakuContext.STYLE_SHADOW) {
            paint.setShadowLayer(styleValue, 0, 0, shadowColor);
        }
        layout.draw(canvas);
        paint.clearShadowLayer();
        canvas.restore();
    }

    private static StaticLayout layout(BaseDanmaku danmaku, TextPaint paint) {
        if (danmaku.cache instanceof StaticLayout) {
            return (StaticLayout) danmaku.cache;
        }
        CharSequence text = danmaku.text == null ? "" : danmaku.text;
        int width = Math.max(1, (int) Math.ceil(Layout.getDesiredWidth(text, paint)));
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width).setIncludePad(false).build();
        danmaku.cache = layout;
        return layout;
    }
}
