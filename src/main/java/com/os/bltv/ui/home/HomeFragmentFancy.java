/*
 * Page for the fancy tab: inflates its layout and makes every direct child of the root scalable,
 * with a focus callback on each. It keeps the OnMyEventListener it was given. A page the system
 * restores instead gets one that reaches the home screen's listener through the hosting activity.
 */
package com.os.bltv.ui.home;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.os.bltv.R;
import com.os.bltv.common.component.DrawFrameLayout;
import com.os.bltv.common.component.MyFragment;
import com.os.bltv.model.bomodel.BO_HomeMenu;

public class HomeFragmentFancy extends MyFragment {
    private HomeActivity.OnMyEventListener g_onHomeMyEventListener;

    private View rootView;

    /**
     * Used when the system restores the page; the listener is then the home screen's own.
     */
    public HomeFragmentFancy() {
        // The lambda looks up the activity only when it is called, so nothing is read from the
        // activity during construction.
        this.g_onHomeMyEventListener = HomeActivity.restoredPageListener(this);
    }

    public HomeFragmentFancy(HomeActivity.OnMyEventListener g_onHomeMyEventListener){
        this.g_onHomeMyEventListener = g_onHomeMyEventListener;
        // Calls the listener once during construction and discards the returned view.
        g_onHomeMyEventListener.onEnterTabMenu();
    }

    public static HomeFragmentFancy newInstance(BO_HomeMenu menu,HomeActivity.OnMyEventListener g_onHomeMyEventListener) {
        Bundle args = new Bundle();
        args.putString("text",menu.getTxt());
        // The arguments carry the tab text and a tag of "id" plus the menu id, so id 3 gives
        // "id3".
        args.putString("tag","id"+menu.getId());
        HomeFragmentFancy fragment = new HomeFragmentFancy(g_onHomeMyEventListener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView = inflater.inflate(R.layout.fragment_home_fancy,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup viewGroup = (ViewGroup) view;
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Every direct child of the root must be a DrawFrameLayout, or this cast throws
            // ClassCastException.
            DrawFrameLayout child = (DrawFrameLayout) viewGroup.getChildAt(i);
            child.setScalable(true);
            // The focus callback only writes a log line when a child gains focus.
            child.onMyFocusChange(new DrawFrameLayout.OnMyFocusChange() {
                @Override
                public void change(View v, boolean hasFocus) {
                    if(hasFocus){
                        Log.i("番剧获得焦点","");
                    }
                }
            });
        }
    }
}
