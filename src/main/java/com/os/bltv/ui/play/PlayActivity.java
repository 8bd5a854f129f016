/*
 * Screen that plays one video. It reads the video's identifiers and title from the launching
 * Intent and hands them to the MyVideoPlayer view in the layout. It ties the player to the
 * activity lifecycle: pausing and resuming with the screen, releasing players, danmaku and
 * heartbeat updates on destroy. Every key press goes straight to the player.
 */
package com.os.bltv.ui.play;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.os.bltv.R;
import com.os.bltv.common.component.BaseAppCompatActivity;
import com.os.bltv.common.utils.ToastClass;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class PlayActivity extends BaseAppCompatActivity {
    private static final String TAG="PlayActivity";
    MyVideoPlayer g_videoPlayer;

    private int g_videoType;

    private Long g_aid;
    private Long g_cid;
    private String g_bvid;
    private Long g_epId;
    private Long g_seasonId;
    private String g_title;
    private String g_upMid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_play);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        // Missing extras fall back to type 3 and to 0 for the numeric ids, while the string extras
        // (bvid, title, upMid) stay null.
        g_videoType = intent.getIntExtra("type",3);
        g_aid = intent.getLongExtra("aid",0);
        g_cid = intent.getLongExtra("cid",0);
        g_bvid = intent.getStringExtra("bvid");
        g_epId = intent.getLongExtra("ep_id",0);
        g_seasonId = intent.getLongExtra("season_id",0);
        g_title=intent.getStringExtra("title");
        g_upMid=intent.getStringExtra("upMid");

        Log.i(TAG,"aid: " + g_aid + " cid:" + g_cid + " bvid:" + g_bvid + " epId:" + g_epId + " seasonId:" + g_seasonId
                + " title:" + g_title + " upMid:" + g_upMid);

        // Any failure while building the player is shown to the user as a long toast with the
        // exception message instead of ending the activity.
        try {
            //开始播放
            g_videoPlayer = findViewById(R.id.video_player);
            g_videoPlayer.build(this,g_title,g_videoType
                    ,g_aid,
                    g_cid,g_bvid,g_epId,g_seasonId,g_upMid);

        } catch (Exception e) {
            e.printStackTrace();
            ToastClass.showLong(e.getMessage());
        }
    }

    /**
     * 防止锁屏
     */
    @Override
    protected void onStart() {
        super.onStart();
        // The keep-screen-on flag is added each time the activity starts, so the display does not
        // sleep during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    /**
     * 暂停
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The field is only set in init, so it can still be null here if the view was never bound.
        if (g_videoPlayer != null) {
            g_videoPlayer.onVideoPause();
        }
    }

    /**
     * 继续播放
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (g_videoPlayer != null) {
            g_videoPlayer.onVideoResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // All GSY players are released first; then the callback is detached, the danmaku view is
        // released and the heartbeat updates are cancelled.
        GSYVideoManager.releaseAllVideos();
        g_videoPlayer.setVideoAllCallBack(null);
        g_videoPlayer.getDanmaKu().release();

        g_videoPlayer.cancelUpdateHeartbeat();
    }

    /**
     *  按键交给播放器处理
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The player's result decides whether the key is consumed; the activity's own key handling
        // is not called here.
        return g_videoPlayer.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return g_videoPlayer.onKeyDown(keyCode, event);
    }

}
