// Stand-in for GSYVideoPlayer's IPlayerManager (com.shuyu.gsyvideoplayer), which no registry serves:
// a playback engine, as GSYVideoManager drives it.
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.view.View;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

public interface IPlayerManager {
    /** Prepares url and plays it once ready. */
    void initVideoPlayer(Context context, String url, GSYMediaPlayerListener listener);

    void setListener(GSYMediaPlayerListener listener);

    /** A SurfaceView or TextureView; null clears the picture. */
    void showDisplay(View renderView);

    void start();

    void pause();

    void seekTo(long position);

    /** soundTouch true keeps the pitch. */
    void setSpeed(float speed, boolean soundTouch);

    long getCurrentPosition();

    long getDuration();

    int getBufferedPercentage();

    boolean isPlaying();

    void release();
}
