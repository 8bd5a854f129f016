/*
 * Shows a wall of 5 by 5 video covers from the list feed and keeps it changing. init loads the
 * feed three times into g_listData, builds the cards, then starts two handler chains: a
 * five-minute feed reload and a 15-second tick that flips a random set of cards to new random
 * items. A D-pad key puts the wall into select mode, which stops flipping and makes the cards
 * focusable. Ten seconds after the last key, or after returning from a clicked video,
 * RunnableCancelSelectMode restores the passive wall. g_startJob is the shared switch the tick
 * checks before changing any card.
 */
package com.os.bltv.ui.fantasy;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.os.bltv.BaseApplication;
import com.os.bltv.common.component.BaseAppCompatActivity;
import com.os.bltv.common.component.MyScalableImageView;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.common.utils.StringClass;
import com.os.bltv.common.utils.ToastClass;
import com.os.bltv.databinding.ActivityFantasyBinding;
import com.os.bltv.model.XJsonInfo;
import com.os.bltv.model.vomodel.VO_CardWithImgTitle;
import com.os.bltv.service.WebService;
import com.os.bltv.ui.videoInfo.VideoInfoActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FantasyActivity extends BaseAppCompatActivity {

    private String TAG = "FantasyActivity";
    /**
     * Created on the thread that builds the activity; it carries both repeating chains, the
     * staggered flips and the select-mode timeout. onDestroy sets it to null, which the job
     * methods check before posting again.
     */
    private Handler g_handler = new Handler();

    /**
     * 控制是否启动任务
     */
    private boolean g_startJob = true;

    /**
     * 一行N个view
     */
    private int g_colTotal = 5;

    /**
     * 一列N个view
     */
    private int g_rowTotal = 5;

    /**
     * 动画类型
     */
    private int g_animatorType = 1;

    /**
     * 是否进入选择模式
     */
    private boolean g_isInSelectMode = false;

    /**
     * Every card built by initUI, in row-major order; startChange picks cards by index into this
     * list. It stays empty when the feed had no usable items at start.
     */
    private List<MyScalableImageView> g_allCardView = new ArrayList<>();
    /**
     * Feed items the cards draw from; loadData swaps in a new list, while each card keeps the item
     * it was given in its tag.
     */
    private List<VO_CardWithImgTitle> g_listData = new ArrayList<>();

    /**
     * 正在使用的数据
     */
    private List<Long> g_listUseData = new ArrayList<>();

    /**
     * Pending timeout that leaves select mode, or null when none is scheduled; onKeyUp checks for
     * null so entering select mode posts only one.
     */
    private RunnableCancelSelectMode g_runnableCancelSelectMode;

    private ActivityFantasyBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // binding is assigned and the content view set before super.onCreate, so code reached from
        // it can already use binding.wrap.
        binding = ActivityFantasyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        super.onCreate(savedInstanceState);
    }


    @Override
    protected void init() {
        // loadData must come first: initUI reads g_listData and builds nothing if it is empty.
        loadData();
        initUI();
        startJobData(1000 * 60 * 5); //300000-5分钟

        // The flip chain keeps ticking in select mode and while another screen is open; g_startJob
        // only decides whether a tick changes cards.
        startJobUI(1000 * 15); //15000-15秒
    }

    /**
     * Rows and cells use size 0 with weight 1, so the 25 cards share the screen equally.
     * With no entries in g_listData no card is built, so the wall stays empty.
     */
    private void initUI() {
        if (g_listData.isEmpty()) {
            return;
        }
        // Each pass adds one horizontal row to binding.wrap; the inner loop fills it with
        // g_colTotal cards, each given a random item through getIndexFromDataSource.
        for (int i = 0; i < g_rowTotal; i++) {
            LinearLayout ll = new LinearLayout(this);
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0);
            llParams.weight = 1;
            ll.setLayoutParams(llParams);
            ll.setOrientation(LinearLayout.HORIZONTAL);

            for (int j = 1; j <= g_colTotal; j++) {
                MyScalableImageView cv = new MyScalableImageView(this, false);
                cv.setNeedPlaceholderImage(false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                cv.setLayoutParams(params);
                // Cards start unfocusable, so the D-pad only moves focus across them after onKeyUp
                // turns on select mode.
                cv.setFocusable(false);
                VO_CardWithImgTitle vo = g_listData.get(getIndexFromDataSource());
                // The tag carries the item last assigned to the card; the click handler reads it
                // back and changeView replaces it.
                cv.setTag(vo);
                cv.setImageURI(WebService.getImgUrlWithQuality(vo.getPic()));
                cv.setOnClickListener(v -> {
                    // Opening a video stops flipping and drops the pending timeout; onResume then
                    // posts a new one, so flipping resumes ten seconds after returning.
                    this.g_startJob = false;
                    this.g_handler.removeCallbacks(this.g_runnableCancelSelectMode);

                    VO_CardWithImgTitle item = (VO_CardWithImgTitle) v.getTag();
                    //跳转到视频信息界面
                    Intent intent = new Intent();
                    // The activity is started from the application context, which needs the
                    // new-task flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("aid", item.getAid());
                    intent.putExtra("cid", item.getCid());
                    intent.putExtra("bvid", item.getBvid());
                    intent.setClass(BaseApplication.getContextObject(), VideoInfoActivity.class);
                    BaseApplication.getContextObject().startActivity(intent);
                });

                cv.setOnFocusChangeListener((item, isFocus) -> {
                    // The focused card is dimmed to half opacity to mark the selection.
                    if (isFocus) {
                        item.setAlpha(0.5f);
                    } else {
                        item.setAlpha(1f);
                    }
                });
                ll.addView(cv);
                this.g_allCardView.add(cv);
            }
            binding.wrap.addView(ll);
        }
    }


    /**
     * Re-posts itself after each run. onDestroy removes the pending tick, which ends the chain.
     */
    private void startJobData(int timeDelay) {
        if (this.g_handler == null) {
            return;
        }
        g_handler.postDelayed(() -> {
            loadData();
            startJobData(timeDelay);
        }, timeDelay);
    }


    /**
     * The new list is built in full before it replaces the old one; when it holds no entries the
     * old one stays. The feed is requested three times, so the same cid can appear more than once.
     */
    private void loadData() {
        // Example: if one of the three requests fails and the others give 10 and 12 usable items,
        // the new list holds 22.
        List<VO_CardWithImgTitle> list = new ArrayList<>();
        list.addAll(getData());
        list.addAll(getData());
        list.addAll(getData());
        if (list.isEmpty()) {
            return;
        }

        this.g_listData.clear();
        this.g_listData = list;
    }

    private List<VO_CardWithImgTitle> getData() {
        List<VO_CardWithImgTitle> list = new ArrayList<>();
        // A failed response shows its message and yields an empty list, which loadData treats like
        // a feed with nothing usable.
        XJsonInfo xJsonInfo = PubClass.runJob(WebService.getListFeed());
        if (xJsonInfo.isNotSuccess()) {
            ToastClass.showLong(xJsonInfo.getMsg());
            return list;
        }

        JSONArray listData = (JSONArray) xJsonInfo.getData();
        JSONObject item;
        for (int i = 0; i < listData.size(); i++) {
            item = listData.getJSONObject(i);
            // Only entries with a non-empty title and goto equal to av become cards; all others in
            // the feed are dropped.
            if (StringClass.hasValue(item.getString("title")) && item.getString("goto").equals("av")) {
                VO_CardWithImgTitle vo = new VO_CardWithImgTitle();
                // The feed's id field becomes the aid later passed to VideoInfoActivity.
                vo.setAid(item.getLongValue("id"));
                vo.setBvid(item.getString("bvid"));
                vo.setCid(item.getLongValue("cid"));
                vo.setTitle(item.getString("title"));
                vo.setPic(item.getString("pic"));
                list.add(vo);
            }
        }
        return list;
    }


    /**
     * 开始任务，随机修改布局中的视频
     */
    private void startJobUI(int timeDelay) {
        if (g_handler == null) {
            return;
        }
        g_handler.postDelayed(() -> {
            // While g_startJob is false the chain still re-posts itself but changes nothing, so
            // flipping restarts on the first tick after it turns true.
            if (g_startJob) {
                startChange();
            }
            startJobUI(timeDelay);
        }, timeDelay);
    }

    private void startChange() {
        // Up to a third of the wall changes per tick: with 25 cards, 25 / 3 = 8, and the random
        // factor gives 0 to 7 cards, so some ticks change nothing.
        int total = g_allCardView.size() / 3;
        total = (int) (Math.random() * total);
        List<Integer> listChange = new ArrayList<>();
        // Random indices are drawn until total distinct ones are found; total is below the card
        // count, so the loop ends.
        while (listChange.size() < total) {
            int index = (int) (Math.random() * g_allCardView.size());
            if (!listChange.contains(index)) {
                listChange.add(index);
            }
        }

        // Ascending order makes the batch flip in reading order, starting nearest the top-left.
        Collections.sort(listChange, (o1, o2) -> {
            try {
                return o1 - o2;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        });
        // One animation type, 1 or 2, is chosen for the whole batch.
        this.g_animatorType = (int) (Math.random() * 2) + 1;
        for (int i = 0; i < listChange.size(); i++) {
            int finalI = i;

            // Flips are staggered 100 ms apart: the first starts at 100 ms, a seventh at 700 ms.
            g_handler.postDelayed(() -> {
                changeView(g_allCardView.get(listChange.get(finalI)));
            }, (i + 1) * 100);
        }
    }

    /**
     * Returns a random index into g_listData, preferring items whose cid is not yet in
     * g_listUseData: up to ten random draws are tried, and if all hit used cids a fresh random
     * index is taken unchecked. The chosen cid is recorded either way. g_listData must not be
     * empty.
     */
    private int getIndexFromDataSource() {
        int newIndex = 0;

        boolean foundNewIndex = false;
        int tryTimes = 10;
        // The post-decrement allows exactly ten draws; the break keeps newIndex at the first
        // unused hit.
        while (tryTimes-- > 0) {
            if (foundNewIndex) {
                break;
            }

            newIndex = (int) (Math.random() * g_listData.size());
            if (!g_listUseData.contains(g_listData.get(newIndex).getCid())) {
                foundNewIndex = true;
            }
        }

        if (!foundNewIndex) {
            System.out.println("没有找到符合的下标，随便选一个：" + newIndex);
            newIndex = (int) (Math.random() * g_listData.size());
        }

        System.out.println("使用下标：" + newIndex);
        this.g_listUseData.add(g_listData.get(newIndex).getCid());

        return newIndex;
    }

    //修改视图
    private void changeView(MyScalableImageView view) {
        // Tag, placeholder and animation are set before the image request, so the flip runs while
        // the new picture loads with no placeholder shown.
        VO_CardWithImgTitle item = g_listData.get(getIndexFromDataSource());
        view.setTag(item);
        view.getHierarchy().setPlaceholderImage(null);
        changeAnimator(view);
        view.setImageURI(WebService.getImgUrlWithQuality(item.getPic()));
    }


    private void changeAnimator(final View view) {
        // Any value other than 1 or 2 falls back to the X-axis flip.
        switch (g_animatorType) {
            case 1:
                rotationX(view);
                break;
            case 2:
                rotationY(view);
                break;
            default:
                rotationX(view);
        }
    }


    private void rotationX(final View view) {
        // A full turn over three seconds, so the card ends at its starting angle; the X flip turns
        // to -360 while the Y flip turns to +360.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "rotationX", 0.0F, -360f);
        anim.setDuration(3000);
        anim.start();
        anim.addListener(new AnimatorListenerAdapter() {
        });
    }

    private void rotationY(final View view) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "rotationY", 0.0F, 360f);
        anim.setDuration(3000);
        anim.start();
        anim.addListener(new AnimatorListenerAdapter() {
        });
    }

    //用户按键
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Before any card exists, keys get only the default handling.
        if (g_allCardView.size() == 0) {
            return super.onKeyUp(keyCode, event);
        }

        //选择模式中
        if (g_isInSelectMode) {
            // Any key in select mode restarts the ten-second timeout, so the mode lasts until ten
            // seconds after the last key release.
            this.g_handler.removeCallbacks(g_runnableCancelSelectMode);
            g_runnableCancelSelectMode = new RunnableCancelSelectMode();
            this.g_handler.postDelayed(g_runnableCancelSelectMode, 1000 * 10);
            return super.onKeyUp(keyCode, event);
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:

                // Only a D-pad key enters select mode; other keys leave the wall as it is.
                this.g_startJob = false;
                //所有控件设定为可聚焦
                for (int i = 0; i < g_allCardView.size(); i++) {
                    g_allCardView.get(i).setFocusable(true);
                    g_allCardView.get(i).setFocusableInTouchMode(true);
                }
                this.g_isInSelectMode = true;
                // A timeout already pending, such as one posted by onResume, is kept rather than
                // posting a second.
                if (g_runnableCancelSelectMode == null) {
                    g_runnableCancelSelectMode = new RunnableCancelSelectMode();
                    this.g_handler.postDelayed(g_runnableCancelSelectMode, 1000 * 10);
                }
                break;
            default:
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Keeps the display from sleeping while this activity's window is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("执行了onResume", "");
        // g_startJob is false here after a card click; scheduling the cancel makes flipping resume
        // ten seconds after the screen comes back.
        if (!this.g_startJob) {
            g_runnableCancelSelectMode = new RunnableCancelSelectMode();
            this.g_handler.postDelayed(g_runnableCancelSelectMode, 1000 * 10);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes every pending tick, flip and select-mode timeout, so none runs after destroy.
        this.g_startJob = false;
        this.g_handler.removeCallbacksAndMessages(null);
        this.g_handler = null;
        super.onDestroy();
    }

    /**
     * Leaves select mode: cards become unfocusable, flipping resumes on the next tick, and the
     * field is cleared so a later D-pad press posts a fresh timeout.
     */
    private class RunnableCancelSelectMode implements Runnable {

        @Override
        public void run() {
            Log.i("", "执行了RunnableCancelSelectMode");
            for (int i = 0; i < g_allCardView.size(); i++) {
                g_allCardView.get(i).setFocusable(false);
                g_allCardView.get(i).setFocusableInTouchMode(false);
            }
            g_isInSelectMode = false;
            g_startJob = true;
            g_runnableCancelSelectMode = null;
        }
    }
}
