/*
 * Binds the my_player_exo_layout resource, exposing no child views and holding only its
 * RelativeLayout root. inflate builds the tree and passes it to bind, which rejects null and casts
 * the root, and getRoot hands that same RelativeLayout back.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.os.bltv.R;

public final class MyPlayerExoLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private MyPlayerExoLayoutBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyPlayerExoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyPlayerExoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds to the parent afterwards, so the view passed to bind is the
    // layout's own root, not the parent.
    View root = inflater.inflate(R.layout.my_player_exo_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyPlayerExoLayoutBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this check keeps a null root out of the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MyPlayerExoLayoutBinding((RelativeLayout) rootView);
  }
}
