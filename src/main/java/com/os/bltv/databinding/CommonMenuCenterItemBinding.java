/*
 * Binds a centered menu item: a FrameLayout root, kept both as the root and as content, plus one
 * title text view inside it. inflate creates the layout and passes it to bind. bind casts the root
 * and requires item_title among its children before constructing the binding. If item_title is
 * absent, it throws with that id's resource name.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.bltv.R;
import com.os.bltv.common.component.MyShadowTextView;

public final class CommonMenuCenterItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView, since bind assigns the cast root to both fields.
   */
  @NonNull
  public final FrameLayout content;

  @NonNull
  public final MyShadowTextView itemTitle;

  private CommonMenuCenterItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout content, @NonNull MyShadowTextView itemTitle) {
    this.rootView = rootView;
    this.content = content;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonMenuCenterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonMenuCenterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes this return the item root; it is attached below only on request, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.common_menu_center_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonMenuCenterItemBinding bind(@NonNull View rootView) {
    // Tracks the id of each lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      // A root that is not a FrameLayout fails with ClassCastException before the title lookup.
      FrameLayout content = (FrameLayout) rootView;

      id = R.id.item_title;
      MyShadowTextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      return new CommonMenuCenterItemBinding((FrameLayout) rootView, content, itemTitle);
    }
    // Only a missing item_title gets here, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
