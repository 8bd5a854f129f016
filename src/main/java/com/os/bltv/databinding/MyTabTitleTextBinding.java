/*
 * Binds the my_tab_title_text resource, a layout made of a single MyShadowTextView that serves as
 * both rootView and textView. inflate creates it and routes it through bind, where a null check
 * and a cast are the only steps, since there are no children to find.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.os.bltv.R;
import com.os.bltv.common.component.MyShadowTextView;

public final class MyTabTitleTextBinding implements ViewBinding {
  @NonNull
  private final MyShadowTextView rootView;

  @NonNull
  public final MyShadowTextView textView;

  private MyTabTitleTextBinding(@NonNull MyShadowTextView rootView,
      @NonNull MyShadowTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public MyShadowTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MyTabTitleTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyTabTitleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_tab_title_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyTabTitleTextBinding bind(@NonNull View rootView) {
    // Without this check a null would pass the casts below and end up in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as the root. The cast fails with ClassCastException if the layout's top view is
    // of another class.
    MyShadowTextView textView = (MyShadowTextView) rootView;

    return new MyTabTitleTextBinding((MyShadowTextView) rootView, textView);
  }
}
