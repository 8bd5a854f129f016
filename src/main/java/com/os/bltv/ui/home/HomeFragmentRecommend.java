/*
 * Shows the recommended feed as a horizontally scrolling grid of video cards with two spans that
 * grows as the user scrolls. HomeFragmentItemAdapter fetches the first feed page in its
 * constructor and appends a new page on each loadMore, keeping only entries that have a title and
 * whose goto is "av". Two paths trigger more pages: a scroll listener, when a rightward scroll
 * reaches the end, and the layout manager's onLoadMore callback, whose return value says whether
 * the new page added any cards. Focus that leaves the top of the grid goes to the home tab menu. A
 * card that loses focus right after gaining it gets one posted retry, guarded by the shared
 * g_isChkingFocus flag.
 */
package com.os.bltv.ui.home;

import android.annotation.SuppressLint;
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
import androidx.recyclerview.widget.GridLayoutManager;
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

@SuppressLint("ValidFragment")
public class HomeFragmentRecommend extends MyFragment {
    private String TAG = "HomeFragmentRecommend";
    private View rootView;
    private MyGridLayoutManager g_layoutManager;
    private HomeActivity.OnMyEventListener g_onHomeMyEventListener;
    /**
     * Shared by all cards; it is true while a posted focus recheck is pending, so only one recheck
     * is queued at a time.
     */
    private boolean g_isChkingFocus = false;

    /**
     * Used when the system restores the page; the listener is then the home screen's own.
     */
    public HomeFragmentRecommend() {
        this.g_onHomeMyEventListener = HomeActivity.restoredPageListener(this);
    }

    public HomeFragmentRecommend(HomeActivity.OnMyEventListener onHomeMyEventListener) {
        this.g_onHomeMyEventListener = onHomeMyEventListener;
    }

    public static HomeFragmentRecommend newInstance(BO_HomeMenu item, HomeActivity.OnMyEventListener onHomeMyEventListener) {
        Bundle args2 = new Bundle();
        args2.putString("text", item.getTxt());
        args2.putString("tag", "id" + item.getId());
        HomeFragmentRecommend fragment = new HomeFragmentRecommend(onHomeMyEventListener);
        fragment.setArguments(args2);
        return fragment;
    }

    @Override
    public View getMyFirstView() {
        // With no completely visible item the position is NO_POSITION and the lookup yields null;
        // this is logged and null is returned to the caller.
        int firstVisibleItemPosition = g_layoutManager.findFirstCompletelyVisibleItemPosition();
        View viewByPosition = g_layoutManager.findViewByPosition(firstVisibleItemPosition);
        if (viewByPosition == null) {
            Log.i("HomeFragmentPopular", "找不到默认的聚焦元素");
        }
        return viewByPosition;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_tab_content, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The constructor already fetches the first feed page, before the RecyclerView is set up.
        HomeFragmentItemAdapter adapter = new HomeFragmentItemAdapter();
        RecyclerView recyclerView = view.findViewById(R.id.frag_wrap);

        recyclerView.setClipChildren(false);
        recyclerView.setClipToPadding(false);

        //监听最后一个item
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only rightward scrolls (dx > 0) are checked; canScrollHorizontally(1) turning
                // false means the right edge has been reached.
                if (dx > 0) {
                    boolean isCanscroll = recyclerView.canScrollHorizontally(1);//为false即滚到底部了
                    if (isCanscroll) {
                    } else {
                        Log.i("", "滚到底了");
                        // The fetch and full redraw are posted to the next message instead of
                        // running inside the scroll callback, because RecyclerView rejects adapter
                        // change notifications while it is scrolling or computing a layout.
                        new Handler().post(() -> {
                            adapter.loadMore(); //加载更多数据
                            adapter.notifyDataSetChanged();//重绘
                        });
                    }
                }
            }
        });


        g_layoutManager = new MyGridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        g_layoutManager.onMyGridLayoutManagerEventListener(new MyGridLayoutManager.OnMyGridLayoutManagerEventListener() {
            @Override
            public boolean onLoadMore() {
                // Example: with 20 items and a page of 15 kept cards, items 20 to 34 are announced
                // as inserted and true is returned; an empty page announces a count of 0 and
                // returns false.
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
        // As with the rank grid, this replaces the VERTICAL orientation passed above, so the two
        // spans form rows.
        g_layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(g_layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the first column (positions 0 and 1) is pushed right by px_14.
                if (parent.getChildAdapterPosition(view) != 0 && parent.getChildAdapterPosition(view) != 1) {

                } else
                    outRect.left = DimenUtils.getDimensionPixelSize(R.dimen.px_14);

            }
        });
        recyclerView.setHasFixedSize(true);
    }


    /**
     * Owns the growing card list: init fills it with the first page and loadMore appends to it,
     * and both go through getList.
     */
    private class HomeFragmentItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<VO_CardWithImgTitle> g_DataSource;

        public HomeFragmentItemAdapter() {
            init();
        }

        private void init() {
            g_DataSource = getList();
        }

        /**
         * Returns true only if the new page kept at least one card after filtering, so a page
         * whose entries were all filtered out reads as "no more" even if the server sent entries.
         */
        public boolean loadMore() {
            List<VO_CardWithImgTitle> thisList = getList();
            g_DataSource.addAll(thisList);
            return !thisList.isEmpty();
        }

        private List<VO_CardWithImgTitle> getList() {
            List<VO_CardWithImgTitle> list = new ArrayList<>();
            // Each call asks for one feed page; a failed request shows its message as a long toast
            // and yields an empty list, which loadMore reports as false.
            XJsonInfo xJsonInfo = PubClass.runJob(WebService.getListFeed());
            if (xJsonInfo.isNotSuccess()) {
                ToastClass.showLong(xJsonInfo.getMsg());
                return list;
            }
            JSONArray jsonArray = (JSONArray) xJsonInfo.getData();

            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                //只保留有标题的普通视频卡片（goto为av）
                if (!StringClass.hasValue(object.getString("title")))
                    continue;

                if (!object.getString("goto").equals("av"))
                    continue;
                VO_CardWithImgTitle vo_idx = new VO_CardWithImgTitle();
                // Here the aid comes from the entry's "id" field; getLongValue gives 0 when a
                // number is missing.
                vo_idx.setAid(object.getLongValue("id"));
                vo_idx.setBvid(object.getString("bvid"));
                vo_idx.setCid(object.getLongValue("cid"));
                vo_idx.setTitle(object.getString("title"));
                vo_idx.setPic(object.getString("pic"));
                list.add(vo_idx);
            }

            return list;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View adapterView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_tab_content_item, parent, false);
            return new MyViewHolder(adapterView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            VO_CardWithImgTitle vo_idx = g_DataSource.get(position);
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            try {
                String img_url = WebService.getImgUrlWithQuality(vo_idx.getPic());
                myViewHolder.g_imgView.setImageURI(Uri.parse(img_url));
                myViewHolder.g_txtView.setText(vo_idx.getTitle());
                myViewHolder.g_content.setTag(vo_idx);
                myViewHolder.g_content.setScalable(true);
                myViewHolder.g_content.onMyFocusChange(new DrawFrameLayout.OnMyFocusChange() {
                    @Override
                    public void change(View v, boolean hasFocus) {
                        if (hasFocus) {
                            Log.i("推荐获得焦点", "");
                            //焦点若随后丢失，则在下一个消息中重新请求
                            if (!g_isChkingFocus) {
                                g_isChkingFocus = true;
                                new Handler().post(() -> {
                                    // Focus is requested again only if this card no longer holds
                                    // it when the posted check runs.
                                    if (!myViewHolder.g_content.isFocused()) {
                                        Log.i("推荐再次尝试获得焦点", "");
                                        myViewHolder.g_content.requestFocus();
                                    }
                                    g_isChkingFocus = false;
                                });
                            }
                        }
                    }
                });
                myViewHolder.g_content.setOnClickListener(view -> {
                    VO_CardWithImgTitle videoInfo = (VO_CardWithImgTitle) myViewHolder.g_content.getTag();
                    // Only bvid is passed to the detail page; a card without a bvid is logged and
                    // shown in a toast as JSON instead of being opened.
                    if (StringClass.hasValue(videoInfo.getBvid())) {
                        Intent newIntent = new Intent();
                        // NEW_TASK is required because the activity is started from the
                        // application context.
                        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        newIntent.putExtra("bvid", videoInfo.getBvid());
                        newIntent.setClass(BaseApplication.getContextObject(), VideoInfoActivity.class);
                        BaseApplication.getContextObject().startActivity(newIntent);
                    } else {
                        Log.i(TAG, "不是常规视频：" + JSON.toJSONString(videoInfo));
                        ToastClass.showLong("不是常规视频：" + JSON.toJSONString(videoInfo));
                    }
                });
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }


        @Override
        public int getItemCount() {
            return g_DataSource.size();
        }
    }


    /**
     * Finds the card frame, image and title once when a holder is created; onBindViewHolder
     * expects every holder to be of this type.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        DrawFrameLayout g_content;
        MyScalableImageView g_imgView;
        TextView g_txtView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            g_content = itemView.findViewById(R.id.content);
            g_imgView = itemView.findViewById(R.id.item_img);
            g_txtView = itemView.findViewById(R.id.item_title_viewpage);
        }
    }
}
