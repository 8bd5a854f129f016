/*
 * Gives typed access to the views of the common_video_item layout, a DrawLinearLayout root with
 * ten required children found by id. Either inflate overload inflates the layout, optionally adds
 * it to a parent, and then calls bind. A layout that lacks any of those children therefore fails
 * at creation instead of yielding a partial binding. bind looks up the children in a fixed order
 * and reports the first one it does not find.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.bltv.R;
import com.os.bltv.common.component.DrawLinearLayout;
import com.os.bltv.common.component.MyScalableImageView;
import com.os.bltv.common.component.MyShadowTextView;

public final class CommonVideoItemBinding implements ViewBinding {
  @NonNull
  private final DrawLinearLayout rootView;

  /**
   * Typed as a plain TextView, unlike the MyShadowTextView text fields, so only TextView members
   * are reachable without a cast.
   */
  @NonNull
  public final TextView badge;

  /**
   * An alias of the root view: bind stores the same cast rootView here and in rootView.
   */
  @NonNull
  public final DrawLinearLayout content;

  @NonNull
  public final MyShadowTextView itemTitle;

  @NonNull
  public final MyShadowTextView pubdate;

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

  private CommonVideoItemBinding(@NonNull DrawLinearLayout rootView, @NonNull TextView badge,
      @NonNull DrawLinearLayout content, @NonNull MyShadowTextView itemTitle,
      @NonNull MyShadowTextView pubdate, @NonNull MyShadowTextView statDanmaku,
      @NonNull ImageView statDanmakuLogo, @NonNull MyShadowTextView statPlay,
      @NonNull ImageView statPlayLogo, @NonNull MyShadowTextView upName,
      @NonNull ImageView upNameLogo, @NonNull MyScalableImageView videoImg) {
    this.rootView = rootView;
    this.badge = badge;
    this.content = content;
    this.itemTitle = itemTitle;
    this.pubdate = pubdate;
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
  public static CommonVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is not attached anywhere. Its layout_ attributes are not turned into layout params
    // until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, so parent only shapes the layout params. If attachToParent is true
    // and parent is null, the call throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.common_video_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonVideoItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block lets every failed lookup share one throw site. id is overwritten before
    // each lookup, so if badge and pubdate were both missing, the message would name badge, the
    // first one checked.
    missingId: {
      id = R.id.badge;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      // This cast runs after the badge lookup, so a missing badge is reported before a wrong root
      // type. Otherwise, a root that is not a DrawLinearLayout throws ClassCastException here.
      DrawLinearLayout content = (DrawLinearLayout) rootView;

      id = R.id.item_title;
      MyShadowTextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.pubdate;
      MyShadowTextView pubdate = ViewBindings.findChildViewById(rootView, id);
      if (pubdate == null) {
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
      MyScalableImageView videoImg = ViewBindings.findChildViewById(rootView, id);
      if (videoImg == null) {
        break missingId;
      }

      // All ten lookups succeeded at this point. The root is cast again for the rootView
      // parameter.
      return new CommonVideoItemBinding((DrawLinearLayout) rootView, badge, content, itemTitle,
          pubdate, statDanmaku, statDanmakuLogo, statPlay, statPlayLogo, upName, upNameLogo,
          videoImg);
    }
    // Reached only via break, with id holding the failed lookup's id. The message carries that
    // id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
