/*
 * Inflates the activity_partition layout and binds its LinearLayout root with a RecyclerView, a
 * MyRecyclerView and a MyShadowTextView. inflate builds the tree and passes it to bind, which
 * resolves item_wrap, menu_wrap and title in that order. The holder is built only when all three
 * are found.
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

import com.os.bltv.R;
import com.os.bltv.common.component.MyRecyclerView;
import com.os.bltv.common.component.MyShadowTextView;

public final class ActivityPartitionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as a plain RecyclerView, unlike menuWrap; the type comes from the cast applied when
     * bind assigns the lookup result.
     */
    @NonNull
    public final RecyclerView itemWrap;

    @NonNull
    public final MyRecyclerView menuWrap;

    @NonNull
    public final MyShadowTextView title;

    private ActivityPartitionBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView itemWrap,
                                     @NonNull MyRecyclerView menuWrap, @NonNull MyShadowTextView title) {
        this.rootView = rootView;
        this.itemWrap = itemWrap;
        this.menuWrap = menuWrap;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPartitionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPartitionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // Inflation does not attach; parent lends layout parameters, and addView attaches the root
        // if attachToParent is true.
        View root = inflater.inflate(R.layout.activity_partition, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPartitionBinding bind(@NonNull View rootView) {
        int id;
        // A miss breaks out with id still holding the searched ID, so the exception names the
        // first absent view. For example, with item_wrap found and menu_wrap missing, menu_wrap is
        // reported and title is not searched.
        missingId: {
            id = R.id.item_wrap;
            RecyclerView itemWrap = ViewBindings.findChildViewById(rootView, id);
            if (itemWrap == null) {
                break missingId;
            }

            id = R.id.menu_wrap;
            MyRecyclerView menuWrap = ViewBindings.findChildViewById(rootView, id);
            if (menuWrap == null) {
                break missingId;
            }

            id = R.id.title;
            MyShadowTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new ActivityPartitionBinding((LinearLayout) rootView, itemWrap, menuWrap, title);
        }
        // Reached only via break; converts the ID to its resource name for the message.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
