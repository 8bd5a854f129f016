/*
 * Wraps a styled player view around an ExoPlayer so that one video stream and one audio stream,
 * each fetched over HTTP with shared headers, play together as a single merged source. init must
 * run first, because it creates the player that every other method uses. Data flows from setUp,
 * which builds the sources and prepares them, to startPlayLogic, which starts playback. changeQn
 * stops the player and replays setUp, seek and start after a delay at the saved position. Player
 * events are passed on to at most one outside listener, registered through myPlayerListener.
 */
package com.os.bltv.ui.play;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.os.bltv.service.VideoService;

import java.util.Date;
import java.util.Map;

//播放器 Layout
public class MyExoVideoPlayer extends StyledPlayerView {
    private static final String TAG="MyExoVideoPlayer";

    private ExoPlayer g_player;
    /**
     * Only one outside listener is held; calling myPlayerListener again replaces it, and passing
     * null stops forwarding.
     */
    private Player.Listener g_myListener;
    private Handler g_handler;

    public MyExoVideoPlayer(Context context) {
        super(context);
    }

    public MyExoVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyExoVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化播放器
     */
    public void init(Context context){

        g_player= new ExoPlayer.Builder(context).build();

        // The controller is not shown on its own; targetEnter, forwardSeek and backSeek call
        // showController when it should appear.
        setControllerAutoShow(false);

        g_player.addListener(new MyComponentListener());

        setShowPreviousButton(false);
        setShowNextButton(false);
        setShowVrButton(false);

        setPlayer(g_player);
    }

    /**
     * 设置倍速
     *参数为倍率值
     */
    public void setSpeed(float speed){
        // Pitch stays at 1f, so only the playback rate changes; for example, 1.5f plays faster
        // without raising the voice pitch.
        PlaybackParameters playbackParameters = new PlaybackParameters(speed, 1f);
        g_player.setPlaybackParameters(playbackParameters);
    }

    //进度条跳转
    public void seekTo(long position){
        g_player.seekTo(position);
    }

    /**
     * 初始化媒体源
     *参数为视频url，音频url，标题
     */
    public void setUp(String url, String urlAudio, String title){
        //请求相关
        DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
        MediaSource videoSource;
        MediaSource audioSource;

        // These headers become default request properties of the one data source factory, so they
        // go with both the video and the audio requests.
        Map<String,String> headers = VideoService.getHttpHeader();

        String userAgent="Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/94.0.4606.71 Safari/537.36 Core/1.94.178.400 QQBrowser/11.2.5170.400";
        // A fixed desktop-browser user agent is sent with every request from both sources.
        dataSourceFactory.setUserAgent(userAgent);
        dataSourceFactory.setDefaultRequestProperties(headers);
        //视频流
        Uri uri = Uri.parse(url);
        Uri urlAudioUri = Uri.parse(urlAudio);
        MediaItem mediaItem = MediaItem.fromUri(uri);
        MediaItem mediaItemAudio = MediaItem.fromUri(urlAudioUri);

        // Both progressive sources are built from the same factory, so the two streams are fetched
        // with identical headers and user agent.
        videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
        audioSource=  new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItemAudio);

        //Merge
        MergingMediaSource mergedSource =
                new MergingMediaSource(videoSource, audioSource);

        //传入媒体源
        g_player.setMediaSource(mergedSource);
        // The merged source exposes the video and audio tracks as one item so they stay in sync;
        // prepare only starts loading, and playback waits for startPlayLogic.
        g_player.prepare();

    }

    //开始播放
    public void startPlayLogic(){
        g_player.setPlayWhenReady(true);
    }

    /**
     * 点击时
     */
    public void targetEnter() {
        //正在播放
        if(g_player.isPlaying()){
            // Pausing also shows the controller so the paused state is visible, while resuming
            // leaves the controller as it is.
            g_player.pause();
            showController();
        }else{
            g_player.play();
        }
    }

    /**
     * 更改画质
     *参数为视频url，音频url，标题
     */
    public void changeQn(String url,String urlAudio, String title){

        if(g_player.isPlaying()){
            g_player.pause();
        }

        // The position is taken before stopping so the new quality can resume at the same point.
        long currentTime=g_player.getCurrentPosition();
        g_player.stop();

        // The Handler is bound to the calling thread's looper; after 500 ms it rebuilds the
        // sources with the new urls, seeks to the saved position and starts playing.
        new Handler().postDelayed(
            new Runnable() {
                @Override
                public void run() {
                    setUp(url,urlAudio,title);
                    seekTo(currentTime);
                    startPlayLogic();
                }
            }, 500);
    }

    //快进
    public long forwardSeek(){
        this.showController();
        // The step is 10000 ms (10 s); for example, at 65000 ms the target becomes 75000 ms, and
        // that requested value is returned to the caller.
        long position= g_player.getCurrentPosition() + 10000;
        seekTo(position);
        return position;
    }

    //快退
    public long backSeek(){
        this.showController();
        // Same step as forwardSeek but backwards; from 65000 ms the requested target becomes 55000
        // ms.
        long position= g_player.getCurrentPosition() - 10000;
        seekTo(position);
        return position;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {

        // The event is only logged with the current time in milliseconds; handling is left to the
        // default view behaviour.
        Log.i("onTrackballEvent",""+ new Date().getTime());
        return super.onTrackballEvent(event);

    }

    /**
     * 监听player
     */
    private class MyComponentListener implements Player.Listener {

        @Override
        public void onEvents(Player player, Player.Events events) {
            // The default handling runs first, then the same event goes to the outside listener if
            // one is set.
            Player.Listener.super.onEvents(player, events);
            if(g_myListener!=null){
                g_myListener.onEvents(player,events);
            }
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            Player.Listener.super.onPlaybackStateChanged(state);
            if(g_myListener!=null){
                g_myListener.onPlaybackStateChanged(state);
            }
        }
    }

    public void myPlayerListener(Player.Listener listener){
        this.g_myListener=listener;

    }

}
