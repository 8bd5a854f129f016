/*
 * Binds a page-list item whose root is a DrawRelativeLayout to that root and its one title text
 * view. inflate creates the layout and passes it to bind. bind casts the root, requires item_title
 * among its children, and only then builds the binding. If the title is missing, it throws with
 * the title's resource name.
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
import com.os.bltv.common.component.DrawRelativeLayout;
import com.os.bltv.common.component.MyShadowTextView;

public final class AdapterVideoInfoPagesItemBinding implements ViewBinding {
  @NonNull
  private final DrawRelativeLayout rootView;

  /**
   * Refers to the same view as rootView; bind fills both from the cast root.
   */
  @NonNull
  public final DrawRelativeLayout content;

  @NonNull
  public final MyShadowTextView itemTitle;

  private AdapterVideoInfoPagesItemBinding(@NonNull DrawRelativeLayout rootView,
      @NonNull DrawRelativeLayout content, @NonNull MyShadowTextView itemTitle) {
    this.rootView = rootView;
    this.content = content;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public DrawRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterVideoInfoPagesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterVideoInfoPagesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the item itself rather than the parent; it is attached below only if asked, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_video_info_pages_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterVideoInfoPagesItemBinding bind(@NonNull View rootView) {
    // Tracks the id of each lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      // A root of another type throws ClassCastException here, before the title lookup.
      DrawRelativeLayout content = (DrawRelativeLayout) rootView;

      id = R.id.item_title;
      MyShadowTextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      return new AdapterVideoInfoPagesItemBinding((DrawRelativeLayout) rootView, content, itemTitle);
    }
    // Only a missing item_title leads here, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
