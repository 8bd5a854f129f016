/*
 * Inflates the activity_dynamic layout and holds typed references to its DrawerLayout root and two
 * MyRecyclerView children. Either inflate overload builds the view tree and hands it to bind. bind
 * looks the children up by ID and builds the immutable holder. Callers then reach the views
 * through the public final fields and getRoot.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.bltv.R;
import com.os.bltv.common.component.MyRecyclerView;

public final class ActivityDynamicBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;

    /**
     * Same object as the root: bind casts rootView to DrawerLayout for both this field and
     * getRoot, so it is never looked up by ID.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final MyRecyclerView fragWrap;

    @NonNull
    public final MyRecyclerView upWrap;

    private ActivityDynamicBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
                                   @NonNull MyRecyclerView fragWrap, @NonNull MyRecyclerView upWrap) {
        this.rootView = rootView;
        this.drawerLayout = drawerLayout;
        this.fragWrap = fragWrap;
        this.upWrap = upWrap;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDynamicBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDynamicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // The inflater is always told not to attach, so parent only supplies layout parameters;
        // when attaching is requested, the view is added with addView before it is bound.
        View root = inflater.inflate(R.layout.activity_dynamic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDynamicBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: each failed lookup breaks out with id still set to the view just
        // searched, so the exception below names the first missing child in lookup order. For
        // example, if frag_wrap is found and up_wrap is not, the message carries up_wrap's
        // resource name.
        missingId: {
            // This cast runs before any lookup, so a root that is not a DrawerLayout fails with
            // ClassCastException rather than the missing-view message.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            id = R.id.frag_wrap;
            MyRecyclerView fragWrap = ViewBindings.findChildViewById(rootView, id);
            if (fragWrap == null) {
                break missingId;
            }

            id = R.id.up_wrap;
            MyRecyclerView upWrap = ViewBindings.findChildViewById(rootView, id);
            if (upWrap == null) {
                break missingId;
            }

            return new ActivityDynamicBinding((DrawerLayout) rootView, drawerLayout, fragWrap, upWrap);
        }
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
