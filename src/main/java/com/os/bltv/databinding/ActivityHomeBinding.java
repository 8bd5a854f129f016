/*
 * Inflates the activity_home layout and binds its LinearLayout root together with three
 * DrawTextView buttons, a LinearLayout menu, a RecyclerView of tabs, a MyShadowTextView and a
 * ViewPager2. inflate builds the tree and hands it to bind, which looks the seven children up one
 * by one. It either constructs the holder or throws, naming the first absent ID. viewRoot and the
 * private rootView end up as the same LinearLayout, so getRoot and the public viewRoot field reach
 * the same view.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.os.bltv.R;
import com.os.bltv.common.component.DrawTextView;
import com.os.bltv.common.component.MyShadowTextView;

public final class ActivityHomeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final DrawTextView btnDark;

    @NonNull
    public final DrawTextView btnDeep;

    @NonNull
    public final DrawTextView btnFantasy;

    @NonNull
    public final LinearLayout menuWrap;

    @NonNull
    public final RecyclerView tabWrap;

    @NonNull
    public final MyShadowTextView time;

    @NonNull
    public final ViewPager2 viewPager2;

    /**
     * Same object as rootView: bind sets it by casting the root rather than by an ID lookup, so it
     * cannot be missing.
     */
    @NonNull
    public final LinearLayout viewRoot;

    private ActivityHomeBinding(@NonNull LinearLayout rootView, @NonNull DrawTextView btnDark,
                                @NonNull DrawTextView btnDeep, @NonNull DrawTextView btnFantasy,
                                @NonNull LinearLayout menuWrap, @NonNull RecyclerView tabWrap,
                                @NonNull MyShadowTextView time, @NonNull ViewPager2 viewPager2,
                                @NonNull LinearLayout viewRoot) {
        this.rootView = rootView;
        this.btnDark = btnDark;
        this.btnDeep = btnDeep;
        this.btnFantasy = btnFantasy;
        this.menuWrap = menuWrap;
        this.tabWrap = tabWrap;
        this.time = time;
        this.viewPager2 = viewPager2;
        this.viewRoot = viewRoot;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Inflates unattached so parent only lends layout parameters; attaching, when requested,
        // happens via addView before binding.
        View root = inflater.inflate(R.layout.activity_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHomeBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order btn_dark, btn_deep, btn_fantasy, menu_wrap, tab_wrap, time,
        // viewPager2, and id is set before each one. Leaving this block therefore reports the
        // first view not found. For example, if the buttons and menu_wrap resolve but tab_wrap
        // does not, the message names tab_wrap even if later views are also absent.
        missingId: {
            id = R.id.btn_dark;
            DrawTextView btnDark = ViewBindings.findChildViewById(rootView, id);
            if (btnDark == null) {
                break missingId;
            }

            id = R.id.btn_deep;
            DrawTextView btnDeep = ViewBindings.findChildViewById(rootView, id);
            if (btnDeep == null) {
                break missingId;
            }

            id = R.id.btn_fantasy;
            DrawTextView btnFantasy = ViewBindings.findChildViewById(rootView, id);
            if (btnFantasy == null) {
                break missingId;
            }

            // menu_wrap is looked up as a LinearLayout. The generic result of findChildViewById is
            // cast to the declared type on assignment, so a view of another type under this ID
            // fails with ClassCastException.
            id = R.id.menu_wrap;
            LinearLayout menuWrap = ViewBindings.findChildViewById(rootView, id);
            if (menuWrap == null) {
                break missingId;
            }

            id = R.id.tab_wrap;
            RecyclerView tabWrap = ViewBindings.findChildViewById(rootView, id);
            if (tabWrap == null) {
                break missingId;
            }

            id = R.id.time;
            MyShadowTextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            id = R.id.viewPager2;
            ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
            if (viewPager2 == null) {
                break missingId;
            }

            LinearLayout viewRoot = (LinearLayout) rootView;

            return new ActivityHomeBinding((LinearLayout) rootView, btnDark, btnDeep, btnFantasy, menuWrap, tabWrap,
                    time, viewPager2, viewRoot);
        }
        // Reached only via break; resolves the ID to its resource name for the message.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
