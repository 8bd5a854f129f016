/*
 * Binds the fragment_setting_version layout: a GridLayout root with two required MyShadowTextView
 * children. Each inflate overload funnels into bind. bind checks txtVersionCode first and then
 * txtversionName, and returns a holder only when both exist. If either is missing, the exception
 * names the first one absent.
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

public final class FragmentSettingVersionBinding implements ViewBinding {
  @NonNull
  private final GridLayout rootView;

  @NonNull
  public final MyShadowTextView txtVersionCode;

  /**
   * The name matches the id R.id.txtversionName used in bind, including the lowercase v, unlike
   * txtVersionCode.
   */
  @NonNull
  public final MyShadowTextView txtversionName;

  private FragmentSettingVersionBinding(@NonNull GridLayout rootView,
      @NonNull MyShadowTextView txtVersionCode, @NonNull MyShadowTextView txtversionName) {
    this.rootView = rootView;
    this.txtVersionCode = txtVersionCode;
    this.txtversionName = txtversionName;
  }

  @Override
  @NonNull
  public GridLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, so bind receives the layout root itself. It is added to
    // parent afterwards only if attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_setting_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingVersionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup. If only txtversionName is missing, id already holds
    // R.id.txtversionName when the break runs, so the message names that id rather than
    // txtVersionCode.
    missingId: {
      id = R.id.txtVersionCode;
      MyShadowTextView txtVersionCode = ViewBindings.findChildViewById(rootView, id);
      if (txtVersionCode == null) {
        break missingId;
      }

      id = R.id.txtversionName;
      MyShadowTextView txtversionName = ViewBindings.findChildViewById(rootView, id);
      if (txtversionName == null) {
        break missingId;
      }

      // This fails with ClassCastException, not the missing-id exception, if the layout's root is
      // not a GridLayout.
      return new FragmentSettingVersionBinding((GridLayout) rootView, txtVersionCode, txtversionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
