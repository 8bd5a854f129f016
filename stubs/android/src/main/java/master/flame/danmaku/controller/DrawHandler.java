// Stand-in for DanmakuFlameMaster's DrawHandler (master.flame.danmaku), which no registry serves: the
// plain renderer behind DanmakuView, DanmakuTextureView and DanmakuSurfaceView. Written from the app's
// callers: each danmaku shows from its time on, scrolling across the view (or fixed at the top or
// bottom) on a free line, after the cache stuffer's proxy has prepared it. Frames come from a Handler
// on the main looper.
package master.flame.danmaku.controller;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * DanmakuFlameMaster's DrawHandler is itself a Handler, built from a Looper and the view
 * controller; this class extends nothing and takes the View and a Runnable that makes the view
 * redraw.
 */
public class DrawHandler {
    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }

    /** How long a danmaku shows at scroll speed factor 1, in ms. */
    private static final long DURATION_MS = 4000;
    private static final long FRAME_MS = 16;
    private static final float DEFAULT_TEXT_SIZE_DP = 25;
    private static final int LINE_WAITING = -1;
    private static final int LINE_SKIPPED = -2;
    private static final int LINE_DONE = -3;

    private final View mView;
    private final Runnable mRedraw;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final DanmakuTimer mTimer = new DanmakuTimer();
    private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final List<BaseDanmaku> mOnScreen = new ArrayList<>();
    private Callback mCallback;
    private DanmakuContext mContext;
    private Danmakus mDanmakus;
    private boolean mPrepared;
    private boolean mStarted;
    private boolean mRunning;
    private boolean mFinished;
    private boolean mDrawingCache = true;
    private boolean mShowFps;
    /** While running, the clock is mTimeBase + (uptime - mUptimeBase). */
    private long mTimeBase;
    private long mUptimeBase;
    private float mLineHeight;
    private float mScale;
    private int mGeneration;
    private long mFpsSince;
    private int mFrames;
    private float mFps;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            mTimer.update(mTimeBase + SystemClock.uptimeMillis() - mUptimeBase);
            if (mCallback != null) {
                mCallback.updateTimer(mTimer);
            }
            mRedraw.run();
            mHandler.postDelayed(this, FRAME_MS);
        }
    };

    /** redraw makes the view draw a frame through {@link #draw(Canvas)}. */
    public DrawHandler(View view, Runnable redraw) {
        mView = view;
        mRedraw = redraw;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /** Off: the text is laid out again on every frame. */
    public void enableDrawingCache(boolean enable) {
        mDrawingCache = enable;
    }

    public void showFps(boolean show) {
        mShowFps = show;
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        stop();
        int generation = ++mGeneration;
        mHandler.post(() -> {
            if (generation != mGeneration) {
                return;
            }
            Danmakus danmakus = new Danmakus();
            if (parser != null) {
                danmakus = parser.setConfig(context).setTimer(mTimer).setDisplay(mView.getWidth(), mView.getHeight(),
                        mView.getResources().getDisplayMetrics().density).getDanmakus();
            }
            mContext = context;
            mDanmakus = danmakus;
            mPrepared = true;
            seekTo(0L);
            if (mCallback != null) {
                mCallback.prepared();
            }
        });
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public void start(long position) {
        if (!mPrepared) {
            return;
        }
        mStarted = true;
        seekTo(position);
        run();
    }

    public void pause() {
        if (mRunning) {
            mTimer.update(mTimeBase + SystemClock.uptimeMillis() - mUptimeBase);
            mRunning = false;
            mHandler.removeCallbacks(mFrame);
        }
    }

    public void resume() {
        if (mStarted && !mRunning) {
            run();
        }
    }

    private void run() {
        mTimeBase = mTimer.currMillisecond;
        mUptimeBase = SystemClock.uptimeMillis();
        mRunning = true;
        mHandler.removeCallbacks(mFrame);
        mHandler.post(mFrame);
    }

    /** Clears the screen and goes on from ms; what was shown before it may show again. */
    public void seekTo(Long ms) {
        clearScreen();
        mTimer.update(ms);
        mTimeBase = ms;
        mUptimeBase = SystemClock.uptimeMillis();
        mFinished = false;
        if (mDanmakus != null) {
            for (BaseDanmaku danmaku : mDanmakus.getItems()) {
                danmaku.line = LINE_WAITING;
            }
        }
        mRedraw.run();
    }

    public void stop() {
        mStarted = false;
        mRunning = false;
        mHandler.removeCallbacks(mFrame);
        clearScreen();
        mRedraw.run();
    }

    public void release() {
        mGeneration++;
        stop();
        mPrepared = false;
        mDanmakus = null;
    }

    /**
     * Here show() and hide() switch the whole View's visibility, unlike DanmakuFlameMaster, where
     * they leave the view visible and only start or stop drawing danmaku on it.
     */
    public void show() {
        mView.setVisibility(View.VISIBLE);
    }

    /** Hidden danmaku keep their time. */
    public void hide() {
        mView.setVisibility(View.INVISIBLE);
    }

    public void invalidateDanmaku(BaseDanmaku danmaku, boolean remeasure) {
        if (remeasure) {
            danmaku.paintWidth = -1;
            danmaku.cache = null;
        }
        if (!mRunning) {
            mHandler.post(mRedraw);
        }
    }

    private void clearScreen() {
        for (BaseDanmaku danmaku : mOnScreen) {
            danmaku.line = LINE_DONE;
            mContext.cacheStuffer.releaseResource(danmaku);
        }
        mOnScreen.clear();
    }

    // ---- drawing ----

    /** Draws the frame for the clock's time; the caller has cleared the canvas. */
    public void draw(Canvas canvas) {
        int width = mView.getWidth();
        int height = mView.getHeight();
        if (!mPrepared || width == 0 || height == 0) {
            return;
        }
        DanmakuContext context = mContext;
        long time = mTimer.currMillisecond;
        long scrollDuration = (long) (DURATION_MS / Math.max(context.scrollSpeedFactor, 0.1f));
        if (context.scaleTextSize != mScale) {
            mScale = context.scaleTextSize;
            mLineHeight = 0;
            for (BaseDanmaku danmaku : mOnScreen) {
                invalidateDanmaku(danmaku, true);
            }
        }
        for (Iterator<BaseDanmaku> it = mOnScreen.iterator(); it.hasNext(); ) {
            BaseDanmaku danmaku = it.next();
            if (time < danmaku.getTime() || time > danmaku.getTime() + duration(danmaku, scrollDuration)) {
                it.remove();
                danmaku.line = LINE_DONE;
                context.cacheStuffer.releaseResource(danmaku);
            }
        }
        for (BaseDanmaku danmaku : mDanmakus.sub(time - Math.max(scrollDuration, DURATION_MS), time)) {
            if (danmaku.line == LINE_WAITING && time <= danmaku.getTime() + duration(danmaku, scrollDuration)) {
                place(danmaku, context, width, height, time, scrollDuration);
            }
        }
        for (BaseDanmaku danmaku : mOnScreen) {
            if (!mDrawingCache) {
                danmaku.cache = null;
            }
            setTextSize(danmaku, context);
            if (danmaku.paintWidth < 0) {
                context.cacheStuffer.measure(danmaku, mPaint, context);
            }
            float top = danmaku.getType() == BaseDanmaku.TYPE_FIX_BOTTOM
                    ? height - (danmaku.line + 1) * mLineHeight : danmaku.line * mLineHeight;
            context.cacheStuffer.drawDanmaku(danmaku, canvas, left(danmaku, width, time, scrollDuration), top, mPaint, context);
        }
        if (mShowFps) {
            drawFps(canvas, height);
        }
        List<BaseDanmaku> items = mDanmakus.getItems();
        if (mStarted && !mFinished && (items.isEmpty() || time > items.get(items.size() - 1).getTime() + Math.max(scrollDuration, DURATION_MS))) {
            mFinished = true;
            if (mCallback != null) {
                mCallback.drawingFinished();
            }
        }
    }

    /** Gives the danmaku a free line of its kind, or, where none is free, overlaps or skips it. */
    private void place(BaseDanmaku danmaku, DanmakuContext context, int width, int height, long time, long scrollDuration) {
        if (context.duplicateMergingEnabled) {
            for (BaseDanmaku shown : mOnScreen) {
                if (TextUtils.equals(String.valueOf(shown.text), String.valueOf(danmaku.text))) {
                    danmaku.line = LINE_SKIPPED;
                    return;
                }
            }
        }
        context.cacheStuffer.prepare(danmaku, false);
        setTextSize(danmaku, context);
        context.cacheStuffer.measure(danmaku, mPaint, context);
        mLineHeight = Math.max(mLineHeight, danmaku.paintHeight);
        int lines = Math.max(1, (int) (height / mLineHeight));
        Integer maximum = context.maximumLinesPairs == null ? null : context.maximumLinesPairs.get(danmaku.getType());
        if (maximum != null && maximum > 0) {
            lines = Math.min(lines, maximum);
        }
        int line = -1;
        int roomiest = 0;
        float mostRoom = -Float.MAX_VALUE;
        for (int i = 0; i < lines && line < 0; i++) {
            float room = room(danmaku, i, width, time, scrollDuration);
            if (room >= 0) {
                line = i;
            } else if (room > mostRoom) {
                mostRoom = room;
                roomiest = i;
            }
        }
        if (line < 0) {
            boolean prevented = context.overlappingPreventedPairs != null
                    && Boolean.TRUE.equals(context.overlappingPreventedPairs.get(danmaku.getType()));
            if (prevented && danmaku.priority <= 0) {
                danmaku.line = LINE_SKIPPED;
                context.cacheStuffer.releaseResource(danmaku);
                return;
            }
            line = roomiest;
        }
        danmaku.line = line;
        mOnScreen.add(danmaku);
        if (mCallback != null) {
            mCallback.danmakuShown(danmaku);
        }
    }

    /** Room in px between the danmaku and the latest of its type on a line; below 0 when it is taken. */
    private float room(BaseDanmaku danmaku, int line, int width, long time, long scrollDuration) {
        BaseDanmaku last = null;
        for (BaseDanmaku shown : mOnScreen) {
            if (shown.getType() == danmaku.getType() && shown.line == line
                    && (last == null || shown.getTime() >= last.getTime())) {
                last = shown;
            }
        }
        if (last == null) {
            return Float.MAX_VALUE;
        }
        float lastLeft = left(last, width, time, scrollDuration);
        float left = left(danmaku, width, time, scrollDuration);
        switch (danmaku.getType()) {
            case BaseDanmaku.TYPE_SCROLL_RL:
                return left - (lastLeft + last.paintWidth);
            case BaseDanmaku.TYPE_SCROLL_LR:
                return lastLeft - (left + danmaku.paintWidth);
            default:
                return -1;
        }
    }

    private static boolean scrolls(BaseDanmaku danmaku) {
        return danmaku.getType() == BaseDanmaku.TYPE_SCROLL_RL || danmaku.getType() == BaseDanmaku.TYPE_SCROLL_LR;
    }

    private static long duration(BaseDanmaku danmaku, long scrollDuration) {
        return scrolls(danmaku) ? scrollDuration : DURATION_MS;
    }

    private static float left(BaseDanmaku danmaku, int width, long time, long scrollDuration) {
        float travelled = (time - danmaku.getTime()) / (float) scrollDuration * (width + danmaku.paintWidth);
        switch (danmaku.getType()) {
            case BaseDanmaku.TYPE_SCROLL_RL:
                return width - travelled;
            case BaseDanmaku.TYPE_SCROLL_LR:
                return travelled - danmaku.paintWidth;
            default:
                return (width - danmaku.paintWidth) / 2;
        }
    }

    private void setTextSize(BaseDanmaku danmaku, DanmakuContext context) {
        float size = danmaku.textSize > 0 ? danmaku.textSize
                : DEFAULT_TEXT_SIZE_DP * mView.getResources().getDisplayMetrics().density;
        mPaint.setTextSize(size * context.scaleTextSize);
    }

    private void drawFps(Canvas canvas, int height) {
        long now = SystemClock.uptimeMillis();
        mFrames++;
        if (now - mFpsSince >= 1000) {
            mFps = mFrames * 1000f / (now - mFpsSince);
            mFrames = 0;
            mFpsSince = now;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.YELLOW);
        paint.setTextSize(14 * mView.getResources().getDisplayMetrics().density);
        canvas.drawText(String.format(Locale.US, "FPS %.1f  %d/%d", mFps, mOnScreen.size(), mDanmakus.size()),
                10, height - 10, paint);
    }
}
