/*
 * Shows popular videos on the home screen as a two-row horizontal grid that loads more pages from
 * WebService as the user moves right. The adapter fetches page 1 when it is constructed. Later
 * pages are appended by loadMore, which runs both when the scroll listener finds the list cannot
 * scroll further right and on the layout manager's onLoadMore event. Each card shows a picture and
 * title and, when clicked, opens VideoInfoActivity with its bvid. If a card loses focus right
 * after gaining it, it re-requests focus on the next message loop. A flag shared by all cards
 * keeps only one such check pending.
 */
package com.os.bltv.ui.home;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.os.bltv.BaseApplication;
import com.os.bltv.R;
import com.os.bltv.common.component.DrawFrameLayout;
import com.os.bltv.common.component.MyFragment;
import com.os.bltv.common.component.MyGridLayoutManager;
import com.os.bltv.common.component.MyScalableImageView;
import com.os.bltv.common.utils.DimenUtils;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.common.utils.StringClass;
import com.os.bltv.common.utils.ToastClass;
import com.os.bltv.model.XJsonInfo;
import com.os.bltv.model.bomodel.BO_HomeMenu;
import com.os.bltv.model.vomodel.VO_CardWithImgTitle;
import com.os.bltv.service.WebService;
import com.os.bltv.ui.videoInfo.VideoInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentPopular extends MyFragment {

    /**
     * Home screen listener; its tab menu view is returned from the layout manager's leave-to-top
     * event.
     */
    private HomeActivity.OnMyEventListener g_onHomeMyEventListener;

    /**
     * Used when the system restores the page; the listener is then the home screen's own.
     */
    public HomeFragmentPopular() {
        this.g_onHomeMyEventListener = HomeActivity.restoredPageListener(this);
    }

    /**
     * newInstance passes the listener here. It is not stored in the arguments Bundle, so a page
     * rebuilt by the system uses the no-argument constructor.
     */
    public HomeFragmentPopular(HomeActivity.OnMyEventListener onMyFirstFocusableViewListener) {
        this.g_onHomeMyEventListener = onMyFirstFocusableViewListener;
    }

    /**
     * Stores the menu text and a tag of "id" plus the menu id, for example "id2" for id 2.
     */
    public static HomeFragmentPopular newInstance(BO_HomeMenu menu, HomeActivity.OnMyEventListener onMyFirstFocusableViewListener) {
        Bundle args = new Bundle();
        args.putString("text", menu.getTxt());
        args.putString("tag", "id" + menu.getId());
        HomeFragmentPopular instance = new HomeFragmentPopular(onMyFirstFocusableViewListener);
        instance.setArguments(args);
        return instance;
    }

    private View rootView;
    private String TAG = "HomeFragmentPopular";

    @Nullable
    @Override
    public View getMyFirstView() {
        //获取第一个完全（当前位置已测量并显示）可见位置
        int firstVisiblePosition = g_layoutManager.findFirstCompletelyVisibleItemPosition();
        // Precondition: onViewCreated has run, since g_layoutManager is only assigned there. With
        // no fully visible item the position is NO_POSITION, so null is logged and returned.
        View firstView = g_layoutManager.findViewByPosition(firstVisiblePosition);
        if(firstView == null){
            Log.i("HomeFragmentPopular","找不到默认的聚焦元素");
        }
        return firstView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_tab_content, container, false);
        return rootView;
    }

    /**
     * Set while a focus re-check is posted and cleared when that check runs. Because all cards
     * share it, a burst of focus changes queues only one check.
     */
    private boolean g_isChkingFocus = false;

    private MyGridLayoutManager g_layoutManager;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HomeFragmentPopularItemAdapter adapter = new HomeFragmentPopularItemAdapter();
        RecyclerView recList = view.findViewById(R.id.frag_wrap);
        // Children may draw outside their own bounds and into the list's padding instead of being
        // cut off at the edges.
        recList.setClipChildren(false);
        recList.setClipToPadding(false);
        recList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //向右移动即可做加载更多操作
                if (dx > 0) {
                    if (!recyclerView.canScrollHorizontally(1)) {
                        //到底了
                        Log.i("", "滚到底了");
                        // Posted rather than run directly, because RecyclerView rejects adapter
                        // updates made while it is scrolling or computing a layout.
                        // notifyDataSetChanged rebinds every item, even when loadMore added
                        // nothing.
                        new Handler().post(() -> {
                            //添加新数据到size之后
                            adapter.loadMore();
                            adapter.notifyDataSetChanged();
                        });
                    }
                }
            }

        });
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(getActivity(), 2, RecyclerView.HORIZONTAL, false);

        layoutManager.onMyGridLayoutManagerEventListener(new MyGridLayoutManager.OnMyGridLayoutManagerEventListener() {
            @Override
            public boolean onLoadMore() {
                // The counts before and after loading give the inserted range. With 20 items
                // before and 18 new ones, the call is notifyItemRangeInserted(20, 18). An empty
                // page gives a range of 0 and returns false.
                int oldCount = adapter.getItemCount();
                boolean hasMore = adapter.loadMore();
                adapter.notifyItemRangeInserted(oldCount, adapter.getItemCount() - oldCount);
                return hasMore;
            }

            @Override
            public View onWantToLeaveToTop() {
                return g_onHomeMyEventListener.onEnterTabMenu();
            }
        });

        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        g_layoutManager = layoutManager;
        // Declares that adapter changes do not alter the list's own size, so inserts do not force
        // the list itself to be measured again.
        recList.setHasFixedSize(true);
        recList.setLayoutManager(layoutManager);
        recList.setAdapter(adapter);

        recList.addItemDecoration(new RecyclerView.ItemDecoration() {
            //非普通线条分割线处理
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // Only the first column (positions 0 and 1) gets the px_14 left inset; every other
                // item keeps a zero offset.
                if (position == 0 || position == 1) {
                    outRect.left = DimenUtils.getDimensionPixelSize(R.dimen.px_14);
                }
            }
        });

    }

    /**
     * Paged adapter in which g_DataSource only ever grows.
     */
    public class HomeFragmentPopularItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<VO_CardWithImgTitle> g_DataSource;

        public HomeFragmentPopularItemAdapter() {
            init();
        }

        /**
         * Page number for the next getList call. It starts at 1 and moves forward only on a
         * successful fetch.
         */
        private int g_pageNo = 1;

        private void init() {
            //全量
            this.g_DataSource = getList();
        }

        //加载更多扩展自MyGridLayoutManager或者RecyclerView.OnScrollListener，取决于实际情况，往往两者都可以
        public boolean loadMore() {
            //得到新数据
            List<VO_CardWithImgTitle> newData = getList();
            //判断
            if (newData.isEmpty()) {
                // An empty page reports that there is no more data and leaves the list unchanged.
                // This happens whether the fetch failed or every item lacked a title.
                return false;
            } else {
                //追加到界面上的数组上
                this.g_DataSource.addAll(newData);
                //有新数据
                return true;
            }
        }

        /**
         * Fetches one page through PubClass.runJob and converts its items into cards. A failed
         * request shows a toast with the returned message and yields an empty list.
         */
        private List<VO_CardWithImgTitle> getList() {
            List<VO_CardWithImgTitle> returnList = new ArrayList<>();
            // The post-increment makes the first call fetch page 1 and the next call page 2. A
            // failed fetch steps the counter back, so the next call asks for the same page again.
            XJsonInfo xJsonInfo = PubClass.runJob(WebService.getListPopular(g_pageNo++));
            if (xJsonInfo.isNotSuccess()) {
                g_pageNo--;
                ToastClass.showLong(xJsonInfo.getMsg());
                return returnList;
            }
            // On success the data must be a JSONArray, because it is cast directly.
            JSONArray list = (JSONArray) xJsonInfo.getData();
            for (int i = 0; i < list.size(); i++) {
                JSONObject item = list.getJSONObject(i);
                // Items without a title are skipped, so a page of 20 with 2 untitled entries adds
                // 18 cards.
                if (!StringClass.hasValue(item.getString("title"))) {
                    continue;
                }
                VO_CardWithImgTitle vo = new VO_CardWithImgTitle();
                // getLongValue yields 0 when aid or cid is absent from the item.
                vo.setAid(item.getLongValue("aid"));
                vo.setBvid(item.getString("bvid"));
                vo.setCid(item.getLongValue("cid"));
                vo.setTitle(item.getString("title"));
                vo.setPic(item.getString("pic"));
                returnList.add(vo);
            }
            return returnList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View inflaterItemView = inflater.inflate(R.layout.fragment_home_tab_content_item, parent, false);
            return new MyViewHolder(inflaterItemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            VO_CardWithImgTitle datum = this.g_DataSource.get(position);
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            try {
                // The picture URL goes through WebService.getImgUrlWithQuality before loading. If
                // any step throws, the rest of this binding is skipped, and the recycled holder
                // keeps its earlier title, tag and listeners.
                String cImgUrl = WebService.getImgUrlWithQuality(datum.getPic());
                myViewHolder.g_imgView.setImageURI(Uri.parse(cImgUrl));
                myViewHolder.g_txtView.setText(datum.getTitle());
                myViewHolder.g_content.setTag(datum);
                myViewHolder.g_content.setScalable(true);
                myViewHolder.g_content.onMyFocusChange((view, hasFocus) -> {
                    if (hasFocus) {
                        Log.i("热门获得焦点", "");

                        // If a check is already queued, this focus gain adds no second one.
                        if (g_isChkingFocus) {
                            return;
                        }
                        g_isChkingFocus = true;
                        // On the next message loop, a card that has lost focus since gaining it
                        // asks for focus again, once. The flag is then cleared whatever the
                        // result.
                        new Handler().post(() -> {
                            if (!myViewHolder.g_content.isFocused()) {
                                Log.i("热门再次尝试获得焦点", "");
                                myViewHolder.g_content.requestFocus();
                            }
                            g_isChkingFocus = false;
                        });
                    }
                });
                myViewHolder.g_content.setOnClickListener(view -> {
                    VO_CardWithImgTitle tag = (VO_CardWithImgTitle) myViewHolder.g_content.getTag();
                    // Only cards with a bvid open the video screen, with the bvid passed as the
                    // "bvid" extra. Other cards are logged and shown in a toast as JSON.
                    if (StringClass.hasValue(tag.getBvid())) {
                        Intent it = new Intent();
                        //从应用的context启动Activity需要新任务标志
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        it.putExtra("bvid", tag.getBvid());
                        it.setClass(BaseApplication.getContextObject(), VideoInfoActivity.class);
                        BaseApplication.getContextObject().startActivity(it);
                    }else{
                        Log.i(TAG, "不是常规视频：" + JSON.toJSONString(tag));
                        ToastClass.showLong("不是常规视频：" + JSON.toJSONString(tag));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return this.g_DataSource.size();
        }
    }

    /**
     * Caches the content frame, title and image views once per inflated item, so binding does no
     * view lookups.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView g_txtView;
        MyScalableImageView g_imgView;
        DrawFrameLayout g_content;

        public MyViewHolder(View itemView) {
            super(itemView);
            g_content = itemView.findViewById(R.id.content);
            g_txtView = itemView.findViewById(R.id.item_title_viewpage);
            g_imgView = itemView.findViewById(R.id.item_img);
        }
    }
}
