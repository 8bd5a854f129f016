/*
 * Shows the user's watch history as a two-column vertical grid of videos and pages through it with
 * a server cursor. init fills the adapter from a first fetch with a zero cursor. After that, both
 * the layout manager's load-more callback and a scroll listener that fires at the bottom call
 * getList again. Those calls pass the cursor that the previous fetch stored in g_nextViewAt and
 * g_nextMax. getList turns each history entry into a VO_VideoInfo, which the shared video adapter
 * displays.
 */
package com.os.bltv.ui.history;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.os.bltv.common.component.BaseAppCompatActivity;
import com.os.bltv.common.component.MyCommonVideoAdapter;
import com.os.bltv.common.component.MyGridLayoutManager;
import com.os.bltv.common.component.MyRecyclerView;
import com.os.bltv.common.utils.DateClass;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.common.utils.ToastClass;
import com.os.bltv.databinding.ActivityHistoryBinding;
import com.os.bltv.model.XJsonInfo;
import com.os.bltv.model.vomodel.VO_VideoInfo;
import com.os.bltv.service.UserService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryActivity extends BaseAppCompatActivity {

    private ActivityHistoryBinding binding;

    /**
     * Cursor for the next page, overwritten by every successful getList call. A failed call keeps
     * the old values, so the next load sends the same request again.
     */
    private int g_nextMax=0;
    private int g_nextViewAt=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        binding = ActivityHistoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        MyRecyclerView fragWrap = binding.fragWrap;
        MyCommonVideoAdapter adapter = new MyCommonVideoAdapter();
        // A zero cursor requests the first page; getList stores the cursor that the later loads
        // use.
        adapter.init(getList(0,0));
        // Built with two spans and HORIZONTAL, but setOrientation below makes the grid vertical,
        // so the two spans become columns.
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(this,2,RecyclerView.HORIZONTAL,false);
        gridLayoutManager.onMyGridLayoutManagerEventListener(new MyGridLayoutManager.OnMyGridLayoutManagerEventListener() {
            @Override
            public boolean onLoadMore() {
                // The boolean from loadMore is handed back to the layout manager as this
                // callback's result.
                boolean hasMore = adapter.loadMore(getList(g_nextViewAt,g_nextMax));
                adapter.notifyDataSetChanged();
                return hasMore;
            }
        });
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        fragWrap.setLayoutManager(gridLayoutManager);
        fragWrap.setAdapter(adapter);
        fragWrap.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item gets 8 px on each side, so neighbouring items sit 16 px apart.
                outRect.top = 8;
                outRect.bottom = 8;
                outRect.left = 8;
                outRect.right = 8;
            }
        });
        fragWrap.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 注意这个垂直方向是Y轴，水平用X轴
                if (dy > 0) {// 向下滚动
                    //是否滚动到底部
                    if (!recyclerView.canScrollVertically(1)) {// 1表示向下滚动
                        Log.i("","滚到底了");
                        // Posting moves the load and notifyDataSetChanged out of the scroll
                        // callback itself; they run on a later pass of the main loop.
                        new Handler().post(()->{
                            adapter.loadMore(getList(g_nextViewAt,g_nextMax));
                            adapter.notifyDataSetChanged();
                        });
                    }
                }
            }
        });
    }

    private List<VO_VideoInfo> getList(int view_at, int max){
        List<VO_VideoInfo> list = new ArrayList<>();

        // Asks UserService for 20 entries, starting at the given cursor.
        XJsonInfo dataResult = PubClass.runJob(UserService.getListHistory(view_at,max,20));
        // On failure the message is shown as a toast and an empty list returned. The cursor fields
        // are left as they were.
        if(dataResult.isNotSuccess()){
            ToastClass.showLong(dataResult.getMsg());
            return list;
        }

        JSONArray listData = ((JSONObject) dataResult.getData()).getJSONArray("list");

        // The cursor in the response becomes the start of the next request.
        g_nextMax = ((JSONObject) dataResult.getData()).getJSONObject("cursor").getInteger("max");
        g_nextViewAt = ((JSONObject) dataResult.getData()).getJSONObject("cursor").getInteger("view_at");

        for (int i = 0; i < listData.size(); i++) {
            JSONObject historyData = listData.getJSONObject(i);
            VO_VideoInfo videoInfo = new VO_VideoInfo();

            // Entries whose business is "pgc" are identified by episode id and all others by bvid,
            // so only one of the two is set.
            if(historyData.getJSONObject("history").getString("business").equals("pgc")){
                videoInfo.setEpid(historyData.getJSONObject("history").getLongValue("epid"));
            }else{
                videoInfo.setBvid(historyData.getJSONObject("history").getString("bvid"));
            }

            videoInfo.setKid(historyData.getLongValue("kid"));
            videoInfo.setOid(historyData.getJSONObject("history").getLongValue("oid"));
            videoInfo.setCid(historyData.getJSONObject("history").getLongValue("cid"));

            videoInfo.setTitle(historyData.getString("title"));
            videoInfo.setPic(historyData.getString("cover"));
            videoInfo.setUpName(historyData.getString("author_name"));
            // view_at is in seconds and Date expects milliseconds, so 90 becomes 90000.
            videoInfo.setCreateTime(DateClass.fmt(new Date(historyData.getLongValue("view_at")*1000),"yyyy-MM-dd HH:mm"));

            list.add(videoInfo);
        }

        return list;
    }
}
