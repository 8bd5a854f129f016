/*
 * Binds the fragment_setting_video layout: a GridLayout root holding eight MyShadowTextView
 * children and one DrawFrameLayout. The inflate overloads always inflate without attaching, add
 * the root to the parent only on request, and then call bind. bind looks up the nine children in a
 * fixed order and stops at the first missing one. It then throws a NullPointerException whose
 * message carries that id's resource name. An instance exists only after a full match, so every
 * public field is non-null for the life of the holder.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.bltv.R;
import com.os.bltv.common.component.DrawFrameLayout;
import com.os.bltv.common.component.MyShadowTextView;

public final class FragmentSettingVideoBinding implements ViewBinding {
  @NonNull
  private final GridLayout rootView;

  @NonNull
  public final MyShadowTextView txtDanMuDraw;

  @NonNull
  public final MyShadowTextView txtIPConnect;

  @NonNull
  public final MyShadowTextView txtImgQuality;

  @NonNull
  public final MyShadowTextView txtMapDownKeyToMenuKey;

  @NonNull
  public final MyShadowTextView txtOptimizedVideoFeed;

  @NonNull
  public final MyShadowTextView txtPlayer;

  @NonNull
  public final MyShadowTextView txtUpKeyToStopKey;

  /**
   * This is the only child that is not a MyShadowTextView. It and videoInfoClearCacheTxt are
   * looked up under the underscore ids video_info_clear_cache_btn and video_info_clear_cache_txt,
   * not under ids spelled like the field names.
   */
  @NonNull
  public final DrawFrameLayout videoInfoClearCacheBtn;

  @NonNull
  public final MyShadowTextView videoInfoClearCacheTxt;

  /**
   * Private, and called only from bind after every lookup has succeeded, so none of the nine
   * fields can be null.
   */
  private FragmentSettingVideoBinding(@NonNull GridLayout rootView,
      @NonNull MyShadowTextView txtDanMuDraw, @NonNull MyShadowTextView txtIPConnect,
      @NonNull MyShadowTextView txtImgQuality, @NonNull MyShadowTextView txtMapDownKeyToMenuKey,
      @NonNull MyShadowTextView txtOptimizedVideoFeed, @NonNull MyShadowTextView txtPlayer,
      @NonNull MyShadowTextView txtUpKeyToStopKey, @NonNull DrawFrameLayout videoInfoClearCacheBtn,
      @NonNull MyShadowTextView videoInfoClearCacheTxt) {
    this.rootView = rootView;
    this.txtDanMuDraw = txtDanMuDraw;
    this.txtIPConnect = txtIPConnect;
    this.txtImgQuality = txtImgQuality;
    this.txtMapDownKeyToMenuKey = txtMapDownKeyToMenuKey;
    this.txtOptimizedVideoFeed = txtOptimizedVideoFeed;
    this.txtPlayer = txtPlayer;
    this.txtUpKeyToStopKey = txtUpKeyToStopKey;
    this.videoInfoClearCacheBtn = videoInfoClearCacheBtn;
    this.videoInfoClearCacheTxt = videoInfoClearCacheTxt;
  }

  @Override
  @NonNull
  public GridLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that bind always gets the layout root. The parent, if
    // any, only supplies layout parameters until it is added below.
    View root = inflater.inflate(R.layout.fragment_setting_video, parent, false);
    // A true attachToParent with a null parent fails on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingVideoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in declaration order, and id is set before each one, so a break carries the
    // failing id out of the block. Example: if txtPlayer is missing, the five lookups before it
    // succeed, id becomes R.id.txtPlayer, and the break skips the rest, so the message names
    // txtPlayer. txtUpKeyToStopKey and the two clear-cache views are never checked, even if they
    // are also missing.
    missingId: {
      id = R.id.txtDanMuDraw;
      MyShadowTextView txtDanMuDraw = ViewBindings.findChildViewById(rootView, id);
      if (txtDanMuDraw == null) {
        break missingId;
      }

      id = R.id.txtIPConnect;
      MyShadowTextView txtIPConnect = ViewBindings.findChildViewById(rootView, id);
      if (txtIPConnect == null) {
        break missingId;
      }

      id = R.id.txtImgQuality;
      MyShadowTextView txtImgQuality = ViewBindings.findChildViewById(rootView, id);
      if (txtImgQuality == null) {
        break missingId;
      }

      id = R.id.txtMapDownKeyToMenuKey;
      MyShadowTextView txtMapDownKeyToMenuKey = ViewBindings.findChildViewById(rootView, id);
      if (txtMapDownKeyToMenuKey == null) {
        break missingId;
      }

      id = R.id.txtOptimizedVideoFeed;
      MyShadowTextView txtOptimizedVideoFeed = ViewBindings.findChildViewById(rootView, id);
      if (txtOptimizedVideoFeed == null) {
        break missingId;
      }

      id = R.id.txtPlayer;
      MyShadowTextView txtPlayer = ViewBindings.findChildViewById(rootView, id);
      if (txtPlayer == null) {
        break missingId;
      }

      id = R.id.txtUpKeyToStopKey;
      MyShadowTextView txtUpKeyToStopKey = ViewBindings.findChildViewById(rootView, id);
      if (txtUpKeyToStopKey == null) {
        break missingId;
      }

      // findChildViewById is generic, so the result is cast to DrawFrameLayout at this assignment.
      // If the view with this id is another class, this line throws a ClassCastException rather
      // than breaking out with a null.
      id = R.id.video_info_clear_cache_btn;
      DrawFrameLayout videoInfoClearCacheBtn = ViewBindings.findChildViewById(rootView, id);
      if (videoInfoClearCacheBtn == null) {
        break missingId;
      }

      id = R.id.video_info_clear_cache_txt;
      MyShadowTextView videoInfoClearCacheTxt = ViewBindings.findChildViewById(rootView, id);
      if (videoInfoClearCacheTxt == null) {
        break missingId;
      }

      // Requires the root to be a GridLayout. Any other root type throws ClassCastException here.
      return new FragmentSettingVideoBinding((GridLayout) rootView, txtDanMuDraw, txtIPConnect,
          txtImgQuality, txtMapDownKeyToMenuKey, txtOptimizedVideoFeed, txtPlayer,
          txtUpKeyToStopKey, videoInfoClearCacheBtn, videoInfoClearCacheTxt);
    }
    // Reached only through a break. getResourceName turns the stored int id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
