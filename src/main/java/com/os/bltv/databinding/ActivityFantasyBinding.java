/*
 * Inflates the activity_fantasy layout, whose root LinearLayout is the only view it exposes.
 * inflate builds the tree and passes it to bind, which checks for a null root and wraps it without
 * any child lookups, so no missing-view error can arise here.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.os.bltv.R;

public final class ActivityFantasyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout wrap;

    private ActivityFantasyBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout wrap) {
        this.rootView = rootView;
        this.wrap = wrap;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFantasyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFantasyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // attachToParent is always passed to the inflater as false; parent only provides layout
        // parameters, and attaching happens through addView when requested.
        View root = inflater.inflate(R.layout.activity_fantasy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFantasyBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // wrap is the root itself, cast to LinearLayout; a root of another type throws
        // ClassCastException.
        LinearLayout wrap = (LinearLayout) rootView;

        return new ActivityFantasyBinding((LinearLayout) rootView, wrap);
    }
}
