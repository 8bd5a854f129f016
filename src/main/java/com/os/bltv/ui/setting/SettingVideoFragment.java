/*
 * A form of playback preferences plus a cache-clearing button. getDataSource first loads the
 * stored value of seven preference keys from CacheClass. onViewCreated then calls bindFormItem
 * once for each preference, with an ordered map of stored value to label. Each row shows the label
 * for the current value, and a click opens a MyDialog listing the options. Picking one updates the
 * row, saves the chosen key through CacheClass.setCacheString and hides the dialog.
 */
package com.os.bltv.ui.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.os.bltv.R;
import com.os.bltv.common.component.DrawFrameLayout;
import com.os.bltv.common.component.MyDialog;
import com.os.bltv.common.component.MyShadowTextView;
import com.os.bltv.common.utils.CacheClass;
import com.os.bltv.common.utils.CacheDataClass;
import com.os.bltv.common.utils.ToastClass;

import java.util.LinkedHashMap;

public class SettingVideoFragment extends Fragment {
    private static final String TAG = "SettingVideoFragment";

    public static Builder builder = new Builder();

    public static final class Builder {
        private Builder() {
        }

        public SettingVideoFragment build() {
            return new SettingVideoFragment();
        }

        public String getTag() {
            return TAG;
        }
    }

    private SettingActivity g_activity;
    private JSONObject g_userSetting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setFocusable(false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return inflater.inflate(R.layout.fragment_setting_video, view, true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        g_activity = (SettingActivity) getActivity();
        // The stored values must be loaded before the bindFormItem calls below, because each call
        // reads g_userSetting.
        g_userSetting = this.getDataSource();
        // 播放器切换
        LinkedHashMap<String, Object> playerSource = new LinkedHashMap<>();
        // Map keys are the values that get stored and map values are the labels shown.
        // LinkedHashMap keeps the options in insertion order.
        playerSource.put("GSYVideoPlayer", "GSYVideoPlayer(重新包装的Exo)");
        playerSource.put("ExoPlayer", "ExoPlayer(原生Exo)");
        this.bindFormItem(R.id.txtPlayer, playerSource, "播放器选择", "userSettingPlayerKey", "GSYVideoPlayer");
        // 下键映射
        LinkedHashMap<String, Object> downKeySource = new LinkedHashMap<>();
        downKeySource.put("0", "否");
        downKeySource.put("1", "是");
        this.bindFormItem(R.id.txtMapDownKeyToMenuKey, downKeySource, "方向键下映射为菜单键", "userSettingDownKeyToMenuKey", "0");
        // 图片清晰度
        LinkedHashMap<String, Object> imgQualitySource = new LinkedHashMap<>();
        imgQualitySource.put("200", "200");
        imgQualitySource.put("400", "400");
        imgQualitySource.put("600", "600");
        // The key "0" is the stored value for the option labelled as the original image.
        imgQualitySource.put("0", "原图");
        this.bindFormItem(R.id.txtImgQuality, imgQualitySource, "图片清晰度", "userSettingImgQuality", "200");
        // 暂停
        LinkedHashMap<String, Object> upKeySource = new LinkedHashMap<>();
        upKeySource.put("0", "否");
        upKeySource.put("1", "是");
        this.bindFormItem(R.id.txtUpKeyToStopKey, upKeySource, "方向键上映射为暂停键", "userSettingUpKeyToStopKey", "0");
        // 弹幕渲染
        LinkedHashMap<String, Object> danMuDrawSource = new LinkedHashMap<>();
        danMuDrawSource.put("1", "View");
        danMuDrawSource.put("2", "TextureView");
        danMuDrawSource.put("3", "SurfaceView");
        this.bindFormItem(R.id.txtDanMuDraw, danMuDrawSource, "弹幕渲染", "userSettingDanMuDraw", "1");
        // IP直连
        LinkedHashMap<String, Object> ipConnectSource = new LinkedHashMap<>();
        ipConnectSource.put("0", "否");
        ipConnectSource.put("1", "是");
        this.bindFormItem(R.id.txtIPConnect, ipConnectSource, "IP直连", "userSettingIPConnect", "0");
        // 优化视频源
        LinkedHashMap<String, Object> optimizedVideoFeedSource = new LinkedHashMap<>();
        optimizedVideoFeedSource.put("0", "否");
        optimizedVideoFeedSource.put("1", "是");
        this.bindFormItem(R.id.txtOptimizedVideoFeed, optimizedVideoFeedSource, "优化视频源", "userSettingOptimizedVideoFeed", "1");
        // 缓存清理
        this.initClearCacheBtn();
    }

    /**
     * Sets the row's label from the stored value and wires the click that changes it. A null
     * stored value falls back to defaultValue, and so does one with no entry in source. For
     * example, a stored "400" shows "400", while a missing value or "999" shows the label for
     * "200". defaultValue must be a key of source, or the fallback throws NullPointerException.
     */
    private void bindFormItem(int txtID, LinkedHashMap<String, Object> source, String title, String cacheKey, String defaultValue) {
        MyShadowTextView txt = g_activity.findViewById(txtID);
        String numSource = g_userSetting.getString(cacheKey);
        numSource = numSource == null ? defaultValue : numSource;
        Object o = source.get(numSource);
        if (o != null) {
            txt.setText(o.toString());
        } else {
            txt.setText(source.get(defaultValue).toString());
        }
        // Each click builds a new dialog and keeps it in g_dialog, so the selection callback can
        // hide the dialog it came from. The key, not the label, is what gets cached.
        txt.setOnClickListener(v -> (g_dialog = new MyDialog.Builder(g_activity).setDialogType(2).setTitle(title)
                .setFilterSource(source, key -> {
                    ((MyShadowTextView) v).setText(source.get(key).toString());
                    CacheClass.setCacheString(cacheKey, key);
                    g_dialog.hide();
                }).build()).show());
    }

    /**
     * Holds the dialog most recently opened by any form row. It is replaced on every click.
     */
    private MyDialog g_dialog;

    /**
     * Each entry holds whatever CacheClass returns for its key. When one reads back as null
     * through getString, bindFormItem uses that row's default.
     */
    private JSONObject getDataSource() {
        JSONObject bean = new JSONObject();
        // 播放器切换
        bean.put("userSettingPlayerKey", CacheClass.getCache("userSettingPlayerKey"));
        // 下键映射
        bean.put("userSettingDownKeyToMenuKey", CacheClass.getCache("userSettingDownKeyToMenuKey"));
        // 暂停
        bean.put("userSettingUpKeyToStopKey", CacheClass.getCache("userSettingUpKeyToStopKey"));
        // 图片清晰度
        bean.put("userSettingImgQuality", CacheClass.getCache("userSettingImgQuality"));
        // 弹幕渲染
        bean.put("userSettingDanMuDraw", CacheClass.getCache("userSettingDanMuDraw"));
        // IP 直连
        bean.put("userSettingIPConnect", CacheClass.getCache("userSettingIPConnect"));
        // 优化视频源
        bean.put("userSettingOptimizedVideoFeed", CacheClass.getCache("userSettingOptimizedVideoFeed"));
        return bean;
    }

    /**
     * The label shows the current total cache size. A click clears all cache, shows a toast and
     * then measures the size again, so the label reflects what is left after clearing.
     */
    private void initClearCacheBtn() {
        MyShadowTextView txt = g_activity.findViewById(R.id.video_info_clear_cache_txt);
        txt.setText("清理缓存(" + CacheDataClass.getTotalCacheSize(g_activity) + ")");
        DrawFrameLayout rel = g_activity.findViewById(R.id.video_info_clear_cache_btn);
        rel.setOnClickListener(v -> {
            CacheDataClass.clearAllCache(g_activity);
            ToastClass.showLong("清理成功");
            txt.setText("清理缓存(" + CacheDataClass.getTotalCacheSize(g_activity) + ")");
        });
    }
}
