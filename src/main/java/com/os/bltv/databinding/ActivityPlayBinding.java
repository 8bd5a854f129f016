/*
 * Inflates the activity_play layout and binds its RelativeLayout root and the MyVideoPlayer found
 * under video_player. inflate builds the tree and hands it to bind, which requires the player view
 * to exist. The root is exposed twice, through getRoot and through the public wrap field.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.bltv.R;
import com.os.bltv.ui.play.MyVideoPlayer;

public final class ActivityPlayBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final MyVideoPlayer videoPlayer;

    /**
     * Same object as the root: bind assigns it by casting rootView, not by an ID lookup.
     */
    @NonNull
    public final RelativeLayout wrap;

    private ActivityPlayBinding(@NonNull RelativeLayout rootView, @NonNull MyVideoPlayer videoPlayer,
                                @NonNull RelativeLayout wrap) {
        this.rootView = rootView;
        this.videoPlayer = videoPlayer;
        this.wrap = wrap;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Inflates unattached so parent only supplies layout parameters; addView attaches the root
        // before binding when requested.
        View root = inflater.inflate(R.layout.activity_play, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPlayBinding bind(@NonNull View rootView) {
        int id;
        // If video_player is not found, the block is left with id set to R.id.video_player and the
        // exception names it.
        missingId: {
            id = R.id.video_player;
            MyVideoPlayer videoPlayer = ViewBindings.findChildViewById(rootView, id);
            if (videoPlayer == null) {
                break missingId;
            }

            // The root must be a RelativeLayout; otherwise this cast throws ClassCastException
            // after the player lookup has succeeded.
            RelativeLayout wrap = (RelativeLayout) rootView;

            return new ActivityPlayBinding((RelativeLayout) rootView, videoPlayer, wrap);
        }
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
