// Stand-in for GSYVideoPlayer's GSYBaseVideoPlayer (com.shuyu.gsyvideoplayer), which no registry
// serves: the player view's state, its playback through GSYVideoManager (ExoPlayer) and fullscreen.
// Written from the app's callers; controls are in GSYVideoPlayer, the ENViews parts in StandardGSYVideoPlayer.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.io.File;

/**
 * A FrameLayout that inflates {@link #getLayoutId()} and finds its standard views by id name
 * (start, surface_container, progress, current, total, title, thumb, layout_top, layout_bottom,
 * loading, bottom_progressbar, back, fullscreen); any of them may be missing.
 * <p>
 * Fullscreen adds a new instance of the same class over the activity's content and hands the
 * playback to it. While it shows, this player also answers {@link #isIfCurrentIsFullscreen()} with
 * true and passes pause/resume, the seek dialog and shown widgets on to it, so keys sent to either
 * instance act on what is on screen.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout implements View.OnClickListener, GSYMediaPlayerListener {
    private static final String TAG = "GSYBaseVideoPlayer";

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mOriginUrl;
    protected String mTitle;
    protected long mSeekOnStart = -1;
    /** Position when last paused, in ms. */
    protected long mCurrentPosition;
    protected boolean mHadPlay;
    protected int mRotate;
    protected float mSpeed = 1f;
    protected boolean mSoundTouch;
    /** Index in a list of players; this stand-in plays no lists, so it stays at its default. */
    protected int mPlayPosition = -22;
    protected boolean mIfCurrentIsFullscreen;
    protected VideoAllCallBack mVideoAllCallBack;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    /** The render view (SurfaceView or TextureView, per GSYVideoType) inside mTextureViewContainer. */
    protected View mTextureView;
    protected ViewGroup mTextureViewContainer;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ViewGroup mThumbImageViewLayout;
    protected View mStartButton;
    protected View mLoadingProgressBar;
    protected View mBackButton;
    protected View mFullscreenButton;
    protected SeekBar mProgressBar;
    protected ProgressBar mBottomProgressBar;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected TextView mTitleTextView;

    /** On the normal player: its fullscreen copy while shown. On the copy: the normal player. */
    protected GSYBaseVideoPlayer mFullPlayer;
    protected GSYBaseVideoPlayer mParentPlayer;
    private View mFocusBeforeFullscreen;
    private boolean mAddedFullscreenFlag;
    private boolean mHidActionBar;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = Boolean.TRUE.equals(fullFlag);
        init(context);
    }

    /** The layout to inflate into this view; 0 for none. */
    public abstract int getLayoutId();

    protected abstract void setStateAndUi(int state);

    protected abstract void startProgressTimer();

    protected abstract void cancelProgressTimer();

    protected void init(Context context) {
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        mStartButton = findByName("start");
        mTextureViewContainer = findByName("surface_container");
        mProgressBar = findByName("progress");
        mCurrentTimeTextView = findByName("current");
        mTotalTimeTextView = findByName("total");
        mTitleTextView = findByName("title");
        mThumbImageViewLayout = findByName("thumb");
        mTopContainer = findByName("layout_top");
        mBottomContainer = findByName("layout_bottom");
        mLoadingProgressBar = findByName("loading");
        mBottomProgressBar = findByName("bottom_progressbar");
        mBackButton = findByName("back");
        mFullscreenButton = findByName("fullscreen");
        if (mTextureViewContainer == null) {
            mTextureViewContainer = new FrameLayout(context);
            addView(mTextureViewContainer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** The app's R is not known here, so the standard views are looked up by id name. */
    @SuppressWarnings("unchecked")
    private <T extends View> T findByName(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : (T) findViewById(id);
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, null, title);
    }

    /** Nothing is cached: cacheWithPlay and cachePath are accepted and not used. */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        mOriginUrl = url;
        mTitle = title;
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    /** Position in ms to seek to once the next start is prepared. */
    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void startPlayLogic() {
        GSYVideoManager manager = getGSYVideoManager();
        GSYMediaPlayerListener previous = manager.listener();
        if (previous != null && previous != this) {
            previous.onCompletion();
        }
        addTextureView();
        manager.prepare(getContext(), mOriginUrl, mSpeed, mSoundTouch, this);
        manager.setDisplay(mTextureView);
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    /** Puts a new render view into the surface container, replacing the old one. */
    protected void addTextureView() {
        if (mTextureView != null) {
            mTextureViewContainer.removeView(mTextureView);
        }
        mTextureView = GSYVideoType.getRenderType() == GSYVideoType.SURFACE
                ? new SurfaceView(getContext()) : new TextureView(getContext());
        mTextureView.setRotation(mRotate);
        mTextureViewContainer.addView(mTextureView, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    /** The player on screen: the fullscreen copy while it shows, else this one. */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        return mFullPlayer != null ? mFullPlayer : this;
    }

    /** Duration in ms, 0 while unknown. */
    public long getDuration() {
        return getGSYVideoManager().getDuration();
    }

    /** Position in ms while playing, paused or buffering, else 0. */
    public long getCurrentPositionWhenPlaying() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            return getGSYVideoManager().getCurrentPosition();
        }
        return 0;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public void seekTo(long position) {
        getGSYVideoManager().seekTo(position);
    }

    /** soundTouch true keeps the pitch at the new speed. */
    public void setSpeed(float speed, boolean soundTouch) {
        mSpeed = speed;
        mSoundTouch = soundTouch;
        getGSYVideoManager().setSpeed(speed, soundTouch);
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    /** Accepted and not used: this stand-in has no touch gestures (a TV is driven by keys). */
    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    /** Accepted and not used: a TV does not rotate. */
    public void setNeedOrientationUtils(boolean needOrientationUtils) {
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    /** For a player that fills its activity without the fullscreen copy. */
    public void setIfCurrentIsFullscreen(boolean ifCurrentIsFullscreen) {
        mIfCurrentIsFullscreen = ifCurrentIsFullscreen;
    }

    protected void clickStartIcon() {
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_ERROR:
                if (mOriginUrl != null) {
                    startPlayLogic();
                }
                break;
            case CURRENT_STATE_PLAYING:
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                pausePlayback();
                break;
            case CURRENT_STATE_PAUSE:
                resumePlayback();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                getGSYVideoManager().seekTo(0);
                resumePlayback();
                break;
            default:
                break;
        }
    }

    public void onVideoPause() {
        if (mFullPlayer != null) {
            mFullPlayer.onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            pausePlayback();
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    /** ExoPlayer keeps its position while paused, so there is nothing to seek back to. */
    public void onVideoResume(boolean seek) {
        if (mFullPlayer != null) {
            mFullPlayer.onVideoResume(seek);
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            resumePlayback();
        }
    }

    private void pausePlayback() {
        mCurrentPosition = getGSYVideoManager().getCurrentPosition();
        getGSYVideoManager().pause();
        setStateAndUi(CURRENT_STATE_PAUSE);
    }

    private void resumePlayback() {
        getGSYVideoManager().start();
        setStateAndUi(CURRENT_STATE_PLAYING);
        startProgressTimer();
    }

    /** Stops this player's playback, if it has it, and goes back to the idle state. */
    public void release() {
        cancelProgressTimer();
        GSYMediaPlayerListener current = getGSYVideoManager().listener();
        if (current == this || (current != null && current == mFullPlayer)) {
            getGSYVideoManager().releaseMediaPlayer();
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    // ---- playback callbacks from GSYVideoManager ----

    @Override
    public void onPrepared() {
        mHadPlay = true;
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mTextureView != null) {
            mTextureView.setRotation(mRotate);
        }
        if (mSeekOnStart > 0) {
            long seekOnStart = mSeekOnStart;
            mSeekOnStart = -1;
            getGSYVideoManager().seekTo(seekOnStart);
        }
        startProgressTimer();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onAutoCompletion() {
        cancelProgressTimer();
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

    /** This player lost the playback (released, or another player started). */
    @Override
    public void onCompletion() {
        cancelProgressTimer();
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onError(int what, int extra) {
        Log.e(TAG, "playback error " + what + " for " + mOriginUrl);
        cancelProgressTimer();
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        if (what == MEDIA_INFO_BUFFERING_START && mCurrentState == CURRENT_STATE_PLAYING) {
            setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
        } else if (what == MEDIA_INFO_BUFFERING_END && mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    // ---- fullscreen ----

    /**
     * Shows a new instance of this class, made with its (Context, Boolean) or (Context)
     * constructor, over the activity's content and moves the playback's picture to it.
     * actionBar and statusBar ask to hide those bars meanwhile.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (mFullPlayer != null) {
            return mFullPlayer;
        }
        Activity activity = CommonUtil.scanForActivity(context);
        ViewGroup content = activity.findViewById(android.R.id.content);
        GSYBaseVideoPlayer full;
        try {
            try {
                full = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, true);
            } catch (NoSuchMethodException e) {
                full = getClass().getConstructor(Context.class).newInstance(activity);
                full.mIfCurrentIsFullscreen = true;
            }
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "cannot create the fullscreen player", e);
            return null;
        }
        if (statusBar && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mAddedFullscreenFlag = true;
        }
        if (actionBar && activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null && bar.isShowing()) {
                bar.hide();
                mHidActionBar = true;
            }
        }
        full.setBackgroundColor(Color.BLACK);
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFullPlayer = full;
        full.mParentPlayer = this;
        mIfCurrentIsFullscreen = true;
        cloneParams(this, full);
        moveMediaPlayerTo(full);
        // Keys go to the focused view first: the copy takes the focus, so that they reach it (and,
        // when it leaves them, the activity) instead of the views underneath.
        mFocusBeforeFullscreen = activity.getCurrentFocus();
        full.setFocusable(true);
        full.setFocusableInTouchMode(true);
        full.requestFocus();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, full);
        }
        return full;
    }

    /** Leaves fullscreen; may be called on the normal player or on its fullscreen copy. */
    public void onBackFullscreen() {
        GSYBaseVideoPlayer normal = mParentPlayer != null ? mParentPlayer : this;
        GSYBaseVideoPlayer full = normal.mFullPlayer;
        if (full == null) {
            return;
        }
        full.cancelProgressTimer();
        normal.mFullPlayer = null;
        normal.mIfCurrentIsFullscreen = false;
        normal.resolveNormalVideoShow(full, (ViewGroup) full.getParent(), (GSYVideoPlayer) full);
    }

    /** Removes the fullscreen copy oldF from vp and takes the playback and its state back. */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null && vp != null) {
            vp.removeView(oldF);
        }
        if (gsyVideoPlayer != null) {
            cloneParams(gsyVideoPlayer, this);
            if (getGSYVideoManager().listener() == gsyVideoPlayer) {
                ((GSYBaseVideoPlayer) gsyVideoPlayer).moveMediaPlayerTo(this);
            }
        }
        Activity activity = CommonUtil.scanForActivity(getContext());
        if (mAddedFullscreenFlag) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mAddedFullscreenFlag = false;
        }
        if (mHidActionBar && activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            ((AppCompatActivity) activity).getSupportActionBar().show();
        }
        mHidActionBar = false;
        if (mFocusBeforeFullscreen != null) {
            mFocusBeforeFullscreen.requestFocus();
            mFocusBeforeFullscreen = null;
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, this);
        }
    }

    /** Copies what playing needs from one player to the other (fullscreen in and out). */
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mOriginUrl = from.mOriginUrl;
        to.mTitle = from.mTitle;
        to.mSeekOnStart = from.mSeekOnStart;
        to.mCurrentPosition = from.mCurrentPosition;
        to.mHadPlay = from.mHadPlay;
        to.mRotate = from.mRotate;
        to.mSpeed = from.mSpeed;
        to.mSoundTouch = from.mSoundTouch;
        to.mPlayPosition = from.mPlayPosition;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        if (to.mTitleTextView != null) {
            to.mTitleTextView.setText(from.mTitle);
        }
        to.setStateAndUi(from.mCurrentState);
    }

    /** Hands this player's playback (callbacks, picture, progress timer) to another player. */
    private void moveMediaPlayerTo(GSYBaseVideoPlayer to) {
        cancelProgressTimer();
        if (getGSYVideoManager().listener() != this) {
            return;
        }
        to.addTextureView();
        getGSYVideoManager().setListener(to);
        getGSYVideoManager().setDisplay(to.mTextureView);
        if (to.mCurrentState == CURRENT_STATE_PLAYING || to.mCurrentState == CURRENT_STATE_PAUSE
                || to.mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            to.startProgressTimer();
        }
    }
}
