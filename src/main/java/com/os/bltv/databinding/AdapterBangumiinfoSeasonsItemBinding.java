/*
 * Turns one list-item layout into typed references to its index label, title, image and view-count
 * text. Either inflate overload creates the layout and passes its root to bind. bind casts the
 * root and looks up each required child by id before building the instance, which it can reach
 * through the private constructor. A missing child ends binding with an exception that names its
 * resource id, so every binding that is returned holds all six non-null views.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.bltv.R;
import com.os.bltv.common.component.DrawLinearLayout;
import com.os.bltv.common.component.MyScalableImageView;
import com.os.bltv.common.component.MyShadowTextView;

public final class AdapterBangumiinfoSeasonsItemBinding implements ViewBinding {
  @NonNull
  private final DrawLinearLayout rootView;

  /**
   * This is the same object as rootView, because bind casts the root itself into this field
   * instead of looking it up among the children.
   */
  @NonNull
  public final DrawLinearLayout content;

  @NonNull
  public final MyShadowTextView indexShow;

  @NonNull
  public final MyShadowTextView itemTitle;

  @NonNull
  public final MyScalableImageView videoImg;

  @NonNull
  public final MyShadowTextView views;

  private AdapterBangumiinfoSeasonsItemBinding(@NonNull DrawLinearLayout rootView,
      @NonNull DrawLinearLayout content, @NonNull MyShadowTextView indexShow,
      @NonNull MyShadowTextView itemTitle, @NonNull MyScalableImageView videoImg,
      @NonNull MyShadowTextView views) {
    this.rootView = rootView;
    this.content = content;
    this.indexShow = indexShow;
    this.itemTitle = itemTitle;
    this.videoImg = videoImg;
    this.views = views;
  }

  @Override
  @NonNull
  public DrawLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterBangumiinfoSeasonsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterBangumiinfoSeasonsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the item root rather than the parent, so bind always gets
    // the item's own root; the parent still supplies layout params. When attachToParent is true,
    // parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.adapter_bangumiinfo_seasons_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterBangumiinfoSeasonsItemBinding bind(@NonNull View rootView) {
    // Tracks the id of each lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      // A root of any other type fails here with ClassCastException, before any child lookup runs.
      DrawLinearLayout content = (DrawLinearLayout) rootView;

      id = R.id.index_show;
      MyShadowTextView indexShow = ViewBindings.findChildViewById(rootView, id);
      // Lookups run in the order written, so only the first missing child is reported. For
      // example, if index_show is found but item_title is not, id still holds R.id.item_title at
      // the break.
      if (indexShow == null) {
        break missingId;
      }

      id = R.id.item_title;
      MyShadowTextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.video_img;
      MyScalableImageView videoImg = ViewBindings.findChildViewById(rootView, id);
      if (videoImg == null) {
        break missingId;
      }

      id = R.id.views;
      MyShadowTextView views = ViewBindings.findChildViewById(rootView, id);
      if (views == null) {
        break missingId;
      }

      return new AdapterBangumiinfoSeasonsItemBinding((DrawLinearLayout) rootView, content,
          indexShow, itemTitle, videoImg, views);
    }
    // Only a break reaches this line; getResourceName turns the last id that was tried into its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
