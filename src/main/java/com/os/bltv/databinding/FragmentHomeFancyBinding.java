/*
 * Binds the fragment_home_fancy layout, a LinearLayout root with one required DrawFrameLayout
 * child, btn_dynamic. Inflation goes through bind. bind throws naming btn_dynamic if that child is
 * absent, and otherwise casts the root and returns the binding.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.bltv.R;
import com.os.bltv.common.component.DrawFrameLayout;

public final class FragmentHomeFancyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DrawFrameLayout btnDynamic;

  private FragmentHomeFancyBinding(@NonNull LinearLayout rootView,
      @NonNull DrawFrameLayout btnDynamic) {
    this.rootView = rootView;
    this.btnDynamic = btnDynamic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeFancyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached. Its layout_ attributes are not applied until a
    // container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeFancyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_fancy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeFancyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.btn_dynamic;
      // The generic lookup casts the result to DrawFrameLayout. A view with this id but of another
      // type throws ClassCastException instead of reaching the missing-view path.
      DrawFrameLayout btnDynamic = ViewBindings.findChildViewById(rootView, id);
      if (btnDynamic == null) {
        break missingId;
      }

      return new FragmentHomeFancyBinding((LinearLayout) rootView, btnDynamic);
    }
    // Reached only when btn_dynamic was not found. The message uses its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
