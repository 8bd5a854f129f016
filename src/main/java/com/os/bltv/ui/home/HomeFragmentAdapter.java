/*
 * Supplies the home pager with one page per text tab. The page class is chosen by the menu entry's
 * key, and every page gets the home screen's OnMyEventListener. HomeActivity passes its type 1
 * entries, so page i belongs to the i-th text tab.
 */
package com.os.bltv.ui.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.os.bltv.model.bomodel.BO_HomeMenu;

import java.util.List;

public final class HomeFragmentAdapter extends FragmentStateAdapter {

    private final List<BO_HomeMenu> tabsTxtList;
    private HomeActivity.OnMyEventListener g_onHomeMyEventListener;

    public HomeFragmentAdapter(FragmentActivity fragmentActivity, List<BO_HomeMenu> tabsTxt,HomeActivity.OnMyEventListener onMyEventListener) {
        super(fragmentActivity);
        tabsTxtList = tabsTxt;
        g_onHomeMyEventListener = onMyEventListener;
    }

    @Override
    public int getItemCount() {
        return tabsTxtList.size();
    }

    @Override
    public Fragment createFragment(int position) {
        // An entry whose key matches no case gets this empty Fragment.
        Fragment fragment = new Fragment();
        BO_HomeMenu menu = tabsTxtList.get(position);
        switch (menu.getKey()){
            case "partition":
                //分区
                fragment = HomeFragmentPartition.newInstance(menu,g_onHomeMyEventListener);
                break;

            case "my":
                //我的
                fragment =HomeFragmentMy.newInstance(menu,g_onHomeMyEventListener);
                break;

            case "recommend":
                //推荐
                fragment = HomeFragmentRecommend.newInstance(menu,g_onHomeMyEventListener);
                break;

            case "popular":
                //热门
                fragment = HomeFragmentPopular.newInstance(menu,g_onHomeMyEventListener);
                break;

            case "rank":
                //排行榜
                fragment = HomeFragmentRank.newInstance(menu,g_onHomeMyEventListener);
                break;

            case "fancy":
                //番剧
                fragment = HomeFragmentFancy.newInstance(menu,g_onHomeMyEventListener);
                break;

        }
        return fragment;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
