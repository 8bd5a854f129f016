/*
 * Wraps a layout whose whole root is one DrawTextView, so rootView and itemTitle point to the same
 * view and no child lookup is done. Both inflate overloads end in bind, which rejects null and
 * casts the root.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.os.bltv.R;

public final class AdapterDeepMenuItemBinding implements ViewBinding {
  @NonNull
  private final com.os.bltv.common.component.DrawTextView rootView;

  @NonNull
  public final com.os.bltv.common.component.DrawTextView itemTitle;

  private AdapterDeepMenuItemBinding(
      @NonNull com.os.bltv.common.component.DrawTextView rootView,
      @NonNull com.os.bltv.common.component.DrawTextView itemTitle) {
    this.rootView = rootView;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public com.os.bltv.common.component.DrawTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterDeepMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the item is not attached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterDeepMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, this returns the item view rather than the parent; attaching it by
    // hand afterward needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_deep_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterDeepMenuItemBinding bind(@NonNull View rootView) {
    // This catches callers that pass null despite the annotation, and names the argument in the
    // message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a DrawTextView fails here with ClassCastException.
    com.os.bltv.common.component.DrawTextView itemTitle = (com.os.bltv.common.component.DrawTextView) rootView;

    return new AdapterDeepMenuItemBinding((com.os.bltv.common.component.DrawTextView) rootView, itemTitle);
  }
}
