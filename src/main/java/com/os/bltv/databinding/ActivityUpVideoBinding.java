/*
 * Holds the inflated activity_up_video view tree and typed references to its two recycler views,
 * an image view and four text views. Both inflate methods create the tree and pass its root to
 * bind, which looks up the seven children by ID in declaration order. At the first absent ID, bind
 * stops and throws with that ID's resource name; otherwise it returns an immutable holder rooted
 * at a LinearLayout. Nothing is cached between calls, so each bind call repeats all seven lookups.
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

public final class ActivityUpVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyRecyclerView itemWrap;

  @NonNull
  public final MyRecyclerView menuWrap;

  @NonNull
  public final MyScalableImageView upFace;

  /**
   * upFans, upLikes, upName and upSex all share the MyShadowTextView type, so only their IDs keep
   * them apart; a mix-up between those IDs in the layout would not be detected.
   */
  @NonNull
  public final MyShadowTextView upFans;

  @NonNull
  public final MyShadowTextView upLikes;

  @NonNull
  public final MyShadowTextView upName;

  @NonNull
  public final MyShadowTextView upSex;

  private ActivityUpVideoBinding(@NonNull LinearLayout rootView,
      @NonNull MyRecyclerView itemWrap, @NonNull MyRecyclerView menuWrap,
      @NonNull MyScalableImageView upFace, @NonNull MyShadowTextView upFans,
      @NonNull MyShadowTextView upLikes, @NonNull MyShadowTextView upName,
      @NonNull MyShadowTextView upSex) {
    this.rootView = rootView;
    this.itemWrap = itemWrap;
    this.menuWrap = menuWrap;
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
  public static ActivityUpVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root has no container layout parameters and remains detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_up_video, parent, false);
    if (attachToParent) {
      // Passing attachToParent true with a null parent throws here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpVideoBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before searching, so a break leaves id on the first missing view; for
    // example, if only up_face is absent, the two recycler lookups succeed and the message names
    // up_face.
    missingId: {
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

      // This line is reached only when all seven lookups found views; the cast throws
      // ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityUpVideoBinding((LinearLayout) rootView, itemWrap, menuWrap, upFace, upFans,
          upLikes, upName, upSex);
    }
    // The id variable still holds the failing ID, which is expanded to its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
