// Stand-in for DanmakuFlameMaster's BaseDanmaku (master.flame.danmaku), which no registry serves:
// one danmaku (bullet comment). Written from the app's callers.
package master.flame.danmaku.danmaku.model;

import android.graphics.Color;
import android.util.SparseArray;

public class BaseDanmaku {
    /** Scrolls from right to left. */
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_BOTTOM = 4;
    public static final int TYPE_FIX_TOP = 5;
    /** Scrolls from left to right. */
    public static final int TYPE_SCROLL_LR = 6;

    private final int mType;
    private long mTime;
    private final SparseArray<Object> mTags = new SparseArray<>();

    public CharSequence text;
    /** ARGB. */
    public int textColor = Color.WHITE;
    /** Outline or shadow colour; 0 picks black, or white for very dark text. */
    public int textShadowColor;
    /** In px, before DanmakuContext's scaleTextSize; 0 or less means 25dp. */
    public float textSize;
    /** Above 0: shown even where DanmakuContext prevents overlapping and no line is free. */
    public int priority;
    public int index;

    // Kept by the renderer: the measured size in px (-1 = to measure), the line on screen
    // (-1 = waiting for its time) and the laid-out text.
    public float paintWidth = -1;
    public float paintHeight = -1;
    public int line = -1;
    public Object cache;

    public BaseDanmaku(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    /** When it appears, in ms of the video. */
    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public Object getTag(int key) {
        return mTags.get(key);
    }

    public void setTag(int key, Object tag) {
        mTags.put(key, tag);
    }
}
