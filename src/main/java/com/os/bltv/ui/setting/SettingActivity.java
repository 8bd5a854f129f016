/*
 * Builds the settings screen, with a one-column menu on the left and a fragment area on the right.
 * Moving focus to a menu item shows the fragment that matches its id. The ids come from
 * getListMenu, and the focus listener turns each id into a fragment and its tag. showFragment then
 * keeps at most one fragment per tag in the container and hides the others.
 */
package com.os.bltv.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.os.bltv.R;
import com.os.bltv.common.component.BaseAppCompatActivity;
import com.os.bltv.common.component.MyCommonMenuAdapter;
import com.os.bltv.common.component.MyGridLayoutManager;
import com.os.bltv.model.bomodel.BO_Common_Menu;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseAppCompatActivity {

    private RecyclerView g_recyclerView;
    private MyGridLayoutManager g_layoutManager;
    private MyCommonMenuAdapter g_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init() looks up the title and the menu_wrap list in this layout, so the layout has to be
        // set before init runs.
        setContentView(R.layout.layout_common_left_menu_right_fragment);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {

        TextView title_txt = findViewById(R.id.title);
        title_txt.setText("设置");

        // 左侧菜单
        g_recyclerView = findViewById(R.id.menu_wrap);
        initMenu();
    }

    private void initMenu() {
        // One span with the orientation switched to vertical gives a single column of menu rows.
        g_layoutManager = new MyGridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        g_layoutManager.setOrientation(RecyclerView.VERTICAL);

        g_adapter = new MyCommonMenuAdapter(getListMenu());
        g_adapter.setMenuPosition(1);
        g_adapter.setMyEventListener(new MyCommonMenuAdapter.OnMyEventListener() {
            @Override
            public void onFocus(View v, BO_Common_Menu menu) {
                MyCommonMenuAdapter.OnMyEventListener.super.onFocus(v, menu);
                // The long id is turned into a string for the switch, so 10L matches "10". An id
                // that is not one of the four cases shows nothing new.
                String menuID = String.valueOf(menu.getId());
                switch (menuID) {
                    case "10":
                        // build() makes a new fragment on every focus change, but showFragment
                        // only adds it when no fragment with that tag exists yet.
                        showFragment(R.id.fragment_container, SettingVersionFragment.builder.build(), SettingVersionFragment.builder.getTag());
                        break;
                    case "20":
                        showFragment(R.id.fragment_container, SettingInfoFragment.builder.build(), SettingInfoFragment.builder.getTag());
                        break;
                    case "30":
                        showFragment(R.id.fragment_container, SettingVideoFragment.builder.build(), SettingVideoFragment.builder.getTag());
                        break;
                    case "999":
                        showFragment(R.id.fragment_container, SettingOtherFragment.builder.build(), SettingOtherFragment.builder.getTag());
                        break;
                }
            }
        });
        g_recyclerView.setLayoutManager(g_layoutManager);
        g_recyclerView.setAdapter(g_adapter);
        g_recyclerView.setHasFixedSize(true);
    }

    /**
     * Shows the fragment for a tag in the container. If no fragment has that tag, every current
     * fragment is hidden and the given one is added under the tag. If a fragment with the tag
     * exists but is hidden, it is shown and the rest are hidden. If it is already visible, nothing
     * changes.
     */
    public void showFragment(int fragmentID, Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment findFragment = fragmentManager.findFragmentByTag(tag);
        if (findFragment == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            for (int i = 0; i < fragmentManager.getFragments().size(); i++) {
                fragmentTransaction.hide(fragmentManager.getFragments().get(i));
            }
            // The hide step is committed at once, so the fragments are hidden before the add
            // transaction runs.
            fragmentTransaction.commitNowAllowingStateLoss();
            fragmentManager.beginTransaction().add(fragmentID, fragment, tag).commitAllowingStateLoss();
        } else if (findFragment.isHidden()) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            for (int i = 0; i < fragmentManager.getFragments().size(); i++) {
                // Fragments are matched by tag, so the one that was found is shown and every other
                // fragment is hidden in one transaction.
                if (fragmentManager.getFragments().get(i).getTag().equals(tag)) fragmentTransaction.show(findFragment);
                else fragmentTransaction.hide(fragmentManager.getFragments().get(i));
            }
            fragmentTransaction.commitNowAllowingStateLoss();
        }
    }

    /**
     * The ids 10, 20, 30 and 999 must match the string cases in the focus listener, or that menu
     * item opens no fragment.
     */
    private List<BO_Common_Menu> getListMenu() {
        List<BO_Common_Menu> list = new ArrayList<>();
        list.add(new BO_Common_Menu(10L, "当前版本"));
        list.add(new BO_Common_Menu(20L, "本机信息"));
        list.add(new BO_Common_Menu(30L, "全局配置"));
        list.add(new BO_Common_Menu(999L, "其他信息"));
        return list;
    }
}
