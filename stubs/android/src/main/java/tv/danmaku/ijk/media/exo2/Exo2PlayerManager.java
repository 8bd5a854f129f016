// Stand-in for GSYVideoPlayer's ExoPlayer bridge (tv.danmaku.ijk.media.exo2), which no registry serves:
// the playback engine on ExoPlayer 2.19 (served), reporting to a GSYMediaPlayerListener.
package tv.danmaku.ijk.media.exo2;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;

public class Exo2PlayerManager implements IPlayerManager, Player.Listener {
    private ExoPlayer mPlayer;
    private GSYMediaPlayerListener mListener;
    private boolean mPrepared;
    private boolean mBuffering;

    @Override
    public void initVideoPlayer(Context context, String url, GSYMediaPlayerListener listener) {
        release();
        mListener = listener;
        mPlayer = new ExoPlayer.Builder(context).build();
        mPlayer.addListener(this);
        mPlayer.setMediaSource(ExoSourceManager.getMediaSource(context, url));
        mPlayer.setPlayWhenReady(true);
        mPlayer.prepare();
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        mListener = listener;
    }

    @Override
    public void showDisplay(View renderView) {
        if (mPlayer == null) {
            return;
        }
        if (renderView instanceof SurfaceView) {
            mPlayer.setVideoSurfaceView((SurfaceView) renderView);
        } else if (renderView instanceof TextureView) {
            mPlayer.setVideoTextureView((TextureView) renderView);
        } else {
            mPlayer.clearVideoSurface();
        }
    }

    @Override
    public void start() {
        if (mPlayer != null) {
            mPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    public void pause() {
        if (mPlayer != null) {
            mPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void seekTo(long position) {
        if (mPlayer != null) {
            mPlayer.seekTo(Math.max(position, 0));
        }
    }

    @Override
    public void setSpeed(float speed, boolean soundTouch) {
        if (mPlayer != null && speed > 0) {
            mPlayer.setPlaybackParameters(new PlaybackParameters(speed, soundTouch ? 1f : speed));
        }
    }

    @Override
    public long getCurrentPosition() {
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        long duration = mPlayer == null ? C.TIME_UNSET : mPlayer.getDuration();
        return duration == C.TIME_UNSET ? 0 : duration;
    }

    @Override
    public int getBufferedPercentage() {
        return mPlayer == null ? 0 : mPlayer.getBufferedPercentage();
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.getPlayWhenReady()
                && mPlayer.getPlaybackState() != Player.STATE_ENDED && mPlayer.getPlaybackState() != Player.STATE_IDLE;
    }

    @Override
    public void release() {
        if (mPlayer != null) {
            mPlayer.removeListener(this);
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
        mBuffering = false;
    }

    // ---- ExoPlayer's events, passed on ----

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if (mListener == null) {
            return;
        }
        if (playbackState == Player.STATE_READY) {
            if (!mPrepared) {
                mPrepared = true;
                mListener.onPrepared();
            } else if (mBuffering) {
                mBuffering = false;
                mListener.onInfo(GSYMediaPlayerListener.MEDIA_INFO_BUFFERING_END, 0);
            }
        } else if (playbackState == Player.STATE_BUFFERING && mPrepared && !mBuffering) {
            mBuffering = true;
            mListener.onInfo(GSYMediaPlayerListener.MEDIA_INFO_BUFFERING_START, 0);
        } else if (playbackState == Player.STATE_ENDED) {
            mListener.onAutoCompletion();
        }
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        if (reason == Player.DISCONTINUITY_REASON_SEEK && mListener != null) {
            mListener.onSeekComplete();
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        if (mListener != null) {
            mListener.onError(error.errorCode, 0);
        }
    }
}
