/*
 * Binds a list item layout: a FrameLayout root holding a DrawLinearLayout, an image view, a title,
 * a creation time, and play and danmaku counts with their icons. Both inflate overloads hand the
 * inflated view to bind, which resolves eight required children by ID below the root and builds
 * the binding only when all of them are present. Callers then fill text and images through the
 * public fields instead of calling findViewById themselves.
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

public final class UpVideoListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DrawLinearLayout content;

  @NonNull
  public final MyShadowTextView createTime;

  @NonNull
  public final MyShadowTextView itemTitle;

  @NonNull
  public final MyShadowTextView statDanmaku;

  @NonNull
  public final ImageView statDanmakuLogo;

  @NonNull
  public final MyShadowTextView statPlay;

  @NonNull
  public final ImageView statPlayLogo;

  @NonNull
  public final MyScalableImageView videoImg;

  private UpVideoListItemBinding(@NonNull FrameLayout rootView, @NonNull DrawLinearLayout content,
      @NonNull MyShadowTextView createTime, @NonNull MyShadowTextView itemTitle,
      @NonNull MyShadowTextView statDanmaku, @NonNull ImageView statDanmakuLogo,
      @NonNull MyShadowTextView statPlay, @NonNull ImageView statPlayLogo,
      @NonNull MyScalableImageView videoImg) {
    this.rootView = rootView;
    this.content = content;
    this.createTime = createTime;
    this.itemTitle = itemTitle;
    this.statDanmaku = statDanmaku;
    this.statDanmakuLogo = statDanmakuLogo;
    this.statPlay = statPlay;
    this.statPlayLogo = statPlayLogo;
    this.videoImg = videoImg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpVideoListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpVideoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters, with attaching done afterwards by addView;
    // a true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.up_video_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpVideoListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order and each one overwrites id first, so the exception reports the
    // first missing view; with content and create_time present but item_title absent, the message
    // names item_title and the later five are never searched.
    missingId: {
      id = R.id.content;
      // findChildViewById searches the descendants of rootView, not rootView itself, so the root
      // can never satisfy one of these IDs.
      DrawLinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.create_time;
      MyShadowTextView createTime = ViewBindings.findChildViewById(rootView, id);
      if (createTime == null) {
        break missingId;
      }

      id = R.id.item_title;
      MyShadowTextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.stat_danmaku;
      MyShadowTextView statDanmaku = ViewBindings.findChildViewById(rootView, id);
      if (statDanmaku == null) {
        break missingId;
      }

      id = R.id.stat_danmaku_logo;
      ImageView statDanmakuLogo = ViewBindings.findChildViewById(rootView, id);
      if (statDanmakuLogo == null) {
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

      id = R.id.video_img;
      MyScalableImageView videoImg = ViewBindings.findChildViewById(rootView, id);
      if (videoImg == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a non-FrameLayout root with all
      // children present throws ClassCastException rather than the missing-view exception.
      return new UpVideoListItemBinding((FrameLayout) rootView, content, createTime, itemTitle,
          statDanmaku, statDanmakuLogo, statPlay, statPlayLogo, videoImg);
    }
    // getResourceName turns the numeric ID into its full resource name for the message, which is
    // raised as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
