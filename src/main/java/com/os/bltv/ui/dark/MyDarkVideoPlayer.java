/*
 * A video player view for remote-control TV use, built on StandardGSYVideoPlayer, that plays a
 * separate video stream and audio stream as one merged ExoPlayer source. getPlayURL packs both
 * addresses into one newline-separated string, and the intercept listener set in initPlayer splits
 * it and builds the merged source. Danmaku, subtitles and a 15-second heartbeat report follow
 * playback through overridden player callbacks and through posts on g_handler. build(activity)
 * must run before play(...), since PlayModel and OrientationUtils take the activity. In
 * fullscreen, key presses drive controls, 5-second seek bursts and the menu.
 */
package com.os.bltv.ui.dark;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.os.bltv.R;
import com.os.bltv.common.component.MyDanmaKu;
import com.os.bltv.common.component.MyVideoMenu;
import com.os.bltv.common.utils.CacheClass;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.common.utils.StringClass;
import com.os.bltv.common.utils.ToastClass;
import com.os.bltv.model.bomodel.BO_SubTitle;
import com.os.bltv.service.VideoService;
import com.os.bltv.ui.play.PlayDataTools;
import com.os.bltv.ui.play.PlayModel;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.io.File;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.ui.widget.DanmakuSurfaceView;
import master.flame.danmaku.ui.widget.DanmakuTextureView;
import master.flame.danmaku.ui.widget.DanmakuView;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.exo2.ExoMediaSourceInterceptListener;
import tv.danmaku.ijk.media.exo2.ExoSourceManager;

public class MyDarkVideoPlayer extends StandardGSYVideoPlayer implements Player.Listener {
    private String TAG = "MyDeepVideoPlayer";

    /**
     * Created in initPlayer for the activity passed to build.
     */
    private OrientationUtils orientationUtils;

    /**
     * Set by build; play and initPlayer pass it on, so build has to come first.
     */
    private Activity g_activity;
    /**
     * Created in init from the cached draw setting; the pause, resume, prepare and seek callbacks
     * below forward to it.
     */
    protected MyDanmaKu g_myDanmaKu;
    /**
     * Replaced on every play call; the heartbeat reads the current quality from it, and getPlayURL
     * reads the stream addresses.
     */
    protected PlayModel g_playModel;

    /**
     * Running seek target during a burst of arrow presses; g_newSeekTimePositionTime holds the
     * value the delayed seek applies.
     */
    private long g_startSeekPositionTime = 0;
    private long g_newSeekTimePositionTime = 0;

    /**
     * 心跳定时器
     * */
    private class UpdateHeartbeatRunnable implements Runnable {
        /**
         * Runs on g_handler's looper. It reports only while playing and past position 0, but it
         * reschedules itself whether or not it reported.
         */
        @Override
        public void run() {
            long position = getGSYVideoManager().getCurrentPosition();
            long duration = getCurrentPlayer().getDuration();
            int quality = g_playModel.g_currentMediaSource.getQuality();

            if(position > 0 && getGSYVideoManager().isPlaying()){
                // The network call runs on a new thread so it stays off the handler's looper.
                // Position, quality and duration are captured here, but the id fields are read
                // when the thread runs.
                new Thread(() -> {
                    try {
                        if (PubClass.runJob(VideoService.updateHeartbeat(g_videoType, g_aid, g_bvid, g_cid, g_epId, g_seasonId, position, quality, duration)).isNotSuccess()) {
                            // A failed report clears the field on the handler's thread, and only
                            // while it still holds this chain, so a newer video's chain goes on.
                            // Rescheduling stops on the first run that sees null, which can be one
                            // tick after the failing call.
                            g_handler.post(() -> { if (g_updateHeartbeatRunnable == UpdateHeartbeatRunnable.this) g_updateHeartbeatRunnable = null; });//异步处理
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }).start();
            }
            // Reposts the field rather than this, so nulling it (cancel or failed report) ends the
            // chain, and 15000 ms is the steady interval.
            if (g_updateHeartbeatRunnable != null) {
                g_handler.postDelayed(g_updateHeartbeatRunnable, 15000);
            }
        }
    }

    /**
     * 延时定位
     * */
    private class RunnableSeekToCurrentPosition implements Runnable {
        /**
         * Posted 800 ms after the last arrow press. It resumes playback if paused, hides the seek
         * dialog, seeks to the pending target and ends the burst, so the next press starts again
         * from the live position.
         */
        @Override
        public void run(){
            if (!getGSYVideoManager().isPlaying()) {onVideoResume();}
            dismissProgressDialog();
            getGSYVideoManager().seekTo(g_newSeekTimePositionTime);
            g_isSeekMoving = false;
            Log.i("", "变更seek："+g_newSeekTimePositionTime);
        }
    }
    /**
     * Kept so a new press can remove the pending seek before posting another.
     */
    private RunnableSeekToCurrentPosition g_runnableSeekToCurrentPosition;

    private Runnable g_updateHeartbeatRunnable;
    /**
     * Drops any pending chain and starts a fresh one whose first tick comes after 5000 ms; later
     * ticks come every 15000 ms.
     */
    private void updateHeartbeat(){
        if (g_updateHeartbeatRunnable != null) {
            g_handler.removeCallbacks(g_updateHeartbeatRunnable);
        }
        g_updateHeartbeatRunnable = new UpdateHeartbeatRunnable();
        g_handler.postDelayed(g_updateHeartbeatRunnable, 5000);
    }
    /**
     * A report already running on its thread can still finish; if it fails, its posted check finds
     * a different field value and changes nothing.
     */
    public void cancelUpdateHeartbeat(){
        g_handler.removeCallbacks(g_updateHeartbeatRunnable);
        g_updateHeartbeatRunnable = null;
    }

    /**
     * Bound in init to the looper of the thread that ran it; heartbeat ticks and delayed seeks all
     * run there.
     */
    private Handler g_handler;


    private LinearLayout g_BottomProgressbarWrap;

    private TextView g_subtitleView;
    private List<BO_SubTitle> g_listSubTitle;
    /**
     * Index of the cue last shown, so the next lookup starts near it instead of at the top of the
     * list.
     */
    private int g_subtitleIndex = 0;

    /**
     * While chkMenuIsShow returns true, onKeyDown hands every key to this menu.
     */
    protected MyVideoMenu g_myVideoMenu;



    public MyDarkVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MyDarkVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyDarkVideoPlayer(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        // The layout must hold danmaku_view, bottom_progressbar_wrap and sub_title_view, which
        // init looks up.
        return R.layout.my_player_deep_layout;
    }


    @Override
    protected void init(Context context) {
        super.init(context);
        String drawType = CacheClass.getCache("userSettingDanMuDraw");
        // A missing setting becomes "1", since switching on a null String would throw.
        if (drawType == null) {
            drawType = "1";
        }

        FrameLayout frameLayout = findViewById(R.id.danmaku_view);
        switch (drawType) {
            case "1":
                DanmakuView danmakuView = new DanmakuView(context);
                frameLayout.addView(danmakuView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                g_myDanmaKu = new MyDanmaKu(danmakuView);
                break;
            case "2":
                DanmakuTextureView danmakuTextureView = new DanmakuTextureView(context);
                frameLayout.addView(danmakuTextureView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                g_myDanmaKu = new MyDanmaKu(danmakuTextureView);
                break;
            case "3":
                DanmakuSurfaceView danmakuSurfaceView = new DanmakuSurfaceView(context);
                frameLayout.addView(danmakuSurfaceView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                g_myDanmaKu = new MyDanmaKu(danmakuSurfaceView);
                break;
            default:
                DanmakuView defaultDanmakuView = new DanmakuView(context);
                frameLayout.addView(defaultDanmakuView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                g_myDanmaKu = new MyDanmaKu(defaultDanmakuView);
                break;
        }

        g_BottomProgressbarWrap = findViewById(R.id.bottom_progressbar_wrap);
        g_subtitleView = findViewById(R.id.sub_title_view);
        g_BottomProgressbarWrap.setVisibility(GONE);
        g_subtitleView.setTextColor(Color.parseColor("#FFFFFF"));
        g_subtitleView.setBackgroundColor(Color.parseColor("#66000000"));
        g_handler = new Handler(Looper.myLooper());

        // When true, the key handlers toast each key code.
        g_isDebug = PlayDataTools.getDebugShow();
    }


    /**
     * Stores the activity, then configures the player; call once before play.
     */
    public void build(Activity activity){
        g_activity = activity;
        initPlayer();
    }

    private boolean g_isDebug = false;

    private void initPlayer(){
        Log.i("", "开始初始化播放器");
        // These are static GSY settings, so they apply to players created after this call, not
        // just this one.
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        GSYVideoType.setRenderType(GSYVideoType.SURFACE);
        GSYVideoType.enableMediaCodecTexture();

        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.default_img_loading);
        setThumbImageView(imageView);
        getTitleTextView().setVisibility(View.VISIBLE);

        setIsTouchWiget(true);
        setNeedOrientationUtils(false);

        // 视频流与音频流合并播放
        ExoSourceManager.setExoMediaSourceInterceptListener(new ExoMediaSourceInterceptListener(){
            @Override
            public MediaSource getMediaSource(String dataSource, boolean preview, boolean cacheEnable, boolean isLooping, File cacheDir) {
                String[] uriS = dataSource.split("\n");

                DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory();

                Map<String, String> headerMap = VideoService.getHttpHeader();
                factory.setUserAgent("Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/94.0.4606.71 Safari/537.36 Core/1.94.178.400 QQBrowser/11.2.5170.400");
                factory.setDefaultRequestProperties(headerMap);


                try {
                    MediaSource videoSource = new ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(Uri.parse(uriS[0])));
                    MediaSource audioSource = new ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem. fromUri(Uri.parse(uriS[1])));
                    return new MergingMediaSource(videoSource, audioSource);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }

            }


            @Override
            public DataSource.Factory getHttpDataSourceFactory(String userAgent, TransferListener listener, int connectTimeout, int readTimeout, Map<String, String> mapHeadData, boolean allowCrossProtocolRedirects) {
                return null;
            }
        });


        setBottomProgressbarWrapShow(true);

        setVideoAllCallBack(new GSYSampleCallBack(){
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
            }

            /**
             * 视频播放完成
             * @param url 播放地址
             */
            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
            }
        });

        orientationUtils = new OrientationUtils(g_activity, this);
        // rotationX returns early until mHadPlay is set, so this applies the saved rotation only
        // if the player has already played.
        rotationX(PlayDataTools.getRotation());

        setBottomProgressbarWrapShow(true);

        // 播放界面配置,长按事件
        getTextureViewContainer().setOnLongClickListener((v)->{
            if(isIfCurrentIsFullscreen()){
                showMenu();
                return true;
            }
            return false;
        });
        Log.i("", "完成初始化播放器");
    }


    /**
     * Ids for the current video, sent with each heartbeat report.
     */
    private Long g_aid, g_cid, g_epId, g_seasonId;
    private String g_bvid, g_title, g_upMid;
    private int g_videoType;

    /**
     * Returns false when PlayModel has no media source formats. In that case the current player
     * and danmaku are left running, though the ids and g_playModel are already replaced. Otherwise
     * it releases the old danmaku and player, loads the new danmaku, sets up the merged URL,
     * applies the resume position, starts, and restarts the heartbeat. A null videoType becomes 0.
     */
    public boolean play(Integer videoType, Long aid, Long cid, String bvid, Long epId, Long seasonId, String title, String upMid){
        g_videoType = 0 ;
        if (videoType != null) {
            g_videoType = videoType;
        }

        g_aid = aid;
        g_cid = cid;
        g_bvid = bvid;
        g_epId = epId;
        g_seasonId = seasonId;
        g_title = title;
        g_upMid = upMid;

        g_playModel = new PlayModel(g_activity, g_videoType, g_aid, g_cid, g_bvid, g_epId, g_seasonId);

        if(g_playModel.g_mediaSourceFmtDB == null || g_playModel.g_mediaSourceFmtDB.isEmpty()){
            return false;// 代表没有正常加载播放地址
        }

        getDanmaKu().release();// 销毁弹幕
        release();// 销毁播放器

        getDanmaKu().setDanmaKuDataSource(g_playModel.g_danmuDB);
        getDanmaKu().loadDanMaKuFile();// 加载弹幕文件

        getDanmaKu().setDanmaKuShow(PlayDataTools.getDanMuShow());// 设置弹幕是否显示
        // The normal view draws danmaku 0.2 smaller than the setting (1.0 gives 0.8); fullscreen
        // uses the setting unchanged.
        getDanmaKu().setDanmaKuScaled(PlayDataTools.getDanMuSize() - 0.2f);
        getDanmaKu().setDanmaKuAlpha(PlayDataTools.getDanMuTransparent());// 设置弹幕透明度
        getDanmaKu().showDebug(PlayDataTools.getDebugShow());// 显示弹幕渲染的帧率等数据
        getDanmaKu().setDanmakuStartSeekPosition(-1L);// 设置弹幕开始播放的时间


        // 播放
        setUp(getPlayURL(), false, null, g_title);// 请求在线播放

        // 恢复播放
        if (g_playModel.g_lastPlayTime != null && g_playModel.g_lastPlayTime > 0) {
            // 到尾巴自动重置进度条
            if(g_playModel.g_lastPlayTime >= (g_playModel.g_currentMediaSource.getDuration() - 5)){
                // g_lastPlayTime is in seconds, since it is multiplied by 1000 below, and it is
                // compared with the source duration minus 5. With a duration of 600, a saved 597
                // restarts at 0, while 594 starts at 594000 ms.
                g_playModel.g_lastPlayTime = 0L;
            }
            Log.i("定位到上次播放", g_playModel.g_lastPlayTime + "秒");
            setSeekOnStart(g_playModel.g_lastPlayTime * 1000L);
        }
        startPlayLogic();
        // Started after startPlayLogic, so the first report can come 5000 ms later, once playback
        // is under way.
        updateHeartbeat();// 更新心跳
        return true;
    }

    public MyDanmaKu getDanmaKu(){
        return this.g_myDanmaKu;
    }

    /**
     * g_subtitleIndex is kept, and setBottomSubtitleText clamps it to the new list's size.
     */
    public void setSubTitle(List<BO_SubTitle> listSubTitle){
        g_listSubTitle = listSubTitle;
        if(g_listSubTitle != null && !g_listSubTitle.isEmpty()){
            g_subtitleView.setVisibility(View.VISIBLE);
        }else{
            g_subtitleView.setVisibility(View.GONE);
        }
    }

    public ViewGroup getTextureViewContainer(){
        return mTextureViewContainer;
    }

    /**
     * The newline is the separator the intercept listener splits on; the video address must come
     * first.
     */
    protected String getPlayURL(){
        return g_playModel.getVideoUri() + "\n" + g_playModel.getAudioUri();
    }



    @Override
    public void onPrepared() {
        // Danmaku is prepared only once the player reports ready.
        super.onPrepared();
        // 容器加载好，就开始弹幕数据初始化
        g_myDanmaKu.onPrepareDanmaku();
    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();
        // 播放器点击了暂停，弹幕也暂停
        g_myDanmaKu.pause();
    }

    @Override
    public void onVideoResume(boolean seek) {
        super.onVideoResume(seek);
        // 播放器重新开始，弹幕也重新开始
        g_myDanmaKu.resume();
    }

    @Override
    protected void clickStartIcon() {
        // Super has already toggled the state, so danmaku follows the new state; the normal state
        // means nothing is playing yet.
        super.clickStartIcon();
        if(mCurrentState == CURRENT_STATE_NORMAL) return;
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            g_myDanmaKu.resume();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            g_myDanmaKu.pause();
        }
    }

    /**
     * 播放完成，仅记录日志
     */
    @Override
    public void onCompletion() {
        Log.i("onCompletion", "触发播放器onCompletion");
    }

    @Override
    public void onAutoCompletion() {
        Log.i("onAutoCompletion", "触发播放器onAutoCompletion");
        // Relies on the callback set in initPlayer, and passes the title and this player as extra
        // arguments.
        mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
    }

    public void seekDanmu(Long time) {
        g_myDanmaKu.updateDanmakuSeek(time);
    }
    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
        // After each seek, danmaku jumps to the new playing position so it stays in step with the
        // video.
        long time = getCurrentPositionWhenPlaying();
        Log.i("onSeekComplete",time+"");
        seekDanmu(time);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        ((MyDarkVideoPlayer) to).g_myDanmaKu.setDanmaKuDataSource(((MyDarkVideoPlayer) from).g_myDanmaKu.getDanmaKuDataSource());//使用弹幕

        super.cloneParams(from, to);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The fullscreen copy starts danmaku at the current position, at full size, with the same
        // shown flag, and prepares it. Speed is set on this player from the danmaku speed setting,
        // and the progress wrap follows its own setting.
        GSYBaseVideoPlayer player = super.startWindowFullscreen(context, actionBar, statusBar);
        if (player != null) {
            MyDarkVideoPlayer myDarkVideoPlayer = (MyDarkVideoPlayer) player;
            myDarkVideoPlayer.getDanmaKu().setDanmakuStartSeekPosition(getCurrentPositionWhenPlaying());// 保持弹幕开始播放时间同步
            myDarkVideoPlayer.getDanmaKu().setDanmaKuScaled(PlayDataTools.getDanMuSize());

            myDarkVideoPlayer.getDanmaKu().setDanmaKuShow(g_myDanmaKu.getDanmaKuShow());// 继承当前弹幕隐藏信息
            myDarkVideoPlayer.getDanmaKu().onPrepareDanmaku();// 准备播放弹幕。
            setSpeed(PlayDataTools.getDanMuSpeed(), true);

            myDarkVideoPlayer.setBottomProgressbarWrapShow(PlayDataTools.getProcessShow());
        }
        return player;
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        if (gsyVideoPlayer != null) {
            MyDarkVideoPlayer myDarkVideoPlayer = (MyDarkVideoPlayer) gsyVideoPlayer;

            if (myDarkVideoPlayer.getDanmaKu().getDanmakuView() != null && myDarkVideoPlayer.getDanmaKu().getDanmakuView().isPrepared()) {
                // 竖屏时根据全屏播放器当前播放时间同步开始播放时间
                g_myDanmaKu.updateDanmakuSeek(myDarkVideoPlayer.getCurrentPositionWhenPlaying());

                // 设置竖屏与横屏弹幕是否显示的一致
                g_myDanmaKu.setDanmaKuShow(myDarkVideoPlayer.getDanmaKu().getDanmaKuShow());
                g_myDanmaKu.resolveDanmakuShow();
                // 销毁弹幕
                myDarkVideoPlayer.getDanmaKu().release();

                setSpeed(1.0f, true);
                setBottomProgressbarWrapShow(true);
            }
        }
    }

    /**
     * Pauses if playing or paused, keeps mCurrentPosition, and releases the media player. After
     * 500 ms on a Handler for the calling thread's looper, it reopens url at that position. The
     * url passes through the intercept listener, which reads two newline-separated lines.
     */
    public void changeQn(String url, final String title) {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoPause();
        }
        final long currentPosition = mCurrentPosition;
        getGSYVideoManager().releaseMediaPlayer();
        cancelProgressTimer();
        hideAllWidget();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setUp(url, false, title);
                setSeekOnStart(currentPosition);
                startPlayLogic();
                cancelProgressTimer();
                hideAllWidget();
            }
        }, 500);
    }

    /**
     * Does nothing until the player has played; otherwise it rotates the texture view by the given
     * degrees.
     */
    public void rotationX(int rotation){
        if(!mHadPlay){
            return;
        }
        mRotate = rotation;
        mTextureView.setRotation(mRotate);
        mTextureView.requestLayout();
    }

    public void setBottomProgressbarWrapShow(boolean status){
        g_BottomProgressbarWrap.setVisibility(status ? VISIBLE : GONE);
    }

    /**
     * True from the first arrow press until the delayed seek runs.
     */
    private boolean g_isSeekMoving = false;
    /**
     * Each press moves the target by 5000 ms. The first press of a burst starts from the live
     * position, and later presses build on the pending target. For example, three right presses
     * from 60000 give 75000. The target stays between 0 and the duration. Each press also cancels
     * the pending seek and posts it again, so the seek runs only 800 ms after the last press.
     */
    public void showSeekBarForChange(boolean isForward){
        if(!g_isSeekMoving) g_startSeekPositionTime = getGSYVideoManager().getCurrentPosition();// 首次按下，获取当前时间
        g_isSeekMoving = true;
        long addTime = 5000 * (isForward ? 1 : -1);

        // A left press at 2000 gives max(0, -3000) = 0, and a right press near the end gives the
        // duration.
        g_startSeekPositionTime = Math.max(0, Math.min(g_startSeekPositionTime + addTime, getDuration()));
        g_newSeekTimePositionTime = g_startSeekPositionTime;
        Log.i("SeekTo新位置：",g_newSeekTimePositionTime+"");

        String seekTime = CommonUtil.stringForTime(g_startSeekPositionTime);
        String totalTime = CommonUtil.stringForTime(getDuration());

        // The sign gives the dialog's direction; the same target is shown as text and as a
        // position.
        showProgressDialog(isForward ? 1 : -1, seekTime, g_newSeekTimePositionTime, totalTime, getDuration());

        if(g_runnableSeekToCurrentPosition != null) g_handler.removeCallbacks(g_runnableSeekToCurrentPosition);
        g_runnableSeekToCurrentPosition = new RunnableSeekToCurrentPosition();
        g_handler.postDelayed(g_runnableSeekToCurrentPosition, 800);
    }

    public void showControllerView(){
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
    }

    public void hideControllerView(){
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        // Hiding also hides the start button, which showControllerView leaves alone.
        setViewShowState(mStartButton, INVISIBLE);
    }

    /**
     * Hook for subclasses; here it does nothing, and chkMenuIsShow returns false, so the menu key
     * paths have no effect in this class.
     */
    protected void hiddenMenu() {

    }

    protected void showMenu() {

    }

    protected boolean chkMenuIsShow(){
        return false;
    }

    @Override
    protected void setProgressAndTime(long progress, long secProgress, long currentTime, long totalTime, boolean forceChange) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime, forceChange);

        if(g_listSubTitle != null && !g_listSubTitle.isEmpty()){
            setBottomSubtitleText(currentTime/1000f);
        }else{
            g_subtitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Starts at the cached index clamped to 0..size-1. It steps back while the time is before a
     * cue and not in a gap, and steps forward past ended cues. With cues 1–3, 4–6 and 7–9 and
     * index 2, time 5 steps back and shows cue 1. Time 6.5 moves forward to cue 2 and hides it as
     * a gap. Time 10 runs past the end and hides.
     */
    private void setBottomSubtitleText(float currentPositionS){
        int i;
        if(g_subtitleIndex <= 0){
            i = 0;
        }else if(g_subtitleIndex < g_listSubTitle.size()){
            i = g_subtitleIndex;
        }else{
            i = g_listSubTitle.size() - 1;
        }

        // 从上次显示的字幕位置开始，向前或向后查找当前时间对应的字幕
        while(i < g_listSubTitle.size()){
            BO_SubTitle subTitle = g_listSubTitle.get(i);

            if(subTitle.getFrom() > currentPositionS){// 当前时间还没到该句字幕
                // Before the first cue, or the previous cue has ended and this one has not
                // started, so we are in a gap.
                if(i == 0 || (currentPositionS > g_listSubTitle.get(i-1).getTo())){// 处于两句字幕之间，隐藏字幕
                    g_subtitleView.setVisibility(View.GONE);
                }else{
                    i--;
                    continue;
                }
                break;
            }
            if(subTitle.getTo() < currentPositionS){
                i++;
                continue;
            }
            // 语句满足内容显示
            g_subtitleIndex = i;
            g_subtitleView.setText(subTitle.getContent());
            g_subtitleView.setVisibility(View.VISIBLE);
            break;
        }
        // 已过最后一句字幕，隐藏字幕
        if(i == g_listSubTitle.size()){
            g_subtitleView.setVisibility(View.GONE);
        }
    }

    public void targetPlay(){
        if(getGSYVideoManager().isPlaying()){
            onVideoPause();
        }else{
            onVideoResume();
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(!isIfCurrentIsFullscreen())return false;
        if(chkMenuIsShow())return false;

        if(g_isDebug) ToastClass.showLong("点击了键位:"+keyCode);
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            Log.d("onKeyDown", "up--->");
            String value = CacheClass.getCache("userSettingUpKeyToStopKey");
            // A missing or empty setting counts as "0". Up then shows the controls, while "1"
            // toggles play instead.
            if(!StringClass.hasValue(value)) value = "0";
            switch (value){
                case "0":
                    this.showControllerView();
                    break;
                case "1":
                    this.targetPlay();
                    break;
                default:
                    this.showControllerView();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            Log.d("onKeyDown", "down--->");
            String value = CacheClass.getCache("userSettingDownKeyToMenuKey");
            if(!StringClass.hasValue(value)) value = "0";
            switch (value){
                case "0":
                    this.hideControllerView();
                    break;
                case "1":
                    this.showMenu();
                    break;
                default:
                    this.hideControllerView();
            }
            return true;
        } else if (keyCode == KeyEvent. KEYCODE_ENTER || keyCode == KeyEvent. KEYCODE_DPAD_CENTER) {
            this.targetPlay();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT || keyCode == KeyEvent.KEYCODE_PAGE_DOWN || keyCode == KeyEvent.KEYCODE_SETTINGS) {
            Log.d("onKeyDown", "page down--->");
            if (!chkMenuIsShow()){
                this.showMenu();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(!isIfCurrentIsFullscreen())return false;
        if(chkMenuIsShow()){// 如果菜单弹出，就完全捕捉并屏蔽全部事件，仅让菜单进行处理
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                hiddenMenu();
            }
            return g_myVideoMenu.onKeyDown(keyCode, event);
        }

        if(g_isDebug) ToastClass.showLong("点击了键位:"+keyCode);
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            Log.d("onKeyDown", "left-------------------------------------->");
            if (!chkMenuIsShow()) {
                showSeekBarForChange(false);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            Log.d("onKeyDown", "right--------------------------------->");
            if (!chkMenuIsShow()){
                showSeekBarForChange(true);
            }
            return true;
        }
        return false;
    }


}
