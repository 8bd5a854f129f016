/*
 * Wraps an inflated common_season_item layout, rooted at a DrawLinearLayout, in fields that name
 * its eleven child views plus the root. Both inflate overloads inflate the layout and hand the
 * root to bind. bind looks up each child by id in a fixed order and builds the binding only if all
 * of them are found. A failed lookup leaves that child's id in a shared local and jumps past the
 * constructor, so the thrown message names the first missing view.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.bltv.R;
import com.os.bltv.common.component.DrawLinearLayout;
import com.os.bltv.common.component.MyScalableImageView;
import com.os.bltv.common.component.MyShadowTextView;

public final class CommonSeasonItemBinding implements ViewBinding {
  @NonNull
  private final DrawLinearLayout rootView;

  @NonNull
  public final MyShadowTextView areas;

  /**
   * Refers to the root itself, not a child. bind fills it with the same cast rootView that it
   * passes as the root.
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
   * The constructor is private, so bind is the only way to build an instance, and bind passes only
   * views it has found.
   */
  private CommonSeasonItemBinding(@NonNull DrawLinearLayout rootView,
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
  public DrawLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonSeasonItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root stays detached. Its layout_ attributes from the layout file are
    // not turned into layout params until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonSeasonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params, and the addView below handles
    // attaching. If attachToParent is true and parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.common_season_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonSeasonItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id in id before testing the result, so a break carries the id of the
    // missing view. For example, if evaluate is absent, id holds R.id.evaluate when control
    // reaches the throw.
    missingId: {
      id = R.id.areas;
      MyShadowTextView areas = ViewBindings.findChildViewById(rootView, id);
      if (areas == null) {
        break missingId;
      }

      // This cast is unchecked. A root that is not a DrawLinearLayout throws ClassCastException
      // here, not the missing-view exception.
      DrawLinearLayout content = (DrawLinearLayout) rootView;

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

      return new CommonSeasonItemBinding((DrawLinearLayout) rootView, areas, content, evaluate,
          progress, renewalTime, seasonTypename, statPlay, statPlayLogo, title, totalCount,
          updateTo, videoImg);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
