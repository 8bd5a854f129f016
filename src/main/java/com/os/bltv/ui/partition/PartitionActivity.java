/*
 * Presents one partition as a screen with a menu column and a fragment area. init reads the
 * partition id from the intent's "id" extra and finds that partition in the bundled
 * json/partition.json asset. getListMenu turns it into menu entries: a ranking entry first, then
 * one entry per child partition. Focusing an entry replaces the fragment in the container. The
 * chosen menu reaches the new fragment through that fragment class's static builder, not through
 * fragment arguments.
 */
package com.os.bltv.ui.partition;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.os.bltv.R;
import com.os.bltv.common.component.BaseAppCompatActivity;
import com.os.bltv.common.component.MyCommonMenuAdapter;
import com.os.bltv.common.component.MyGridLayoutManager;
import com.os.bltv.common.utils.FileClass;
import com.os.bltv.common.utils.ToastClass;
import com.os.bltv.model.bomodel.BO_Common_Menu;
import com.os.bltv.model.bomodel.BO_Partition;

import java.util.ArrayList;
import java.util.List;

public class PartitionActivity extends BaseAppCompatActivity {
    private RecyclerView g_recyclerView;

    private BO_Partition g_partitionData;

    private MyGridLayoutManager g_linearLayoutManager;
    private MyCommonMenuAdapter g_adapter;
  private   List<BO_Common_Menu> g_menuList;
  private BO_Common_Menu g_currentMenu;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.layout_common_left_menu_right_fragment);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        // A missing extra yields 0. That only matches if the asset holds a partition with id 0;
        // otherwise g_partitionData is null and the menu comes out empty.
        int partitionid = getIntent().getIntExtra("id", 0);
        g_partitionData = findBO(partitionid);
        ((TextView) findViewById(R.id.title)).setText("分区");
        g_recyclerView = findViewById(R.id.menu_wrap);

        initMenu();
    }

    /**
     * Parses the whole asset on every call and scans only the top-level partitions. Returns the
     * first one whose id equals the argument, or null, which getListMenu turns into a toast.
     */
    private BO_Partition findBO(int id) {
        List<BO_Partition> array = JSON.parseArray(FileClass.getAssetFileContent("json/partition.json"), BO_Partition.class);
        for (BO_Partition level : array) {
            if (level.getId().equals(id)) {
                return level;
            }
        }
        return null;
    }

    private void initMenu() {
        // The horizontal orientation passed here is overridden by the vertical one set on the next
        // line.
        g_linearLayoutManager = new MyGridLayoutManager(PartitionActivity.this, 1, RecyclerView.HORIZONTAL, false);
        g_linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        g_adapter = new MyCommonMenuAdapter(getListMenu());
        g_adapter.setMenuPosition(1);
        g_adapter.setMyEventListener(new MyCommonMenuAdapter.OnMyEventListener() {
            @Override
            public void onFocus(View view, BO_Common_Menu currentMenu) {
                MyCommonMenuAdapter.OnMyEventListener.super.onFocus(view, currentMenu);
                // 13 与 -13 显示剧集列表，其余显示视频列表
                switch (String.valueOf(currentMenu.getId())) {
                    // The switch runs on String.valueOf of the Long id, so the labels are decimal
                    // texts. For example, id 13 builds a season fragment from this menu, while id
                    // 20 falls through to the video fragment.
                    case "13":
                    case "-13":
                        showFragment(
                                R.id.fragment_container,
                                PartitionSeasonFragment.builder.build(currentMenu),
                                PartitionSeasonFragment.builder.getTag()
                        );
                        break;
                    default:
                        showFragment(
                                R.id.fragment_container,
                                PartitionVideoFragment.builder.build(currentMenu),
                                PartitionVideoFragment.builder.getTag()
                        );
                        break;
                }

            }
        });
        g_recyclerView.setLayoutManager(g_linearLayoutManager);
        g_recyclerView.setAdapter(g_adapter);

        g_recyclerView.setHasFixedSize(true);
    }


    /**
     * replace swaps out whatever fragment the container held. commitAllowingStateLoss lets a focus
     * change that arrives after the activity's state was saved still commit instead of throwing.
     */
    public void showFragment(int containerViewId, Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        for (int i = 0; i < fragmentManager.getFragments().size(); i++) {
            fragmentManager.beginTransaction().remove(fragmentManager.getFragments().get(i));
        }
        fragmentManager.beginTransaction()
                .replace(containerViewId, fragment, tag)
                .commitAllowingStateLoss();
    }


    /**
     * For a partition 5 with children 20 and 21, the result is [5 "排行榜" type "1", 20 name type
     * "2", 21 name type "2"]. A null partition gives an empty list after a toast.
     */
    private List<BO_Common_Menu> getListMenu() {
        List<BO_Common_Menu> list = new ArrayList<>();
        if (g_partitionData == null) {
            ToastClass.showLong("当前分区不在预计的数据中，请联系APP作者");
            return list;
        }
        BO_Common_Menu boItem = null;

        boItem = new BO_Common_Menu();
        // The ranking entry reuses the partition's own id, so the fragments tell it apart from
        // children by its type, not its id.
        boItem.setId(Long.valueOf(g_partitionData.getId()));
        boItem.setTitle("排行榜");
        // Types must stay numeric strings, because PartitionVideoFragment reads them with
        // Integer.parseInt and treats 1 as the ranking.
        boItem.setType("1");
        list.add(boItem);

        for (int i = 0; i < g_partitionData.getChildren().size(); i++) {
            BO_Partition bo = g_partitionData.getChildren().get(i);
            boItem = new BO_Common_Menu();
            boItem.setId(Long.valueOf(bo.getId()));
            boItem.setTitle(bo.getName());
            boItem.setType("2");
            list.add(boItem);
        }
        return list;
    }
}
