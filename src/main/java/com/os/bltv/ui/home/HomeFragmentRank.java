/*
 * Shows the ranked videos as a horizontally scrolling grid of cards with two spans, loaded once
 * when the view is created. onViewCreated calls getList, which runs the rank request through
 * PubClass.runJob and turns each JSON entry into a VO_CardWithImgTitle. That list goes to
 * HomeFragmentRankItemAdapter, which fills MyViewHolder cards and opens VideoInfoActivity when a
 * card is clicked. The layout manager sends focus that leaves the top of the grid to the home
 * screen's tab menu through the shared listener. getMyFirstView reads the same layout manager, so
 * it can only be called after onViewCreated has created it.
 */
package com.os.bltv.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.os.bltv.common.utils.ToastClass;
import com.os.bltv.model.XJsonInfo;
import com.os.bltv.model.bomodel.BO_HomeMenu;
import com.os.bltv.model.vomodel.VO_CardWithImgTitle;
import com.os.bltv.service.WebService;
import com.os.bltv.ui.videoInfo.VideoInfoActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class HomeFragmentRank extends MyFragment {
    /**
     * Created in onViewCreated and read by getMyFirstView, which would hit a null field if called
     * before the view exists.
     */
    private MyGridLayoutManager g_layoutManager;
    /**
     * Supplied by whichever constructor built the page and called when focus leaves the top of the
     * grid, to get the tab menu view.
     */
    private HomeActivity.OnMyEventListener g_onHomeMyEventListener;
    private View rootView;

    /**
     * Used when the system restores the page; the listener is then the home screen's own.
     */
    public HomeFragmentRank() {
        this.g_onHomeMyEventListener = HomeActivity.restoredPageListener(this);
    }

    public HomeFragmentRank(HomeActivity.OnMyEventListener onHomeMyEventListener) {
        this.g_onHomeMyEventListener = onHomeMyEventListener;
    }

    /**
     * Stores the menu text and a tag made of "id" plus the menu id (id 3 gives "id3") as
     * arguments, and passes the listener through the constructor.
     */
    public static HomeFragmentRank newInstance(BO_HomeMenu item, HomeActivity.OnMyEventListener onHomeMyEventListener) {
        Bundle args = new Bundle();
        args.putString("text", item.getTxt());
        args.putString("tag", "id" + item.getId());
        HomeFragmentRank fragment = new HomeFragmentRank(onHomeMyEventListener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View getMyFirstView() {
        // When no item is completely visible, the position is RecyclerView.NO_POSITION and
        // findViewByPosition returns null, so callers must handle a null first view.
        int firstVisibleItemPosition = g_layoutManager.findFirstCompletelyVisibleItemPosition();
        return g_layoutManager.findViewByPosition(firstVisibleItemPosition);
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
        // The rank list is fetched before the adapter exists; on a failed request it is empty and
        // the grid shows nothing.
        List<VO_CardWithImgTitle> list = getList();

        HomeFragmentRankItemAdapter adapter = new HomeFragmentRankItemAdapter(list); //创建适配器，将数据传递给适配器
        RecyclerView recyclerView = view.findViewById(R.id.frag_wrap);
        recyclerView.setClipChildren(false);
        recyclerView.setClipToPadding(false);

        // The VERTICAL orientation given here is replaced below by HORIZONTAL, so the two spans
        // become rows and the grid scrolls sideways.
        g_layoutManager = new MyGridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        g_layoutManager.onMyGridLayoutManagerEventListener(new MyGridLayoutManager.OnMyGridLayoutManagerEventListener() {
            @Override
            public View onWantToLeaveToTop() {
                // Hands back the tab menu view that the layout manager should move focus to.
                return g_onHomeMyEventListener.onEnterTabMenu();
            }
        });
        g_layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(g_layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Positions 0 and 1 are the two cells of the first column, so only that column
                // gets a left gap of px_14; every other item keeps the offsets set by super.
                if (parent.getChildAdapterPosition(view) != 0 && parent.getChildAdapterPosition(view) != 1) {

                } else
                    outRect.left = DimenUtils.getDimensionPixelSize(R.dimen.px_14);
            }
        });
        recyclerView.setHasFixedSize(true);
    }

    private List<VO_CardWithImgTitle> getList() {
        List<VO_CardWithImgTitle> list = new ArrayList<>();
        // The rank request is made with a null argument; on failure its message is shown as a long
        // toast and the empty list is returned.
        XJsonInfo xJsonInfo = PubClass.runJob(WebService.getListRank(null));
        if (xJsonInfo.isNotSuccess()) {
            ToastClass.showLong(xJsonInfo.getMsg());
            return list;
        }
        // The data is cast to a JSONArray, and each entry's aid, bvid, cid, title and pic are
        // copied; getLongValue gives 0 for a missing number.
        JSONArray jsonArray = (JSONArray) xJsonInfo.getData();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            VO_CardWithImgTitle vo_idx = new VO_CardWithImgTitle();
            vo_idx.setAid(object.getLongValue("aid"));
            vo_idx.setBvid(object.getString("bvid"));
            vo_idx.setCid(object.getLongValue("cid"));
            vo_idx.setTitle(object.getString("title"));
            vo_idx.setPic(object.getString("pic"));
            list.add(vo_idx);
        }
        return list;
    }


    /**
     * Keeps the list it is given and binds one card per entry; it never changes the list, so the
     * item count is fixed at creation.
     */
    public class HomeFragmentRankItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<VO_CardWithImgTitle> g_DataSource;
        private static final String TAG = "RankItemAdapter";

        public HomeFragmentRankItemAdapter(List<VO_CardWithImgTitle> g_DataSource) {
            this.g_DataSource = g_DataSource;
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
                myViewHolder.g_imgView.setImageURI(img_url);
                myViewHolder.g_txtView.setText(vo_idx.getTitle());
                // The bound item is stored on the card so the click handler reads the current item
                // even after the holder is recycled for another position.
                myViewHolder.g_content.setTag(vo_idx);

                myViewHolder.g_content.setScalable(true);
                // On this page the focus callback only logs when a card gains focus.
                myViewHolder.g_content.onMyFocusChange(new DrawFrameLayout.OnMyFocusChange() {
                    @Override
                    public void change(View v, boolean hasFocus) {
                        if (hasFocus) {
                            Log.i("热门获得焦点", "");
                        }
                    }
                });

                myViewHolder.g_content.setOnClickListener(view -> {
                    VO_CardWithImgTitle videoInfo = (VO_CardWithImgTitle) myViewHolder.g_content.getTag();
                    Intent newIntent = new Intent();
                    // The activity is started from the application context rather than an
                    // activity, which Android only allows with FLAG_ACTIVITY_NEW_TASK.
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    newIntent.putExtra("aid", videoInfo.getAid());
                    newIntent.putExtra("cid", videoInfo.getCid());
                    newIntent.putExtra("bvid", videoInfo.getBvid());
                    newIntent.setClass(BaseApplication.getContextObject(), VideoInfoActivity.class);
                    BaseApplication.getContextObject().startActivity(newIntent);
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
     * Looks up the card frame, image and title once per inflated item so binding does not search
     * the view tree again.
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
