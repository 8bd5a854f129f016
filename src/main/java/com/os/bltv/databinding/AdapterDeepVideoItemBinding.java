/*
 * Binds a video-card layout with a DrawLinearLayout root to its title, play and danmaku counts,
 * uploader name and three logo images. inflate creates the layout and passes its root to bind.
 * bind casts the root for content, then checks seven child ids one by one and builds the instance
 * through the private constructor only when every lookup succeeds. The first id that is not found
 * is turned into a resource name and thrown as a NullPointerException, so a returned binding never
 * holds a null field.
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
import com.os.bltv.common.component.MyShadowTextView;

public final class AdapterDeepVideoItemBinding implements ViewBinding {
  @NonNull
  private final DrawLinearLayout rootView;

  /**
   * This points to the root view itself, since bind assigns the cast root here rather than
   * searching for a child.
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

  private AdapterDeepVideoItemBinding(@NonNull DrawLinearLayout rootView,
      @NonNull DrawLinearLayout content, @NonNull MyShadowTextView itemTitle,
      @NonNull MyShadowTextView statDanmaku, @NonNull ImageView statDanmakuLogo,
      @NonNull MyShadowTextView statPlay, @NonNull ImageView statPlayLogo,
      @NonNull MyShadowTextView upName, @NonNull ImageView upNameLogo) {
    this.rootView = rootView;
    this.content = content;
    this.itemTitle = itemTitle;
    this.statDanmaku = statDanmaku;
    this.statDanmakuLogo = statDanmakuLogo;
    this.statPlay = statPlay;
    this.statPlayLogo = statPlayLogo;
    this.upName = upName;
    this.upNameLogo = upNameLogo;
  }

  @Override
  @NonNull
  public DrawLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterDeepVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterDeepVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the return value the inflated item instead of the parent, and the root
    // is added below only on request. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.adapter_deep_video_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterDeepVideoItemBinding bind(@NonNull View rootView) {
    // Tracks the id of each lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      // Casting first means a wrong root type fails with ClassCastException before any id is
      // checked.
      DrawLinearLayout content = (DrawLinearLayout) rootView;

      id = R.id.item_title;
      // id is set before each lookup so the label break can report it. If item_title and
      // stat_danmaku exist but stat_danmaku_logo does not, the message names stat_danmaku_logo and
      // nothing later is checked.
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
      // The lookup's return type comes from the variable it is assigned to, so a view with this id
      // that is not an ImageView throws ClassCastException here instead of returning null.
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

      return new AdapterDeepVideoItemBinding((DrawLinearLayout) rootView, content, itemTitle,
          statDanmaku, statDanmakuLogo, statPlay, statPlayLogo, upName, upNameLogo);
    }
    // Only a failed lookup reaches this line, and it converts the failing id into its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
