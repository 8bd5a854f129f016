/*
 * Backs the drawer's uploader list, a JSONArray of objects with mid and uname. initData fills it
 * once with the cached clicked uploaders followed by the first page of followings. loadMore then
 * appends further pages of 50 until an empty page arrives. Clicking an entry records the click in
 * the cache and opens UpVideoActivity for that uploader's mid.
 */
package com.os.bltv.ui.dynamic;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.os.bltv.BaseApplication;
import com.os.bltv.R;
import com.os.bltv.common.utils.CacheClass;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.model.XJsonInfo;
import com.os.bltv.service.UserService;
import com.os.bltv.ui.upVideo.UpVideoActivity;

import java.util.ArrayList;
import java.util.List;

public class DynamicActivityUpMenuAdapter extends RecyclerView.Adapter<DynamicActivityUpMenuAdapter.ViewHolder>{
    private DynamicActivity g_activity;
    private JSONArray g_dataSource = new JSONArray();
    private int g_pageNo = 1;
    /**
     * Followings are requested 50 per page.
     */
    private int g_pageSize = 50;
    private boolean g_hasMore = true;
    /**
     * Cache key shared by getHotMenuList and saveMenuClick for the list of clicked uploaders.
     */
    private final String g_cacheHotMidKey = "dynamic_up_menu_hot_list";

    public DynamicActivityUpMenuAdapter( DynamicActivity activity) {
        this.g_activity = activity;
    }

    public void initData() {
        // This runs only while the list is empty, so calls on later drawer openings do nothing.
        // Cached entries are converted to the same mid/uname shape the followings use, so
        // onBindViewHolder reads both alike. The page counter moves from 1 to 2 here.
        if(this.g_dataSource.isEmpty()) {
            List<BO_HotUpMenu> list = this.getHotMenuList();
            if(list != null && !list.isEmpty()) {
                for(BO_HotUpMenu item: list) {
                    JSONObject jo = new JSONObject();
                    jo.put("mid",item.getMid());
                    jo.put("uname",item.getName());
                    this.g_dataSource.add(jo);
                }
            }
            this.g_dataSource.addAll(this.getList(this.g_pageNo++));
        }
    }

    public boolean loadMore() {
        if(this.g_hasMore) {
            // Fetches the current page, then advances the counter. An empty page ends the list.
            JSONArray list = this.getList(this.g_pageNo++);
            this.g_hasMore = !list.isEmpty();
            this.g_dataSource.addAll(list);
        }
        // Once the flag is false, later calls make no request and keep returning false.
        return this.g_hasMore;
    }

    private JSONArray getList(int pageNo) {
        XJsonInfo<JSONArray> json = PubClass.runJob(UserService.getListFollowings(pageNo,this.g_pageSize));
        // A failed request gives an empty page.
        return json.isSuccess() ? json.getData() : new JSONArray();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_menu_left_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        JSONObject item = this.g_dataSource.getJSONObject(position);
        try {
            holder.g_upNameTxtView.setText(item.getString("uname"));
            // The bound item is kept as the view's tag and read back on click, so the handler
            // always uses the item the view was last bound to.
            holder.g_content.setTag(item);
            // The selected state follows focus.
            holder.g_content.setOnFocusChangeListener((view, hasFocus) -> {
                view.setSelected(hasFocus);
            });
            holder.g_content.setOnClickListener((view) -> {
                view.setSelected(true);
                JSONObject it = (JSONObject) holder.g_content.getTag();
                long mid = it.getLongValue("mid");
                this.saveMenuClick(mid,it.getString("uname"));
                Intent intent = new Intent();
                // NEW_TASK is required because the activity is started from the application
                // context rather than from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("mid", mid);
                intent.setClass(BaseApplication.getContextObject(), UpVideoActivity.class);
                BaseApplication.getContextObject().startActivity(intent);
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return g_dataSource.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout g_content;
        TextView g_upNameTxtView;
        public ViewHolder(View itemView) {
            super(itemView);
            this.g_content = itemView.findViewById(R.id.content);
            this.g_upNameTxtView = itemView.findViewById(R.id.item_title);
        }
    }

    private List<BO_HotUpMenu> getHotMenuList() {
        return CacheClass.getCacheList(this.g_cacheHotMidKey,BO_HotUpMenu.class);
    }

    private void saveMenuClick(long mid,String uname) {
        // Click counting: if no list is cached, a list holding this uploader at count 0 is
        // created, and the loop below raises it to 1. Otherwise an existing mid gains one and an
        // unknown mid is appended with count 1, and the whole list is written back. For example,
        // clicks on mid 5, 5 and 7 leave 5 at 2 and 7 at 1.
        List<BO_HotUpMenu> menuList = CacheClass.getCacheList(this.g_cacheHotMidKey,BO_HotUpMenu.class);
        if(menuList == null) {
            menuList = new ArrayList<>();
            BO_HotUpMenu item = new BO_HotUpMenu();
            item.setMid(mid);
            item.setName(uname);
            menuList.add(item);
        }
        boolean notExists = true;
        for(BO_HotUpMenu item :  menuList) {
            if(item.getMid() == mid) {
                item.setCount(item.getCount() + 1);
                notExists = false;
                break;
            }
        }
        if(notExists) {
            BO_HotUpMenu item = new BO_HotUpMenu();
            item.setMid(mid);
            item.setName(uname);
            item.setCount(1);
            menuList.add(item);
        }
        CacheClass.setCacheObject(this.g_cacheHotMidKey,menuList);
    }

    /**
     * Cached record of one clicked uploader: its mid, its display name and how many times it was
     * clicked.
     */
    private static class BO_HotUpMenu {
        private long mid;
        private String name;
        private int count;
        public long getMid() {
            return mid;
        }
        public void setMid(long mid) {
            this.mid = mid;
        }
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public int getCount() {
            return count;
        }
        public void setCount(int count) {
            this.count = count;
        }
    }
}
