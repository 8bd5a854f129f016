/*
 * Plays one video inside a hosting activity. build keeps the activity, binds the player to it,
 * rebuilds the danmaku with the uploader id and starts playback through the inherited play; only
 * if play succeeds does it apply the saved danmaku size, speed, progress-bar and subtitle
 * settings. Each progress tick redraws the clock and looks in g_playModel.g_voteDB for a vote
 * whose five-second window covers the position. The settings menu is inflated from a ViewStub on
 * the first showMenu and reused after that. Its listener passes quality, audio and codec choices
 * to PlayModel, then reloads the stream with changeQn.
 */
package com.os.bltv.ui.play;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.os.bltv.R;
import com.os.bltv.common.component.MyDanmaKu;
import com.os.bltv.common.component.MyVideoMenu;
import com.os.bltv.common.utils.DateClass;
import com.os.bltv.common.utils.ToastClass;
import com.os.bltv.model.XJsonInfo;
import com.os.bltv.ui.dark.MyDarkVideoPlayer;

import java.util.Date;

/**
 * PlayActivity's player: MyDarkVideoPlayer's playback, danmaku, heartbeat and last-position seek on
 * my_player_layout, with the settings menu, subtitles, the vote and grade prompts, a clock, and
 * keys for an activity that it fills.
 */
public class MyVideoPlayer extends MyDarkVideoPlayer {
    /**
     * Set by build and used by onKeyDown, which finishes it on Back, so build has to run before
     * keys arrive.
     */
    private Activity g_activity;

    public MyVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoPlayer(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_player_layout;
    }

    /**
     * 加载视频信息并开始播放
     */
    public void build(Activity activity, String title, int videoType, Long aid, Long cid, String bvid, Long epId, Long seasonId, String upMid) {
        g_activity = activity;
        // The inherited one-argument build runs first, before the player is marked fullscreen and
        // the danmaku object is replaced.
        build(activity);
        // It fills its activity, so it takes the keys the way a fullscreen player does.
        setIfCurrentIsFullscreen(true);
        // With the context and the uploader the danmaku can mark the uploader's own.
        g_myDanmaKu = new MyDanmaKu(g_myDanmaKu.getDanmakuView(), activity, upMid);
        // When play returns false the method stops here, so none of the saved danmaku, speed,
        // progress-bar or subtitle settings are applied.
        if (!play(videoType, aid, cid, bvid, epId, seasonId, title, upMid)) {
            return;
        }
        getDanmaKu().setDanmaKuScaled(PlayDataTools.getDanMuSize());
        setSpeed(PlayDataTools.getDanMuSpeed(), true);
        setBottomProgressbarWrapShow(PlayDataTools.getProcessShow());
        // Picks the subtitle track saved in the settings; getData yields the list that setSubTitle
        // shows.
        setSubTitle(g_playModel.getZiMu(PlayDataTools.getSubTitleShowSettingValue()).getData());
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // The saved rotation is applied once the superclass has handled the prepare event.
        rotationX(PlayDataTools.getRotation());
    }

    @Override
    protected void setProgressAndTime(long progress, long secProgress, long currentTime, long totalTime, boolean forceChange) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime, forceChange);
        ((TextView) findViewById(R.id.time)).setText(DateClass.fmt(new Date(), "HH:mm"));
        showVote(currentTime);
    }

    /**
     * A #VOTE# or #GRADE# command shows for 5 s from its progress (ms): the question, or the
     * grade's message, and the options.
     */
    private void showVote(long currentTime) {
        // With no model there is no vote list, so the vote panel is left as it is.
        if (g_playModel == null) return;
        JSONObject vote = null;
        // Every entry is scanned and the last match wins when windows overlap. For example,
        // progress 60000 matches current times 60000 through 64999 but not 65000.
        for (JSONObject item : g_playModel.g_voteDB) {
            long progress = item.getLongValue("progress");
            if (currentTime >= progress && currentTime < progress + 5000) vote = item;
        }
        View voteWrap = findViewById(R.id.vote_wrap);
        // The panel's tag holds the vote last drawn, compared by identity. A vote still inside its
        // window therefore only keeps the panel visible instead of being rebuilt on each tick.
        // With no vote the panel hides.
        if (vote == null || vote == voteWrap.getTag()) {
            voteWrap.setVisibility(vote == null ? GONE : VISIBLE);
            return;
        }
        // The tag is set before the panel is filled, so the next tick treats this vote as already
        // drawn.
        voteWrap.setTag(vote);
        // extra is a JSON string inside the vote. Votes carry a question; otherwise its msg is
        // shown as the title.
        JSONObject extra = JSON.parseObject(vote.getString("extra"));
        ((TextView) findViewById(R.id.vote_title)).setText(extra.containsKey("question") ? extra.getString("question") : extra.getString("msg"));
        LinearLayout voteContent = findViewById(R.id.vote_content);
        // Drops the options of the previously drawn vote.
        voteContent.removeAllViews();
        JSONArray options = extra.getJSONArray("options");
        // A command without an options array shows only its title.
        for (int i = 0; options != null && i < options.size(); i++) {
            TextView option = new TextView(getContext());
            option.setTextColor(Color.WHITE);
            option.setText(options.getJSONObject(i).getString("desc"));
            voteContent.addView(option);
        }
        voteWrap.setVisibility(VISIBLE);
    }

    @Override
    protected void showMenu() {
        // The menu is built from the model's formats and subtitles, so nothing opens until a
        // current source exists.
        if (g_playModel == null || g_playModel.g_currentMediaSource == null) return;
        if (g_myVideoMenu == null) {
            // Inflating replaces the stub and can happen only once. Later calls just show the
            // existing menu and give it focus.
            g_myVideoMenu = (MyVideoMenu) ((ViewStub) findViewById(R.id.menu)).inflate();
            g_myVideoMenu.init(getContext(), g_playModel.g_mediaSourceFmtDB, g_playModel.g_subTitleDB);
            g_myVideoMenu.setMyMenuEventListener(new MenuEventListener());
        } else {
            g_myVideoMenu.setVisibility(VISIBLE);
            g_myVideoMenu.requestFocus();
        }
    }

    @Override
    protected void hiddenMenu() {
        // Requires that showMenu has inflated the menu; g_myVideoMenu is null until then.
        g_myVideoMenu.setVisibility(GONE);
    }

    @Override
    protected boolean chkMenuIsShow() {
        // Before the first showMenu the menu is null, which counts as hidden.
        return g_myVideoMenu != null && g_myVideoMenu.getVisibility() == VISIBLE;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While the menu shows, left opens its second column and right closes it.
        if (chkMenuIsShow()) return g_myVideoMenu.onKeyUp(keyCode, event);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the menu (in MyDarkVideoPlayer) or else leaves the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && !chkMenuIsShow()) {
            // Back with the menu hidden closes the hosting activity stored by build.
            g_activity.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * PlayModel keeps the quality, audio and codec; this player applies every choice.
     */
    private class MenuEventListener implements MyVideoMenu.OnMenuEventListener {
        /**
         * This is bound to the g_playModel that exists when the menu is created. showMenu only
         * gets here after checking that model is not null.
         */
        private final PlayModel.MyOnMenuEventListener g_modelListener = g_playModel.new MyOnMenuEventListener();

        @Override
        public XJsonInfo onChangeMediaSource(int id) {
            XJsonInfo result = g_modelListener.onChangeMediaSource(id);
            // A failed change leaves the current stream playing and shows the model's message.
            if (result.isNotSuccess()) {
                ToastClass.showLong(result.getMsg());
            } else {
                // Reloads with the URL the model now gives for the new source, keeping the title.
                changeQn(getPlayURL(), mTitle);
            }
            return result;
        }

        @Override
        public void onChangeAudio(int id) {
            g_modelListener.onChangeAudio(id);
            changeQn(getPlayURL(), mTitle);
        }

        @Override
        public void onChangeCodec(String codec) {
            g_modelListener.onChangeCodec(codec);
            changeQn(getPlayURL(), mTitle);
        }

        @Override
        public void onChangeZiMu(int id) {
            setSubTitle(g_playModel.getZiMu(id).getData());
        }

        @Override
        public void onRotation(int rotation) {
            rotationX(rotation);
        }

        @Override
        public void onChangeDanMuShow(boolean isShow) {
            getDanmaKu().setDanmaKuShow(isShow);
            // Applies the flag that was just set.
            getDanmaKu().resolveDanmakuShow();
        }

        @Override
        public void onChangeDanMuScaled(float ratio) {
            getDanmaKu().setDanmaKuScaled(ratio);
        }

        @Override
        public void onChangeDanMuAlpha(float alpha) {
            getDanmaKu().setDanmaKuAlpha(alpha);
        }

        @Override
        public void onChangeDanMuSpeed(float speed) {
            setSpeed(speed, true);
        }

        @Override
        public void onChangeProcessShow(boolean isShow) {
            setBottomProgressbarWrapShow(isShow);
        }

        @Override
        public void onChangeDebugShow(boolean isShow) {
            getDanmaKu().showDebug(isShow);
        }
    }
}
