// Stand-in for GSYVideoPlayer's GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry serves:
// the player's controls. Written from the app's callers: state-driven widgets, the progress timer
// that calls setProgressAndTime, the seek bar, the seek dialog (a plain overlay) and clicks.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer implements SeekBar.OnSeekBarChangeListener {
    private static final long PROGRESS_INTERVAL_MS = 300;

    // No initializers: init() runs from GSYBaseVideoPlayer's constructor, before they would run.
    private boolean mTouchingProgressBar;
    private TextView mProgressDialogView;
    private Runnable mProgressTimer;

    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        for (View view : new View[]{mStartButton, mBackButton, mFullscreenButton, mTextureViewContainer}) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
        // Keys drive the player on a TV, so its own controls take no focus.
        for (View view : new View[]{mStartButton, mBackButton, mFullscreenButton, mProgressBar, mTextureViewContainer}) {
            if (view != null) {
                view.setFocusable(false);
            }
        }
        if (mProgressBar != null) {
            mProgressBar.setMax(100);
            mProgressBar.setOnSeekBarChangeListener(this);
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setMax(100);
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    @Override
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        boolean playing = state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PLAYING_BUFFERING_START;
        boolean controls = !playing && state != CURRENT_STATE_PREPAREING;
        int controlsVisibility = controls ? VISIBLE : INVISIBLE;
        applyVisibility(mTopContainer, controlsVisibility);
        applyVisibility(mBottomContainer, controlsVisibility);
        applyVisibility(mStartButton, controlsVisibility);
        applyVisibility(mLoadingProgressBar, state == CURRENT_STATE_PREPAREING
                || state == CURRENT_STATE_PLAYING_BUFFERING_START ? VISIBLE : INVISIBLE);
        applyVisibility(mThumbImageViewLayout, state == CURRENT_STATE_NORMAL
                || state == CURRENT_STATE_PREPAREING ? VISIBLE : INVISIBLE);
        applyVisibility(mBottomProgressBar, playing ? VISIBLE : INVISIBLE);
    }

    private static void applyVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** Shows or hides a widget of the player on screen: the fullscreen copy's one while it shows. */
    protected void setViewShowState(View view, int visibility) {
        if (view != null && mFullPlayer instanceof GSYVideoPlayer && view.getId() != View.NO_ID) {
            ((GSYVideoPlayer) mFullPlayer).setViewShowState(mFullPlayer.findViewById(view.getId()), visibility);
        } else {
            applyVisibility(view, visibility);
        }
    }

    protected void hideAllWidget() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
    }

    public void setThumbImageView(View view) {
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.removeAllViews();
            mThumbImageViewLayout.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    // ---- progress ----

    @Override
    protected void startProgressTimer() {
        cancelProgressTimer();
        mProgressTimer = new Runnable() {
            @Override
            public void run() {
                updateProgress();
                mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        };
        mHandler.post(mProgressTimer);
    }

    @Override
    protected void cancelProgressTimer() {
        if (mProgressTimer != null) {
            mHandler.removeCallbacks(mProgressTimer);
            mProgressTimer = null;
        }
    }

    private void updateProgress() {
        if (mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PAUSE
                && mCurrentState != CURRENT_STATE_PLAYING_BUFFERING_START) {
            return;
        }
        GSYVideoManager manager = getGSYVideoManager();
        long position = manager.getCurrentPosition();
        long duration = manager.getDuration();
        setProgressAndTime(duration > 0 ? position * 100 / duration : 0, manager.getBufferedPercentage(),
                position, duration, false);
    }

    /** progress and secProgress in percent, times in ms. */
    protected void setProgressAndTime(long progress, long secProgress, long currentTime, long totalTime, boolean forceChange) {
        boolean seeking = mTouchingProgressBar || (mProgressDialogView != null && mProgressDialogView.getVisibility() == VISIBLE);
        if (mProgressBar != null && (forceChange || !seeking)) {
            mProgressBar.setProgress((int) progress);
            mProgressBar.setSecondaryProgress((int) secProgress);
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress((int) progress);
            mBottomProgressBar.setSecondaryProgress((int) secProgress);
        }
        if (mCurrentTimeTextView != null && !mTouchingProgressBar) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(currentTime));
        }
        if (mTotalTimeTextView != null && totalTime > 0) {
            mTotalTimeTextView.setText(CommonUtil.stringForTime(totalTime));
        }
    }

    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
        updateProgress();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(progress * getDuration() / 100));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = false;
        if (getDuration() > 0) {
            seekTo(seekBar.getProgress() * getDuration() / 100);
        }
    }

    /** The seek target while keys move it: a centred overlay, on the player on screen. */
    protected void showProgressDialog(float deltaX, String seekTime, long seekTimePosition, String totalTime, long totalTimeDuration) {
        if (mFullPlayer instanceof GSYVideoPlayer) {
            ((GSYVideoPlayer) mFullPlayer).showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration);
            return;
        }
        if (mProgressDialogView == null) {
            mProgressDialogView = new TextView(getContext());
            mProgressDialogView.setTextColor(Color.WHITE);
            mProgressDialogView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            mProgressDialogView.setBackgroundColor(0xAA000000);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            mProgressDialogView.setPadding(padding * 2, padding, padding * 2, padding);
            addView(mProgressDialogView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        mProgressDialogView.setText((deltaX > 0 ? ">> " : "<< ") + seekTime + " / " + totalTime);
        mProgressDialogView.setVisibility(VISIBLE);
        mProgressDialogView.bringToFront();
        if (mProgressBar != null && totalTimeDuration > 0) {
            mProgressBar.setProgress((int) (seekTimePosition * 100 / totalTimeDuration));
        }
    }

    protected void dismissProgressDialog() {
        if (mFullPlayer instanceof GSYVideoPlayer) {
            ((GSYVideoPlayer) mFullPlayer).dismissProgressDialog();
        } else if (mProgressDialogView != null) {
            mProgressDialogView.setVisibility(GONE);
        }
    }

    // ---- clicks ----

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v == mFullscreenButton) {
            if (mParentPlayer != null) {
                onBackFullscreen();
            } else {
                startWindowFullscreen(getContext(), true, true);
            }
        } else if (v == mBackButton) {
            if (mParentPlayer != null) {
                onBackFullscreen();
            } else {
                CommonUtil.scanForActivity(getContext()).onBackPressed();
            }
        } else if (v == mTextureViewContainer) {
            // The controls shown by this toggle stay until the next click or state change.
            // GSYVideoPlayer also hides them again on a dismiss timer after a delay; this stub has
            // no such timer.
            int visibility = mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE;
            setViewShowState(mTopContainer, visibility);
            setViewShowState(mBottomContainer, visibility);
            setViewShowState(mStartButton, visibility);
        }
    }
}
