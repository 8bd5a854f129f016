/*
 * Plays a video through binding.playerView, an ExoPlayer view, on its own and not through
 * MyDarkVideoPlayer. init reads the extras and builds PlayModel. If the model has a current
 * source, init sets up a DanmakuView, sets the source and resume position, starts playback, and
 * starts two self-reposting handler loops: subtitles every 300 ms and a heartbeat every 15 s. A
 * player listener prepares the danmaku on the first ready state and pauses or resumes them along
 * with playback. Key handling checks g_myDanmaKu: when it is null, init stopped early and every
 * key goes to the base activity.
 */
package com.os.bltv.ui.play;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Player;
import com.os.bltv.common.component.BaseAppCompatActivity;
import com.os.bltv.common.component.MyDanmaKu;
import com.os.bltv.common.component.MyVideoMenu;
import com.os.bltv.common.utils.CacheClass;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.common.utils.ToastClass;
import com.os.bltv.databinding.ActivityPlayExoBinding;
import com.os.bltv.model.XJsonInfo;
import com.os.bltv.model.bomodel.BO_SubTitle;
import com.os.bltv.service.VideoService;

import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Full-screen playback through ExoPlayer (MyExoVideoPlayer), for the player setting "ExoPlayer".
 * It takes PlayActivity's extras and shows danmaku, subtitles and the settings menu of
 * activity_play_exo; the heartbeat and the last position work as in MyDarkVideoPlayer.
 */
public class PlayExoActivity extends BaseAppCompatActivity {
    private static final String TAG = "PlayExoActivity";
    private ActivityPlayExoBinding binding;
    /**
     * Both runnables post to this main-looper handler, so removeCallbacksAndMessages(null) in
     * onDestroy stops both loops.
     */
    private final Handler g_handler = new Handler(Looper.getMainLooper());

    private int g_videoType;
    private Long g_aid;
    private Long g_cid;
    private String g_bvid;
    private Long g_epId;
    private Long g_seasonId;
    private String g_title;
    private String g_upMid;

    private PlayModel g_playModel;
    private MyDanmaKu g_myDanmaKu;
    /**
     * Makes sure the danmaku are prepared once; later ready states after seeks or buffering do not
     * prepare them again.
     */
    private boolean g_danmakuStarted;
    private MyVideoMenu g_myVideoMenu;
    private List<BO_SubTitle> g_listSubTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The binding is inflated and set as content before super.onCreate, so it is not null
        // while the base class's onCreate runs.
        binding = ActivityPlayExoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        // Missing extras fall back to type 3 and id 0; missing strings are null.
        g_videoType = intent.getIntExtra("type", 3);
        g_aid = intent.getLongExtra("aid", 0);
        g_cid = intent.getLongExtra("cid", 0);
        g_bvid = intent.getStringExtra("bvid");
        g_epId = intent.getLongExtra("ep_id", 0);
        g_seasonId = intent.getLongExtra("season_id", 0);
        g_title = intent.getStringExtra("title");
        g_upMid = intent.getStringExtra("upMid");
        Log.i(TAG, "aid: " + g_aid + " cid:" + g_cid + " bvid:" + g_bvid + " epId:" + g_epId + " seasonId:" + g_seasonId);

        // The player view is initialised before the early return, so it exists even when there is
        // nothing to play.
        binding.playerView.init(this);
        g_playModel = new PlayModel(this, g_videoType, g_aid, g_cid, g_bvid, g_epId, g_seasonId);
        // PlayModel has already said why there is nothing to play.
        if (g_playModel.g_currentMediaSource == null) return;

        // The DanmakuView is created in code and added to the container, filling it.
        DanmakuView danmakuView = new DanmakuView(this);
        binding.danmakuView.addView(danmakuView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        g_myDanmaKu = new MyDanmaKu(danmakuView, this, g_upMid);
        // The data source must be set before loadDanMaKuFile reads it.
        g_myDanmaKu.setDanmaKuDataSource(g_playModel.g_danmuDB);
        g_myDanmaKu.loadDanMaKuFile();
        g_myDanmaKu.setDanmaKuShow(PlayDataTools.getDanMuShow());
        g_myDanmaKu.setDanmaKuScaled(PlayDataTools.getDanMuSize());
        g_myDanmaKu.setDanmaKuAlpha(PlayDataTools.getDanMuTransparent());
        g_myDanmaKu.showDebug(PlayDataTools.getDebugShow());

        binding.playerView.myPlayerListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // The danmaku start with the first frame, at the player's position.
                if (state == Player.STATE_READY && !g_danmakuStarted) {
                    g_danmakuStarted = true;
                    // The danmaku timeline starts at the player's position, so a video resumed at
                    // 120000 ms shows its danmaku from there and not from 0.
                    g_myDanmaKu.setDanmakuStartSeekPosition(binding.playerView.getPlayer().getCurrentPosition());
                    g_myDanmaKu.onPrepareDanmaku();
                }
            }

            @Override
            public void onEvents(Player player, Player.Events events) {
                // Follows every change of isPlaying, which covers user pauses, buffering and the
                // pause and play done in onPause and onResume.
                if (events.contains(Player.EVENT_IS_PLAYING_CHANGED)) {
                    if (player.isPlaying()) g_myDanmaKu.resume(); else g_myDanmaKu.pause();
                }
            }
        });

        // The saved position is in seconds; seekTo later multiplies it by 1000. A null position
        // means starting at 0.
        long lastPlayTime = g_playModel.g_lastPlayTime == null ? 0 : g_playModel.g_lastPlayTime;
        // 到尾巴从头播放
        if (lastPlayTime >= g_playModel.g_currentMediaSource.getDuration() - 5) lastPlayTime = 0;
        // The model returns two URLs separated by a newline. Limit -1 keeps a trailing empty part,
        // so "v\n" gives ["v", ""] and urls[1] exists. The string must contain a newline.
        String[] urls = g_playModel.getPlayURLForExo().split("\n", -1);
        binding.playerView.setUp(urls[0], urls[1], g_title);
        // The seek is in milliseconds and is set before playback starts.
        binding.playerView.seekTo(lastPlayTime * 1000);
        binding.playerView.setSpeed(PlayDataTools.getDanMuSpeed());
        binding.playerView.getVideoSurfaceView().setRotation(PlayDataTools.getRotation());
        showProgress(PlayDataTools.getProcessShow());
        binding.playerView.startPlayLogic();

        setSubTitle(g_playModel.getZiMu(PlayDataTools.getSubTitleShowSettingValue()).getData());
        // The subtitle loop starts at once. The first heartbeat comes 5 s later, and each loop
        // then reposts itself.
        g_handler.post(g_runnableSubTitle);
        g_handler.postDelayed(g_runnableHeartbeat, 5000);
    }

    /**
     * 防止锁屏
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Keeps the screen on while the window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.playerView.getPlayer().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.playerView.getPlayer().play();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loops are stopped before the player is released, because both read its position.
        g_handler.removeCallbacksAndMessages(null);
        binding.playerView.getPlayer().release();
        // Null when init returned before the danmaku were created.
        if (g_myDanmaKu != null) g_myDanmaKu.release();
    }

    private void setSubTitle(List<BO_SubTitle> listSubTitle) {
        g_listSubTitle = listSubTitle;
    }

    /**
     * 字幕：每 300 毫秒按播放位置显示当前句
     */
    private final Runnable g_runnableSubTitle = new Runnable() {
        @Override
        public void run() {
            // Milliseconds to seconds, e.g. 12345 ms becomes 12.345.
            double second = binding.playerView.getPlayer().getCurrentPosition() / 1000d;
            String text = null;
            // The first subtitle whose from..to range, both ends inclusive, contains the time
            // wins, and the loop stops there. With a null list or no match the text is null and
            // the view hides.
            for (int i = 0; g_listSubTitle != null && i < g_listSubTitle.size() && text == null; i++) {
                BO_SubTitle subTitle = g_listSubTitle.get(i);
                if (subTitle.getFrom() <= second && second <= subTitle.getTo()) text = subTitle.getContent();
            }
            binding.subTitleView.setText(text);
            binding.subTitleView.setVisibility(text == null ? View.GONE : View.VISIBLE);
            // Reposts itself; only the handler clearing in onDestroy ends the loop.
            g_handler.postDelayed(this, 300);
        }
    };

    /**
     * 心跳：播放中每 15 秒上报一次进度
     */
    private final Runnable g_runnableHeartbeat = new Runnable() {
        @Override
        public void run() {
            Player player = binding.playerView.getPlayer();
            long position = player.getCurrentPosition();
            long duration = player.getDuration();
            // The heartbeat is only scheduled after init has seen a non-null current source.
            int quality = g_playModel.g_currentMediaSource.getQuality();
            // Reports only while playing and past the start. Position and duration are the
            // player's milliseconds.
            if (position > 0 && player.isPlaying()) {
                // The network job runs off the main thread, with a new thread for each report.
                new Thread(() -> PubClass.runJob(VideoService.updateHeartbeat(g_videoType, g_aid, g_bvid, g_cid, g_epId, g_seasonId, position, quality, duration))).start();
            }
            g_handler.postDelayed(this, 15000);
        }
    };

    /** The controller, with its progress bar, stays up while the progress setting is on. */
    private void showProgress(boolean isShow) {
        // In PlayerView a timeout of 0 stops the controller from hiding on its own; otherwise it
        // hides after 5 s.
        binding.playerView.setControllerShowTimeoutMs(isShow ? 0 : 5000);
        if (isShow) binding.playerView.showController(); else binding.playerView.hideController();
    }

    private void changeQn() {
        String[] urls = g_playModel.getPlayURLForExo().split("\n", -1);
        // Same split and URL order as init, keeping the title.
        binding.playerView.changeQn(urls[0], urls[1], g_title);
    }

    private boolean chkMenuIsShow() {
        return g_myVideoMenu != null && g_myVideoMenu.getVisibility() == View.VISIBLE;
    }

    private void showMenu() {
        if (g_myVideoMenu == null) {
            // binding.menu is a ViewStub, inflated only on the first call.
            g_myVideoMenu = (MyVideoMenu) binding.menu.inflate();
            g_myVideoMenu.init(this, g_playModel.g_mediaSourceFmtDB, g_playModel.g_subTitleDB);
            g_myVideoMenu.setMyMenuEventListener(new MenuEventListener());
        } else {
            g_myVideoMenu.setVisibility(View.VISIBLE);
            g_myVideoMenu.requestFocus();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A null danmaku means init stopped early, so the base activity handles the key.
        if (g_myDanmaKu == null) return super.onKeyUp(keyCode, event);
        // While the menu shows, left opens its second column and right closes it.
        if (chkMenuIsShow()) return g_myVideoMenu.onKeyUp(keyCode, event);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // Cached setting "1" makes Up do the same as Enter; otherwise Up shows the
                // controller.
                if ("1".equals(CacheClass.getCache("userSettingUpKeyToStopKey"))) binding.playerView.targetEnter();
                else binding.playerView.showController();
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Cached setting "1" makes Down open the menu; otherwise Down hides the
                // controller.
                if ("1".equals(CacheClass.getCache("userSettingDownKeyToMenuKey"))) showMenu();
                else binding.playerView.hideController();
                return true;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                binding.playerView.targetEnter();
                return true;
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_PAGE_DOWN:
            case KeyEvent.KEYCODE_SETTINGS:
                showMenu();
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (g_myDanmaKu == null) return super.onKeyDown(keyCode, event);
        if (chkMenuIsShow()) {
            // With the menu open only Back is handled here, by hiding the menu. Other keys go to
            // the default handling.
            if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
            g_myVideoMenu.setVisibility(View.GONE);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // The position that backSeek returns is passed to the danmaku so they follow the jump.
            g_myDanmaKu.updateDanmakuSeek(binding.playerView.backSeek());
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            g_myDanmaKu.updateDanmakuSeek(binding.playerView.forwardSeek());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * PlayModel keeps the quality, audio and codec; this activity applies every choice.
     */
    private class MenuEventListener implements MyVideoMenu.OnMenuEventListener {
        /**
         * Bound to the g_playModel present when the menu is first shown, which is only after init
         * found a current source.
         */
        private final PlayModel.MyOnMenuEventListener g_modelListener = g_playModel.new MyOnMenuEventListener();

        @Override
        public XJsonInfo onChangeMediaSource(int id) {
            XJsonInfo result = g_modelListener.onChangeMediaSource(id);
            // A failed change keeps the current stream and shows the model's message.
            if (result.isNotSuccess()) {
                ToastClass.showLong(result.getMsg());
            } else {
                changeQn();
            }
            return result;
        }

        @Override
        public void onChangeAudio(int id) {
            g_modelListener.onChangeAudio(id);
            changeQn();
        }

        @Override
        public void onChangeCodec(String codec) {
            g_modelListener.onChangeCodec(codec);
            changeQn();
        }

        @Override
        public void onChangeZiMu(int id) {
            setSubTitle(g_playModel.getZiMu(id).getData());
        }

        @Override
        public void onRotation(int rotation) {
            // As in init, only the video surface is rotated.
            binding.playerView.getVideoSurfaceView().setRotation(rotation);
        }

        @Override
        public void onChangeDanMuShow(boolean isShow) {
            g_myDanmaKu.setDanmaKuShow(isShow);
            g_myDanmaKu.resolveDanmakuShow();
        }

        @Override
        public void onChangeDanMuScaled(float ratio) {
            g_myDanmaKu.setDanmaKuScaled(ratio);
        }

        @Override
        public void onChangeDanMuAlpha(float alpha) {
            g_myDanmaKu.setDanmaKuAlpha(alpha);
        }

        @Override
        public void onChangeDanMuSpeed(float speed) {
            // The speed setting is applied to the player view.
            binding.playerView.setSpeed(speed);
        }

        @Override
        public void onChangeProcessShow(boolean isShow) {
            showProgress(isShow);
        }

        @Override
        public void onChangeDebugShow(boolean isShow) {
            g_myDanmaKu.showDebug(isShow);
        }
    }
}
