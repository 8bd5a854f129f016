/*
 * Shows the home screen's partition list as a horizontally scrolling grid two rows high. The
 * entries come from the bundled asset json/partition.json, and each one gets one of eight card
 * colors by its position. Clicking a card opens PartitionActivity with that partition's id. The
 * grid layout manager is kept in a field so getMyFirstView can find the first fully visible card.
 * The grid's leave-to-top event returns the home listener's tab menu view.
 */
package com.os.bltv.ui.home;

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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.os.bltv.BaseApplication;
import com.os.bltv.R;
import com.os.bltv.common.component.DrawFrameLayout;
import com.os.bltv.common.component.MyFragment;
import com.os.bltv.common.component.MyGridLayoutManager;
import com.os.bltv.common.component.MyRecyclerView;
import com.os.bltv.common.utils.DimenUtils;
import com.os.bltv.common.utils.FileClass;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.model.bomodel.BO_HomeMenu;
import com.os.bltv.model.bomodel.BO_Partition;
import com.os.bltv.ui.partition.PartitionActivity;

import java.util.List;

public class HomeFragmentPartition extends MyFragment {

    /**
     * Home screen listener; its onEnterTabMenu result is handed to the grid's layout manager when
     * focus leaves upward.
     */
    private HomeActivity.OnMyEventListener g_onHomeMyEventListener;

    /**
     * Used when the system restores the page; the listener is then the home screen's own.
     */
    public HomeFragmentPartition() {
        this.g_onHomeMyEventListener = HomeActivity.restoredPageListener(this);
    }

    /**
     * newInstance passes the listener here. It is not stored in the arguments Bundle, so a page
     * rebuilt by the system uses the no-argument constructor.
     */
    public HomeFragmentPartition(HomeActivity.OnMyEventListener onMyFirstFocusableViewListener) {
        this.g_onHomeMyEventListener = onMyFirstFocusableViewListener;
    }

    /**
     * Stores the menu text and a tag of "id" plus the menu id, for example "id7" for id 7.
     */
    public static HomeFragmentPartition newInstance(BO_HomeMenu menu, HomeActivity.OnMyEventListener onMyFirstFocusableViewListener) {
        Bundle args = new Bundle();
        args.putString("text", menu.getTxt());
        args.putString("tag", "id" + menu.getId());
        HomeFragmentPartition instance = new HomeFragmentPartition(onMyFirstFocusableViewListener);
        instance.setArguments(args);
        return instance;
    }

    private View rootView;

    @Nullable
    @Override
    public View getMyFirstView() {
        //获取第一个完全（当前位置已测量并显示）可见位置
        int firstVisiblePosition = g_layoutManager.findFirstCompletelyVisibleItemPosition();
        return g_layoutManager.findViewByPosition(firstVisiblePosition);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_partition, container, false);
        return rootView;
    }

    private MyGridLayoutManager g_layoutManager;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MyRecyclerView recList = view.findViewById(R.id.frag_wrap);
        HomeFragmentPartitionItemAdapter adapter = new HomeFragmentPartitionItemAdapter();

        // Span count 2 with horizontal orientation gives two rows. Adapter positions fill each
        // column top then bottom, so positions 0 and 1 form the first column.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(getActivity(), 2, RecyclerView.HORIZONTAL, false);

        // The layout manager receives the tab menu view from the home listener when focus tries to
        // leave the grid upward.
        layoutManager.onMyGridLayoutManagerEventListener(new MyGridLayoutManager.OnMyGridLayoutManagerEventListener() {
            @Override
            public View onWantToLeaveToTop() {
                return g_onHomeMyEventListener.onEnterTabMenu();
            }
        });

        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Kept in a field for getMyFirstView, which needs the layout manager after this method
        // returns.
        g_layoutManager = layoutManager;
        recList.setLayoutManager(layoutManager);
        recList.setAdapter(adapter);

        recList.addItemDecoration(new RecyclerView.ItemDecoration() {
            //非普通线条分割线处理
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // Only the first column (positions 0 and 1) gets the px_14 left inset. All other
                // cards get 8 on every side, in raw pixels rather than a dimension resource. A
                // position of NO_POSITION (-1), as for a view being removed, takes the else
                // branch.
                if (position == 0 || position == 1) {
                    outRect.left = DimenUtils.getDimensionPixelSize(R.dimen.px_14);
                } else {
                    outRect.top = 8;
                    outRect.bottom = 8;
                    outRect.left = 8;
                    outRect.right = 8;
                }
            }
        });
    }

    /**
     * Adapter over the whole partition list, loaded once at construction. It has no paging, so the
     * list never changes afterwards.
     */
    public class HomeFragmentPartitionItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<BO_Partition> g_dataSource;

        public HomeFragmentPartitionItemAdapter() {
            init();
        }

        private void init() {
            //全量
            this.g_dataSource = getList();
        }

        /**
         * Parses the asset text into BO_Partition objects and overwrites each pic value with a
         * color name. The same list is both stored in g_dataSource and returned.
         */
        private List<BO_Partition> getList() {
            List<BO_Partition> returnList;

            String openedTxt = FileClass.getAssetFileContent("json/partition.json");
            returnList = JSON.parseArray(openedTxt, BO_Partition.class);

            // 为每个分区设置不同的颜色
            for (int i = 0; i < returnList.size(); i++) {
                BO_Partition partition = returnList.get(i);
                // 使用color_1到color_8循环设置颜色
                int colorIndex = (i % 8) + 1;
                partition.setPic("R.color.color_" + colorIndex);
            }

            this.g_dataSource = returnList;
            return returnList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View inflaterItemView = inflater.inflate(R.layout.fragment_home_partition_item, parent, false);
            return new MyViewHolder(inflaterItemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BO_Partition datum = this.g_dataSource.get(position);
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            try {
                // PubClass.getIdByName resolves the pic name set in getList as a color resource,
                // which becomes the card background. If any step throws, the rest of this binding
                // is skipped, and the recycled holder keeps its previous text, tag and listener.
                int pictureId = PubClass.getIdByName(BaseApplication.getContextObject(), "color", datum.getPic());
                myViewHolder.g_card.setCardBackgroundColor(BaseApplication.getContextObject().getResources().getColor(pictureId));
                myViewHolder.g_txtView.setText(datum.getName());
                myViewHolder.g_content.setTag(datum);
                myViewHolder.g_content.setScalable(true);
                myViewHolder.g_content.onMyFocusChange((view, hasFocus) -> {
                    if(hasFocus){
                        Log.i("分区获得焦点","");
                    }
                });
                myViewHolder.g_content.setOnClickListener(view -> {
                    // The partition comes from the tag set during binding, and its id is passed to
                    // PartitionActivity as the "id" extra.
                    BO_Partition tag = (BO_Partition) myViewHolder.g_content.getTag();
                    Intent it = new Intent();
                    //从应用的context启动Activity需要新任务标志
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    it.putExtra("id", tag.getId());
                    it.setClass(BaseApplication.getContextObject(), PartitionActivity.class);
                    BaseApplication.getContextObject().startActivity(it);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Since the list is fixed after construction, this equals the number of entries in the
            // asset file.
            return this.g_dataSource.size();
        }
    }

    /**
     * Caches the card, text and content views once per inflated item, so binding does no view
     * lookups.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView g_txtView;
        CardView g_card;
        DrawFrameLayout g_content;

        public MyViewHolder(View itemView) {
            super(itemView);
            g_content = itemView.findViewById(R.id.content);
            g_card = itemView.findViewById(R.id.card);
            g_txtView = itemView.findViewById(R.id.txt);
        }
    }
}
