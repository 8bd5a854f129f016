/*
 * Holds the inflated activity_up_video_old view tree and typed references to one recycler view, an
 * image view and four text views. Both inflate methods create the tree and pass its root to bind.
 * bind resolves the six children in declaration order and throws at the first absent one, naming
 * its resource; otherwise it returns an immutable holder rooted at a LinearLayout. Each bind call
 * repeats every lookup.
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
import com.os.bltv.common.component.MyScalableImageView;
import com.os.bltv.common.component.MyShadowTextView;

public final class ActivityUpVideoOldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyRecyclerView fragWrap;

  @NonNull
  public final MyScalableImageView upFace;

  /**
   * The four MyShadowTextView fields share one type, so only their IDs distinguish them; a swap
   * between those IDs in the layout would still bind without error.
   */
  @NonNull
  public final MyShadowTextView upFans;

  @NonNull
  public final MyShadowTextView upLikes;

  @NonNull
  public final MyShadowTextView upName;

  @NonNull
  public final MyShadowTextView upSex;

  private ActivityUpVideoOldBinding(@NonNull LinearLayout rootView,
      @NonNull MyRecyclerView fragWrap, @NonNull MyScalableImageView upFace,
      @NonNull MyShadowTextView upFans, @NonNull MyShadowTextView upLikes,
      @NonNull MyShadowTextView upName, @NonNull MyShadowTextView upSex) {
    this.rootView = rootView;
    this.fragWrap = fragWrap;
    this.upFace = upFace;
    this.upFans = upFans;
    this.upLikes = upLikes;
    this.upName = upName;
    this.upSex = upSex;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpVideoOldBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root receives no container layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpVideoOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_up_video_old, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here, because the root was not attached by
      // the inflater.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpVideoOldBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so after a break it names the first absent view; for example,
    // if up_fans and up_sex are both missing, only up_fans is reported.
    missingId: {
      id = R.id.frag_wrap;
      MyRecyclerView fragWrap = ViewBindings.findChildViewById(rootView, id);
      if (fragWrap == null) {
        break missingId;
      }

      id = R.id.up_face;
      MyScalableImageView upFace = ViewBindings.findChildViewById(rootView, id);
      if (upFace == null) {
        break missingId;
      }

      id = R.id.up_fans;
      MyShadowTextView upFans = ViewBindings.findChildViewById(rootView, id);
      if (upFans == null) {
        break missingId;
      }

      id = R.id.up_likes;
      MyShadowTextView upLikes = ViewBindings.findChildViewById(rootView, id);
      if (upLikes == null) {
        break missingId;
      }

      id = R.id.up_name;
      MyShadowTextView upName = ViewBindings.findChildViewById(rootView, id);
      if (upName == null) {
        break missingId;
      }

      id = R.id.up_sex;
      MyShadowTextView upSex = ViewBindings.findChildViewById(rootView, id);
      if (upSex == null) {
        break missingId;
      }

      // This line is reached only after all six views were found; the cast throws
      // ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityUpVideoOldBinding((LinearLayout) rootView, fragWrap, upFace, upFans,
          upLikes, upName, upSex);
    }
    // The exception text carries the full resource name of the ID left in id by the failed step.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
