// Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer), which no registry serves:
// the one playback all player views share. Written from the app's callers; the engine comes from
// PlayerFactory (Exo2PlayerManager: ExoPlayer 2.19) and reports to the player view that has the playback.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.view.View;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;

public class GSYVideoManager {
    private static GSYVideoManager sInstance;

    private IPlayerManager mPlayer;
    private GSYMediaPlayerListener mListener;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    /** Stops the playback, telling the player view that had it. */
    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        GSYMediaPlayerListener listener = manager.mListener;
        manager.releaseMediaPlayer();
        if (listener != null) {
            listener.onCompletion();
        }
    }

    /** Starts preparing url (played as soon as it is ready); listener gets the callbacks. */
    public void prepare(Context context, String url, float speed, boolean soundTouch, GSYMediaPlayerListener listener) {
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = PlayerFactory.getPlayManager();
        mListener = listener;
        mPlayer.initVideoPlayer(context.getApplicationContext(), url, listener);
        mPlayer.setSpeed(speed, soundTouch);
    }

    public GSYMediaPlayerListener listener() {
        return mListener;
    }

    public void setListener(GSYMediaPlayerListener listener) {
        mListener = listener;
        if (mPlayer != null) {
            mPlayer.setListener(listener);
        }
    }

    /** The SurfaceView or TextureView that shows the picture. */
    public void setDisplay(View renderView) {
        if (mPlayer != null) {
            mPlayer.showDisplay(renderView);
        }
    }

    public void start() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    /** Reported back through onSeekComplete. */
    public void seekTo(long position) {
        if (mPlayer != null) {
            mPlayer.seekTo(position);
        }
    }

    public void setSpeed(float speed, boolean soundTouch) {
        if (mPlayer != null) {
            mPlayer.setSpeed(speed, soundTouch);
        }
    }

    public long getCurrentPosition() {
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mPlayer == null ? 0 : mPlayer.getDuration();
    }

    public int getBufferedPercentage() {
        return mPlayer == null ? 0 : mPlayer.getBufferedPercentage();
    }

    /** True while the playback is meant to run, buffering included. */
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public void releaseMediaPlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mListener = null;
    }
}
