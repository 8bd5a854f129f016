/*
 * Inflates the activity_fav layout and binds its LinearLayout root plus one MyShadowTextView and
 * two MyRecyclerView children. inflate creates the tree and passes it to bind, which looks up
 * content_name, item_wrap and menu_wrap in that order. It either returns a holder with all three
 * set or throws, so the fields never hold null once construction succeeds.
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
import com.os.bltv.common.component.MyShadowTextView;

public final class ActivityFavBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MyShadowTextView contentName;

    @NonNull
    public final MyRecyclerView itemWrap;

    @NonNull
    public final MyRecyclerView menuWrap;

    private ActivityFavBinding(@NonNull LinearLayout rootView, @NonNull MyShadowTextView contentName,
                               @NonNull MyRecyclerView itemWrap, @NonNull MyRecyclerView menuWrap) {
        this.rootView = rootView;
        this.contentName = contentName;
        this.itemWrap = itemWrap;
        this.menuWrap = menuWrap;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFavBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFavBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // Inflation never attaches directly; parent only gives layout parameters, and addView
        // attaches the root when asked, so bind always receives the new root view.
        View root = inflater.inflate(R.layout.activity_fav, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFavBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID in id before searching, and a miss breaks out of this block
        // with that ID. The error therefore names the first absent view, e.g. menu_wrap when
        // content_name and item_wrap are found.
        missingId: {
            id = R.id.content_name;
            MyShadowTextView contentName = ViewBindings.findChildViewById(rootView, id);
            if (contentName == null) {
                break missingId;
            }

            id = R.id.item_wrap;
            MyRecyclerView itemWrap = ViewBindings.findChildViewById(rootView, id);
            if (itemWrap == null) {
                break missingId;
            }

            id = R.id.menu_wrap;
            MyRecyclerView menuWrap = ViewBindings.findChildViewById(rootView, id);
            if (menuWrap == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all three lookups succeed.
            return new ActivityFavBinding((LinearLayout) rootView, contentName, itemWrap, menuWrap);
        }
        // Turns the numeric ID into its resource name so the exception message identifies the
        // missing view.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
