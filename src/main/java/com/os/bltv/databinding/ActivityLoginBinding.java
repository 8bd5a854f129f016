/*
 * Inflates the activity_login layout and binds its LinearLayout root with a DrawFrameLayout, a
 * MyScalableImageView and a MyShadowTextView. inflate creates the tree and calls bind, which looks
 * up btn_login_out, img and txt_status in that order. It returns a holder only when all three
 * exist.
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
import com.os.bltv.common.component.DrawFrameLayout;
import com.os.bltv.common.component.MyScalableImageView;
import com.os.bltv.common.component.MyShadowTextView;

public final class ActivityLoginBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final DrawFrameLayout btnLoginOut;

    @NonNull
    public final MyScalableImageView img;

    @NonNull
    public final MyShadowTextView txtStatus;

    private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull DrawFrameLayout btnLoginOut,
                                 @NonNull MyScalableImageView img, @NonNull MyShadowTextView txtStatus) {
        this.rootView = rootView;
        this.btnLoginOut = btnLoginOut;
        this.img = img;
        this.txtStatus = txtStatus;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // The inflater never attaches; parent only provides layout parameters, and addView
        // attaches the root afterwards when requested.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        int id;
        // On a miss, id carries the ID being searched out of the block. With btn_login_out and img
        // present but txt_status absent, the exception names txt_status. If btn_login_out is
        // absent, the other two are not searched at all.
        missingId: {
            id = R.id.btn_login_out;
            DrawFrameLayout btnLoginOut = ViewBindings.findChildViewById(rootView, id);
            if (btnLoginOut == null) {
                break missingId;
            }

            id = R.id.img;
            MyScalableImageView img = ViewBindings.findChildViewById(rootView, id);
            if (img == null) {
                break missingId;
            }

            id = R.id.txt_status;
            MyShadowTextView txtStatus = ViewBindings.findChildViewById(rootView, id);
            if (txtStatus == null) {
                break missingId;
            }

            // rootView is cast to LinearLayout only at this point, after the three lookups
            // succeed.
            return new ActivityLoginBinding((LinearLayout) rootView, btnLoginOut, img, txtStatus);
        }
        // Maps the missing ID to its resource name so the message identifies the view.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
