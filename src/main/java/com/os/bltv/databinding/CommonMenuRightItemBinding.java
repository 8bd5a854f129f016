/*
 * Holds typed references to the views of the common_menu_right_item layout, whose root is a
 * FrameLayout. Instances come only from bind, and both inflate overloads call bind after
 * inflating. As a result, every path checks that the item_title child exists before it returns a
 * binding.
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

public final class CommonMenuRightItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the same object as rootView, because bind assigns the cast root to both fields. So
   * content and getRoot() return one view.
   */
  @NonNull
  public final FrameLayout content;

  @NonNull
  public final MyShadowTextView itemTitle;

  private CommonMenuRightItemBinding(@NonNull FrameLayout rootView,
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
  public static CommonMenuRightItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonMenuRightItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so parent only supplies the root's layout params, and
    // attaching is done by hand below. If the flag is true and parent is null, the call fails at
    // addView with a NullPointerException.
    View root = inflater.inflate(R.layout.common_menu_right_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonMenuRightItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    FrameLayout content = (FrameLayout) rootView;

    // If item_title is absent, getResourceName turns the id into its full resource name for the
    // exception message.
    MyShadowTextView itemTitle = ViewBindings.findChildViewById(rootView, R.id.item_title);
    if (itemTitle == null) {
      String missingId = rootView.getResources().getResourceName(R.id.item_title);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new CommonMenuRightItemBinding((FrameLayout) rootView, content, itemTitle);
  }
}
