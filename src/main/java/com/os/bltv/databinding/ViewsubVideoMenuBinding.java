/*
 * Binds a layout whose root is a MyVideoMenu and exposes no child views, so the binding only
 * carries the typed root. Both inflate overloads inflate the layout, optionally add it to parent,
 * and pass it to bind, which casts the root without any ID lookup.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.os.bltv.R;
import com.os.bltv.common.component.MyVideoMenu;

public final class ViewsubVideoMenuBinding implements ViewBinding {
  @NonNull
  private final MyVideoMenu rootView;

  private ViewsubVideoMenuBinding(@NonNull MyVideoMenu rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MyVideoMenu getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewsubVideoMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewsubVideoMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewsub_video_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewsubVideoMenuBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type fails with ClassCastException; a null root is rejected above with a
    // message naming the parameter.
    return new ViewsubVideoMenuBinding((MyVideoMenu) rootView);
  }
}
