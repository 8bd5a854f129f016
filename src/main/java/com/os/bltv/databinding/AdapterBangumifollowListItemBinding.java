/*
 * Binds the child views of the R.layout.adapter_bangumifollow_list_item layout to final fields, so
 * code can fill an item without repeated tree searches. The inflate overloads create the tree and
 * pass its root to bind. bind finds each child by id and hands them all to the private
 * constructor. It returns only a fully populated binding, and the first child it cannot find makes
 * it throw with that view's resource name. The root is a FrameLayout and, unlike the children, is
 * not searched for.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.bltv.R;
import com.os.bltv.common.component.DrawLinearLayout;
import com.os.bltv.common.component.MyScalableImageView;
import com.os.bltv.common.component.MyShadowTextView;

public final class AdapterBangumifollowListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MyShadowTextView areas;

  /**
   * content is found by id below the root, so it is a separate view from the FrameLayout returned
   * by getRoot.
   */
  @NonNull
  public final DrawLinearLayout content;

  @NonNull
  public final MyShadowTextView evaluate;

  @NonNull
  public final MyShadowTextView progress;

  @NonNull
  public final MyShadowTextView renewalTime;

  @NonNull
  public final MyShadowTextView seasonTypename;

  @NonNull
  public final MyShadowTextView statPlay;

  @NonNull
  public final ImageView statPlayLogo;

  @NonNull
  public final MyShadowTextView title;

  @NonNull
  public final MyShadowTextView totalCount;

  @NonNull
  public final MyShadowTextView updateTo;

  @NonNull
  public final MyScalableImageView videoImg;

  /**
   * The constructor is reached only from bind after every lookup has succeeded. It stores
   * references without checking them again.
   */
  private AdapterBangumifollowListItemBinding(@NonNull FrameLayout rootView,
      @NonNull MyShadowTextView areas, @NonNull DrawLinearLayout content,
      @NonNull MyShadowTextView evaluate, @NonNull MyShadowTextView progress,
      @NonNull MyShadowTextView renewalTime, @NonNull MyShadowTextView seasonTypename,
      @NonNull MyShadowTextView statPlay, @NonNull ImageView statPlayLogo,
      @NonNull MyShadowTextView title, @NonNull MyShadowTextView totalCount,
      @NonNull MyShadowTextView updateTo, @NonNull MyScalableImageView videoImg) {
    this.rootView = rootView;
    this.areas = areas;
    this.content = content;
    this.evaluate = evaluate;
    this.progress = progress;
    this.renewalTime = renewalTime;
    this.seasonTypename = seasonTypename;
    this.statPlay = statPlay;
    this.statPlayLogo = statPlayLogo;
    this.title = title;
    this.totalCount = totalCount;
    this.updateTo = updateTo;
    this.videoImg = videoImg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterBangumifollowListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterBangumifollowListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attachToRoot false, so bind receives the item root and the parent
    // only supplies LayoutParams. The item is added to the parent only on request, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.adapter_bangumifollow_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterBangumifollowListItemBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first view that is missing.
    int id;
    // A missing view breaks out with id set to that view's id. For example, if areas, content and
    // evaluate exist but progress does not, the message names R.id.progress and no later view is
    // checked.
    missingId: {
      id = R.id.areas;
      // findChildViewById returns null for an absent id. A view present with a different class
      // throws ClassCastException on this assignment instead.
      MyShadowTextView areas = ViewBindings.findChildViewById(rootView, id);
      if (areas == null) {
        break missingId;
      }

      id = R.id.content;
      DrawLinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.evaluate;
      MyShadowTextView evaluate = ViewBindings.findChildViewById(rootView, id);
      if (evaluate == null) {
        break missingId;
      }

      id = R.id.progress;
      MyShadowTextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.renewal_time;
      MyShadowTextView renewalTime = ViewBindings.findChildViewById(rootView, id);
      if (renewalTime == null) {
        break missingId;
      }

      id = R.id.season_typename;
      MyShadowTextView seasonTypename = ViewBindings.findChildViewById(rootView, id);
      if (seasonTypename == null) {
        break missingId;
      }

      id = R.id.stat_play;
      MyShadowTextView statPlay = ViewBindings.findChildViewById(rootView, id);
      if (statPlay == null) {
        break missingId;
      }

      id = R.id.stat_play_logo;
      ImageView statPlayLogo = ViewBindings.findChildViewById(rootView, id);
      if (statPlayLogo == null) {
        break missingId;
      }

      id = R.id.title;
      MyShadowTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.total_count;
      MyShadowTextView totalCount = ViewBindings.findChildViewById(rootView, id);
      if (totalCount == null) {
        break missingId;
      }

      id = R.id.update_to;
      MyShadowTextView updateTo = ViewBindings.findChildViewById(rootView, id);
      if (updateTo == null) {
        break missingId;
      }

      id = R.id.video_img;
      MyScalableImageView videoImg = ViewBindings.findChildViewById(rootView, id);
      if (videoImg == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout root is not a FrameLayout. The cast runs
      // only after all twelve lookups have passed.
      return new AdapterBangumifollowListItemBinding((FrameLayout) rootView, areas, content,
          evaluate, progress, renewalTime, seasonTypename, statPlay, statPlayLogo, title,
          totalCount, updateTo, videoImg);
    }
    // This is reached only through a break, with id naming the first missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
