/*
 * Inflates the activity_lessoninfo layout and binds its FrameLayout root plus seven children: two
 * MyScalableImageView, four MyShadowTextView and one RecyclerView. inflate builds the view tree
 * and passes it to bind, which resolves each child by ID in a fixed order. The holder is
 * constructed only once every lookup has succeeded, so all public fields are non-null on a
 * returned instance.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.bltv.R;
import com.os.bltv.common.component.MyScalableImageView;
import com.os.bltv.common.component.MyShadowTextView;

public final class ActivityLessoninfoBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MyScalableImageView blur;

    @NonNull
    public final MyShadowTextView evaluate;

    @NonNull
    public final MyShadowTextView fav;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final MyShadowTextView title;

    @NonNull
    public final MyScalableImageView videoImg;

    @NonNull
    public final MyShadowTextView views;

    private ActivityLessoninfoBinding(@NonNull FrameLayout rootView, @NonNull MyScalableImageView blur,
                                      @NonNull MyShadowTextView evaluate, @NonNull MyShadowTextView fav,
                                      @NonNull RecyclerView list, @NonNull MyShadowTextView title,
                                      @NonNull MyScalableImageView videoImg, @NonNull MyShadowTextView views) {
        this.rootView = rootView;
        this.blur = blur;
        this.evaluate = evaluate;
        this.fav = fav;
        this.list = list;
        this.title = title;
        this.videoImg = videoImg;
        this.views = views;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLessoninfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLessoninfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Always inflates without attaching, so parent only supplies layout parameters; when
        // attachToParent is true, addView attaches the new root before bind runs.
        View root = inflater.inflate(R.layout.activity_lessoninfo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLessoninfoBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order blur, evaluate, fav, list, title, video_img, views, and id is
        // assigned before each search. A break therefore leaves the first missing ID in id. If
        // blur and evaluate resolve but fav does not, the error names fav and the remaining four
        // are never searched.
        missingId: {
            id = R.id.blur;
            MyScalableImageView blur = ViewBindings.findChildViewById(rootView, id);
            if (blur == null) {
                break missingId;
            }

            id = R.id.evaluate;
            MyShadowTextView evaluate = ViewBindings.findChildViewById(rootView, id);
            if (evaluate == null) {
                break missingId;
            }

            id = R.id.fav;
            MyShadowTextView fav = ViewBindings.findChildViewById(rootView, id);
            if (fav == null) {
                break missingId;
            }

            id = R.id.list;
            // list is typed as a plain RecyclerView. The declared type is enforced by a cast on
            // the value returned from findChildViewById, so a different view type under this ID
            // throws ClassCastException.
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.title;
            MyShadowTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.video_img;
            MyScalableImageView videoImg = ViewBindings.findChildViewById(rootView, id);
            if (videoImg == null) {
                break missingId;
            }

            id = R.id.views;
            MyShadowTextView views = ViewBindings.findChildViewById(rootView, id);
            if (views == null) {
                break missingId;
            }

            // The root is cast to FrameLayout last, after all lookups have passed.
            return new ActivityLessoninfoBinding((FrameLayout) rootView, blur, evaluate, fav, list, title, videoImg,
                    views);
        }
        // Only reached through a break; getResourceName maps the failing ID to its resource name
        // for the message.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
