/*
 * Drives a DanmakuFlameMaster danmaku view. The constructor builds a shared DanmakuContext and a
 * prepared callback. The caller then sets a file with setDanmaKuDataSource and calls
 * onPrepareDanmaku, which reads the whole file into memory, parses it with the Bilibili loader and
 * BiliDanmukuParser, and prepares the view. When the view reports prepared, the show flag is
 * applied and playback starts from any seek position recorded while the view was unprepared. Text
 * size, speed and alpha can still be changed on the live context or view afterwards.
 */
package com.os.bltv.common.component;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;

public class MyDanmaKu {
    private IDanmakuView g_mDanmakuView;
    private File g_danmakuFile;//弹幕文件
    private BaseDanmakuParser g_mDanmakuParser;
    private DanmakuContext g_mDanmakuContext;
    /**
     * -1 means no pending seek; any other value is a start position waiting for the prepared
     * callback.
     */
    private long g_mDanmakuStartSeekPosition = -1;
    private boolean g_mDanmaKuShow = true;
    private Context g_context;
    /**
     * Like g_context, this is only forwarded to BiliDanamakuAdapter; both stay null with the
     * one-argument constructor.
     */
    private String g_upMid;

    public MyDanmaKu(IDanmakuView danmakuView) {
        g_mDanmakuView = danmakuView;
        initDanmaku();
    }

    public MyDanmaKu(IDanmakuView danmakuView, Context context, String upMid) {
        g_context = context;
        g_upMid = upMid;
        g_mDanmakuView = danmakuView;
        initDanmaku();
    }

    /**
     * 弹幕初始化配置
     */
    public void initDanmaku() {
        //设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        // Only right-to-left scrolling danmaku are capped, at 5 lines; other types keep the
        // library default.
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5); // 滚动弹幕最大显示5层

        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
        BiliDanamakuAdapter danmakuAdapter = new BiliDanamakuAdapter(g_mDanmakuView, g_context, g_upMid);
        g_mDanmakuContext = DanmakuContext.create();
        g_mDanmakuContext.updateMethod = 1;
        g_mDanmakuContext.setDanmakuStyle(2, 3)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.2f)
                .setCacheStuffer(new SpannedCacheStuffer(), danmakuAdapter) // 图文混排使用SpannedCacheStuffer
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);
        if (g_mDanmakuView != null) {
            // When initDanmaku runs from a constructor, g_danmakuFile is still null, so no parser
            // is built here and onPrepareDanmaku loads one later.
            if (g_danmakuFile != null) {
                g_mDanmakuParser = createParser(this.getIsStream(g_danmakuFile));
            }

            g_mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {

                }

                @Override
                public void drawingFinished() {

                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                // Runs after prepare() completes. A stored seek is used once and then reset to -1,
                // so a later prepare calls start() without a position.
                @Override
                public void prepared() {
                    Log.i("DANMUKU", "prepared");
                    if (getDanmakuView() == null) {
                        return;
                    }
                    resolveDanmakuShow();
                    // 有记录的跳转位置时从该位置开始
                    if (getDanmakuStartSeekPosition() != -1) {
                        getDanmakuView().start(getDanmakuStartSeekPosition());
                        setDanmakuStartSeekPosition(-1);
                    } else {
                        getDanmakuView().start();
                    }
                }
            });
            g_mDanmakuView.enableDanmakuDrawingCache(true);
        }
    }

    /**
     * readLine drops line terminators, so the lines are joined without newlines. Both the reader
     * and getBytes use the platform default charset. Any failure, including a null file, returns
     * null, which createParser turns into an empty parser.
     */
    private InputStream getIsStream(File file) {
        try {
            InputStream in = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(in);
            BufferedReader br = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String text = "";
            while ((text = br.readLine()) != null) {
                sb.append(text);
            }
            Log.i("总弹幕字符串长度", sb.length() + "");
            in.close();
            return new ByteArrayInputStream(sb.toString().getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 设置弹幕的路径
     *
     * @param file
     */
    public void setDanmaKuDataSource(File file) {
        g_danmakuFile = file;

    }

    /**
     * 获取弹幕的文件数据
     */
    public File getDanmaKuDataSource() {
        return g_danmakuFile;
    }


    /**
     * 设置弹幕
     */
    public void onPrepareDanmaku() {
        //弹幕解析器没有的话
        if (g_mDanmakuParser == null) {
            // Parses only when no parser exists yet; after changing the file, call loadDanMaKuFile
            // first, because an existing parser is reused here.
            loadDanMaKuFile();
        }
        if (g_mDanmakuView != null) {
            g_mDanmakuView.prepare(g_mDanmakuParser, getDanmakuContext());
        }
    }

    /**
     * A null stream yields a parser that returns an empty Danmakus, so prepare() still runs and
     * simply shows nothing.
     */
    private BaseDanmakuParser createParser(InputStream stream) {

        if (stream == null) {
            return new BaseDanmakuParser() {

                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }

        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);

        try {
            // On IllegalDataException the trace is printed and parsing continues with whatever
            // data source the loader holds.
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new BiliDanmukuParser();
        IDataSource<?> dataSource = loader.getDataSource();
        parser.load(dataSource);
        return parser;

    }

    /**
     * 加载弹弹
     */
    public void loadDanMaKuFile() {
        g_mDanmakuParser = createParser(this.getIsStream(g_danmakuFile));
    }

    /*--------------------------------------------get set---------------------------------------------*/

    public DanmakuContext getDanmakuContext() {
        return g_mDanmakuContext;
    }

    public IDanmakuView getDanmakuView() {
        return g_mDanmakuView;
    }

    /**
     * Before the view is prepared, the position is stored instead, and the prepared callback
     * starts from it.
     */
    public void updateDanmakuSeek(long seekTime) {
        if (getDanmakuView() == null) {
            return;
        }

        //避免在还未开始播放时，进行弹幕的跳转，这样数据error
        //先记录位置，然后再设置位置
        if (getDanmakuView().isPrepared()) {
            getDanmakuView().seekTo(seekTime);
        } else {
            setDanmakuStartSeekPosition(seekTime);
        }

    }

    /**
     * 停止弹幕
     */
    public void stop() {
        // stop, pause and resume dereference the view directly, so they need the non-null view
        // given at construction.
        g_mDanmakuView.stop();
    }

    public void pause() {
        g_mDanmakuView.pause();
    }

    public void resume() {
        g_mDanmakuView.resume();
    }


    /*-------------------------------get set--------------------------------*/


    public long getDanmakuStartSeekPosition() {
        return g_mDanmakuStartSeekPosition;
    }

    public void setDanmakuStartSeekPosition(long danmakuStartSeekPosition) {
        this.g_mDanmakuStartSeekPosition = danmakuStartSeekPosition;
    }


    public void setDanmaKuShow(boolean danmaKuShow) {
        g_mDanmaKuShow = danmaKuShow;
    }

    public boolean getDanmaKuShow() {
        return g_mDanmaKuShow;
    }

    /**
     * Scale and speed change the same DanmakuContext that was passed to prepare(), so they act on
     * the running view.
     */
    public void setDanmaKuScaled(float scale) {
        g_mDanmakuContext.setScaleTextSize(scale);
    }

    /**
     * The IDanmakuView implementation must be an Android View; otherwise this cast throws
     * ClassCastException.
     */
    public void setDanmaKuAlpha(float alpha) {
        ((View) g_mDanmakuView).setAlpha(alpha);
    }

    public void setDanmaKuSpeed(float speed) {
        g_mDanmakuContext.setScrollSpeedFactor(speed);
    }

    /**
     * 判断是否显示弹幕
     */
    public void resolveDanmakuShow() {
        // new Handler() binds to the calling thread's Looper, so this must be called on a Looper
        // thread. The flag is read when the runnable runs, and the isShown() checks avoid
        // redundant show or hide calls.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (g_mDanmaKuShow) {
                    if (!getDanmakuView().isShown()) {
                        getDanmakuView().show();
                    }
                } else {
                    if (getDanmakuView().isShown()) {
                        getDanmakuView().hide();
                    }
                }
            }
        });

    }

    /**
     * 释放弹幕资源
     */
    public void release() {
        // The parser is null if onPrepareDanmaku was never called; the view has no such check.
        if (g_mDanmakuParser != null) {
            g_mDanmakuParser.release();
        }
        g_mDanmakuView.release();
    }

    /**
     * 调试弹幕
     *
     * @param debug
     */
    public void showDebug(boolean debug) {
        // Toggles the library's FPS overlay on the view.
        getDanmakuView().showFPS(debug);
    }
}
