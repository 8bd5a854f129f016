/*
 * Binds a related-video card with a DrawLinearLayout root to its title, image, play and danmaku
 * counts, uploader name and three logos. inflate creates the layout and passes its root to bind.
 * bind uses the cast root as content, then checks eight child ids in order and builds the instance
 * only when none is missing. The first missing id becomes the message of a NullPointerException,
 * so a returned binding has no null fields. Its fields match the deep video item's, with videoImg
 * added.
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

public final class AdapterVideoInfoRelevantItemBinding implements ViewBinding {
  @NonNull
  private final DrawLinearLayout rootView;

  /**
   * The same object as rootView; bind stores the cast root here instead of finding a child.
   */
  @NonNull
  public final DrawLinearLayout content;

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
  public final MyShadowTextView upName;

  @NonNull
  public final ImageView upNameLogo;

  @NonNull
  public final MyScalableImageView videoImg;

  private AdapterVideoInfoRelevantItemBinding(@NonNull DrawLinearLayout rootView,
      @NonNull DrawLinearLayout content, @NonNull MyShadowTextView itemTitle,
      @NonNull MyShadowTextView statDanmaku, @NonNull ImageView statDanmakuLogo,
      @NonNull MyShadowTextView statPlay, @NonNull ImageView statPlayLogo,
      @NonNull MyShadowTextView upName, @NonNull ImageView upNameLogo,
      @NonNull MyScalableImageView videoImg) {
    this.rootView = rootView;
    this.content = content;
    this.itemTitle = itemTitle;
    this.statDanmaku = statDanmaku;
    this.statDanmakuLogo = statDanmakuLogo;
    this.statPlay = statPlay;
    this.statPlayLogo = statPlayLogo;
    this.upName = upName;
    this.upNameLogo = upNameLogo;
    this.videoImg = videoImg;
  }

  @Override
  @NonNull
  public DrawLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterVideoInfoRelevantItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterVideoInfoRelevantItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes the call return the item instead of the parent. Attaching happens below
    // only when requested, and a null parent would then throw.
    View root = inflater.inflate(R.layout.adapter_video_info_relevant_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterVideoInfoRelevantItemBinding bind(@NonNull View rootView) {
    // Tracks the id of each lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      // A root that is not a DrawLinearLayout fails here with ClassCastException, before any id is
      // tried.
      DrawLinearLayout content = (DrawLinearLayout) rootView;

      id = R.id.item_title;
      // Each lookup first writes its id so the break can report it. If the first five children
      // exist but up_name does not, the message names up_name and the last two are never checked.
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
      // The assigned variable's type decides the cast inside the lookup, so a view with this id
      // that is not an ImageView throws ClassCastException rather than yielding null.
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

      id = R.id.up_name;
      MyShadowTextView upName = ViewBindings.findChildViewById(rootView, id);
      if (upName == null) {
        break missingId;
      }

      id = R.id.up_name_logo;
      ImageView upNameLogo = ViewBindings.findChildViewById(rootView, id);
      if (upNameLogo == null) {
        break missingId;
      }

      id = R.id.video_img;
      // This is the last required child, so passing this check is the only way to reach the
      // constructor.
      MyScalableImageView videoImg = ViewBindings.findChildViewById(rootView, id);
      if (videoImg == null) {
        break missingId;
      }

      return new AdapterVideoInfoRelevantItemBinding((DrawLinearLayout) rootView, content, itemTitle,
          statDanmaku, statDanmakuLogo, statPlay, statPlayLogo, upName, upNameLogo, videoImg);
    }
    // A break lands here with id set to the first child that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
