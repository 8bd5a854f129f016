/*
 * Inflates the activity_lesson layout and binds its LinearLayout root and one MyRecyclerView,
 * frag_wrap. Either inflate overload builds the tree and calls bind, which requires frag_wrap to
 * be present and otherwise throws with its resource name.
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

public final class ActivityLessonBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MyRecyclerView fragWrap;

    private ActivityLessonBinding(@NonNull LinearLayout rootView, @NonNull MyRecyclerView fragWrap) {
        this.rootView = rootView;
        this.fragWrap = fragWrap;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLessonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLessonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // attachToParent is withheld from the inflater; parent only provides layout parameters,
        // and addView attaches the root when asked.
        View root = inflater.inflate(R.layout.activity_lesson, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLessonBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this block by break means frag_wrap was not found; id still holds
        // R.id.frag_wrap, which the exception below turns into a name.
        missingId: {
            id = R.id.frag_wrap;
            MyRecyclerView fragWrap = ViewBindings.findChildViewById(rootView, id);
            if (fragWrap == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new ActivityLessonBinding((LinearLayout) rootView, fragWrap);
        }
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
