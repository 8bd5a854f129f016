// Stand-in for DanmakuFlameMaster's BaseDanmakuParser (master.flame.danmaku), which no registry serves:
// turns a loader's data into Danmakus, once, when the view prepares. Written from the app's callers.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;

public abstract class BaseDanmakuParser {
    protected IDataSource<?> mDataSource;
    /** Set before parse(); its mDanmakuFactory makes the danmaku. */
    protected DanmakuContext mContext;
    protected DanmakuTimer mTimer;
    /** The view's size in px and its screen density, set before parse(). */
    protected int mDispWidth;
    protected int mDispHeight;
    protected float mDispDensity = 1f;
    private Danmakus mDanmakus;

    public BaseDanmakuParser load(IDataSource<?> source) {
        mDataSource = source;
        return this;
    }

    public BaseDanmakuParser setConfig(DanmakuContext config) {
        mContext = config;
        return this;
    }

    public BaseDanmakuParser setTimer(DanmakuTimer timer) {
        mTimer = timer;
        return this;
    }

    public BaseDanmakuParser setDisplay(int width, int height, float density) {
        mDispWidth = width;
        mDispHeight = height;
        mDispDensity = density;
        return this;
    }

    public DanmakuTimer getTimer() {
        return mTimer;
    }

    /** Parses on the first call, then releases the data source. */
    public Danmakus getDanmakus() {
        if (mDanmakus == null) {
            Danmakus parsed = parse();
            mDanmakus = parsed == null ? new Danmakus() : parsed;
            releaseDataSource();
        }
        return mDanmakus;
    }

    protected abstract Danmakus parse();

    protected void releaseDataSource() {
        if (mDataSource != null) {
            mDataSource.release();
            mDataSource = null;
        }
    }

    public void release() {
        releaseDataSource();
    }
}
