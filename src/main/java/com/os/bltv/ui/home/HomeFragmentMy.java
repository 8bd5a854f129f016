/*
 * Builds the personal page of the home screen: a login button and five shortcut buttons that open
 * HistoryActivity, FavActivity, DynamicActivity, BangumifollowActivity and SubscribeActivity. The
 * login user is read once from PubClass when the view is created. That snapshot decides whether
 * the logged-in panel with name, avatar, level and coins replaces the logged-out panel. It also
 * decides whether each shortcut opens its activity or only shows a toast. Pressing D-pad up on the
 * buttons that share onKey moves focus to the view returned by the home listener's onEnterTabMenu.
 */
package com.os.bltv.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.os.bltv.R;
import com.os.bltv.common.component.DrawFrameLayout;
import com.os.bltv.common.component.MyFragment;
import com.os.bltv.common.component.MyScalableImageView;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.common.utils.ToastClass;
import com.os.bltv.model.bomodel.BO_HomeMenu;
import com.os.bltv.ui.bangumifollow.BangumifollowActivity;
import com.os.bltv.ui.dynamic.DynamicActivity;
import com.os.bltv.ui.fav.FavActivity;
import com.os.bltv.ui.history.HistoryActivity;
import com.os.bltv.ui.login.LoginForTvActivity;
import com.os.bltv.ui.subscribe.SubscribeActivity;

public class HomeFragmentMy extends MyFragment implements View.OnKeyListener {

    /**
     * Listener supplied by the home screen; onKey asks it for the tab menu view to focus when
     * leaving upward.
     */
    private HomeActivity.OnMyEventListener g_onHomeMyEventListener;

    /**
     * Used when the system restores the page; the listener is then the home screen's own.
     */
    public HomeFragmentMy() {
        this.g_onHomeMyEventListener = HomeActivity.restoredPageListener(this);
    }

    public HomeFragmentMy(HomeActivity.OnMyEventListener onMyFirstFocusableViewListener) {
        // newInstance passes the listener here. It is held only in this field, not in the
        // arguments Bundle, so a page rebuilt by the system goes through the no-argument
        // constructor instead.
        this.g_onHomeMyEventListener = onMyFirstFocusableViewListener;
    }

    /**
     * Stores the menu text and a tag built as "id" plus the menu id, so a menu with id 3 gets the
     * tag "id3".
     */
    public static HomeFragmentMy newInstance(BO_HomeMenu menu, HomeActivity.OnMyEventListener onMyFirstFocusableViewListener) {
        Bundle args = new Bundle();
        args.putString("text", menu.getTxt());
        args.putString("tag", "id" + menu.getId());
        HomeFragmentMy instance = new HomeFragmentMy(onMyFirstFocusableViewListener);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Looks the login button up through the activity's whole view tree rather than this fragment's
     * root. It therefore returns the first view with that id found there, or null if none is
     * attached.
     */
    @Nullable
    @Override
    public View getMyFirstView() {
        return getActivity().findViewById(R.id.btn_login);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_my, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read only once: every click handler below captures this value, so logging in later does
        // not change their behaviour until the view is created again. A null value means no user
        // is logged in.
        JSONObject u = PubClass.getLoginUser();

        DrawFrameLayout btnLogin = view.findViewById(R.id.btn_login);
        // Opens the TV login screen whether or not a user is already logged in.
        btnLogin.setOnClickListener(v -> {
            Intent it = new Intent();
            it.setClass(v.getContext(), LoginForTvActivity.class);
            startActivity(it);
        });
        // D-pad handling through onKey is also attached to the history and dynamic buttons.
        btnLogin.setOnKeyListener(this);

        DrawFrameLayout btnHistory = view.findViewById(R.id.btn_history);
        btnHistory.setOnClickListener(v -> {
            // With no login user, each shortcut shows a long toast asking the user to log in
            // instead of opening its activity.
            if(u == null){
                ToastClass.showLong("请先登录");
            }else {
                Intent it = new Intent();
                it.setClass(v.getContext(), HistoryActivity.class);
                startActivity(it);
            }
        });
        btnHistory.setOnKeyListener(this);

        DrawFrameLayout btnFav = view.findViewById(R.id.btn_fav);
        btnFav.setOnClickListener(v -> {
            if(u == null){
                ToastClass.showLong("请先登录");
            }else {
                Intent it = new Intent();
                it.setClass(v.getContext(), FavActivity.class);
                startActivity(it);
            }
        });

        DrawFrameLayout btnDynamic = view.findViewById(R.id.btn_dynamic);
        btnDynamic.setOnClickListener(v -> {
            if(u == null){
                ToastClass.showLong("请先登录");
            }else {
                Intent it = new Intent();
                it.setClass(v.getContext(), DynamicActivity.class);
                startActivity(it);
            }
        });
        btnDynamic.setOnKeyListener(this);

        DrawFrameLayout btnBangumiFollow = view.findViewById(R.id.btn_bangumi_follow);
        btnBangumiFollow.setOnClickListener(v -> {
            if(u == null){
                ToastClass.showLong("请先登录");
            }else {
                Intent it = new Intent();
                it.setClass(v.getContext(), BangumifollowActivity.class);
                startActivity(it);
            }
        });

        DrawFrameLayout btnSubscribe = view.findViewById(R.id.btn_subscribe);
        btnSubscribe.setOnClickListener(v -> {
            if(u == null){
                ToastClass.showLong("请先登录");
            }else {
                Intent it = new Intent();
                it.setClass(v.getContext(), SubscribeActivity.class);
                startActivity(it);
            }
        });

        // Logged-in state: the no-login panel is removed from layout entirely (GONE, not
        // INVISIBLE) and the user panel is shown in its place.
        if(u != null){
            view.findViewById(R.id.no_login_wrap).setVisibility(View.GONE);
            view.findViewById(R.id.has_login_wrap).setVisibility(View.VISIBLE);

            // Any missing or malformed field, for example an absent level_info object, throws
            // inside this block and ends in a toast with the exception message. Fields set before
            // the failure keep their values.
            try{
                TextView uName = view.findViewById(R.id.user_name);
                uName.setText(u.getString("uname"));
                MyScalableImageView uFace = view.findViewById(R.id.user_face);
                uFace.setImageURI(u.getString("face"));
                // The level text is "Lv" followed by level_info.current_level, so a current_level
                // of 5 shows as "Lv5".
                String lv = "Lv" + u.getJSONObject("level_info").getString("current_level");
                TextView uLevel = view.findViewById(R.id.user_level);
                uLevel.setText(lv);
                TextView uYingbi = view.findViewById(R.id.user_yingbi);
                uYingbi.setText("硬币:" + u.getString("money"));
            }catch (Exception e){
                ToastClass.showLong("登录信息获取异常：" + e.getMessage());
            }
        }
    }

    /**
     * Only a key-down of D-pad up is consumed: focus moves to the tab menu view, and returning
     * true stops the default focus search. Key-up events and every other key return false, so the
     * system handles them normally.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            switch(keyCode){
                case KeyEvent.KEYCODE_DPAD_UP:
                    View firstTabMenuView = this.g_onHomeMyEventListener.onEnterTabMenu();
                    firstTabMenuView.requestFocus();
                    result = true;
                    break;
            }
        }
        return result;
    }
}
