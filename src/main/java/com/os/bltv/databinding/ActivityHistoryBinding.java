/*
 * Inflates the activity_history layout and binds its LinearLayout root and a single
 * MyRecyclerView, frag_wrap. inflate builds the view tree and passes it to bind, which requires
 * frag_wrap to exist under the root before the holder is built.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.bltv.R;
import com.os.bltv.common.component.MyRecyclerView;

public final class ActivityHistoryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MyRecyclerView fragWrap;

    private ActivityHistoryBinding(@NonNull LinearLayout rootView, @NonNull MyRecyclerView fragWrap) {
        this.rootView = rootView;
        this.fragWrap = fragWrap;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // The inflater is never asked to attach; when attachToParent is true the root is added to
        // parent by addView, then bound.
        View root = inflater.inflate(R.layout.activity_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHistoryBinding bind(@NonNull View rootView) {
        int id;
        // id keeps the ID that was being searched when the block is left, so a missing frag_wrap
        // is reported by its resource name in the exception.
        missingId: {
            id = R.id.frag_wrap;
            MyRecyclerView fragWrap = ViewBindings.findChildViewById(rootView, id);
            if (fragWrap == null) {
                break missingId;
            }

            // The root is cast to LinearLayout; any other root type throws ClassCastException
            // here.
            return new ActivityHistoryBinding((LinearLayout) rootView, fragWrap);
        }
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
