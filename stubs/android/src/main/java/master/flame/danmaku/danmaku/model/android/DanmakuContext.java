// Stand-in for DanmakuFlameMaster's DanmakuContext (master.flame.danmaku), which no registry serves:
// how danmaku are drawn, read by the renderer on every frame. Written from the app's callers.
package master.flame.danmaku.danmaku.model.android;

import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuContext {
    public static final int STYLE_SHADOW = 1;
    public static final int STYLE_STROKE = 2;

    /** How frames are driven; this stand-in always uses a Handler on the main looper. */
    public byte updateMethod;
    /** STYLE_SHADOW (values[0] = radius), STYLE_STROKE (values[0] = width) or plain text. */
    public int danmakuStyle;
    public float[] danmakuStyleValues = new float[0];
    /** Skips a danmaku whose text is already on screen. */
    public boolean duplicateMergingEnabled;
    /** 2 scrolls twice as fast. */
    public float scrollSpeedFactor = 1f;
    public float scaleTextSize = 1f;
    public BaseCacheStuffer cacheStuffer = new SpannedCacheStuffer();
    /** Per danmaku type: at most this many lines. */
    public Map<Integer, Integer> maximumLinesPairs;
    /** Per danmaku type: true drops a danmaku for which no line is free, instead of overlapping. */
    public Map<Integer, Boolean> overlappingPreventedPairs;
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDanmakuStyle(int style, float... values) {
        danmakuStyle = style;
        danmakuStyleValues = values == null ? new float[0] : values;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        cacheStuffer = stuffer;
        stuffer.setProxy(proxy);
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> pairs) {
        maximumLinesPairs = pairs;
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> pairs) {
        overlappingPreventedPairs = pairs;
        return this;
    }

    /** Makes the danmaku a parser fills in. */
    public static class DanmakuFactory {
        /** A danmaku of a BaseDanmaku.TYPE_*, or null for a type this renderer does not draw. */
        public BaseDanmaku createDanmaku(int type) {
            switch (type) {
                case BaseDanmaku.TYPE_SCROLL_RL:
                case BaseDanmaku.TYPE_SCROLL_LR:
                case BaseDanmaku.TYPE_FIX_TOP:
                case BaseDanmaku.TYPE_FIX_BOTTOM:
                    return new BaseDanmaku(type);
                default:
                    return null;
            }
        }
    }
}
