/*
 * Binds the my_tab_title_logo resource, whose root is itself a MyShadowTextView, so rootView and
 * logoView hold the same object. inflate builds that single view and passes it to bind, which
 * rejects null and casts it. With no child lookup, no missing-id error can arise.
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

public final class MyTabTitleLogoBinding implements ViewBinding {
  @NonNull
  private final MyShadowTextView rootView;

  @NonNull
  public final MyShadowTextView logoView;

  private MyTabTitleLogoBinding(@NonNull MyShadowTextView rootView,
      @NonNull MyShadowTextView logoView) {
    this.rootView = rootView;
    this.logoView = logoView;
  }

  @Override
  @NonNull
  public MyShadowTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MyTabTitleLogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyTabTitleLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_tab_title_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyTabTitleLogoBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check keeps a null root from being stored in both
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a MyShadowTextView.
    MyShadowTextView logoView = (MyShadowTextView) rootView;

    return new MyTabTitleLogoBinding((MyShadowTextView) rootView, logoView);
  }
}
