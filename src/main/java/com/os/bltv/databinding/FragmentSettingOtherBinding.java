/*
 * Binds the fragment_setting_other layout: a GridLayout root with one required MyShadowTextView,
 * txtCpuInfo. Both inflate overloads inflate without attaching, add the root to the parent only
 * when asked, and then hand it to bind. If that child is absent, bind throws a
 * NullPointerException that names its id.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.bltv.R;
import com.os.bltv.common.component.MyShadowTextView;

public final class FragmentSettingOtherBinding implements ViewBinding {
  @NonNull
  private final GridLayout rootView;

  @NonNull
  public final MyShadowTextView txtCpuInfo;

  private FragmentSettingOtherBinding(@NonNull GridLayout rootView,
      @NonNull MyShadowTextView txtCpuInfo) {
    this.rootView = rootView;
    this.txtCpuInfo = txtCpuInfo;
  }

  @Override
  @NonNull
  public GridLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingOtherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the layout root that bind expects. The
    // parent only provides layout parameters.
    View root = inflater.inflate(R.layout.fragment_setting_other, parent, false);
    // Passing true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingOtherBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.txtCpuInfo;
      MyShadowTextView txtCpuInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtCpuInfo == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root is not a GridLayout.
      return new FragmentSettingOtherBinding((GridLayout) rootView, txtCpuInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
