/*
 * Binds a keyboard-key layout, keeping its DrawLinearLayout root and the one text view inside it.
 * inflate passes the new root to bind, which looks up text_view and only then casts the root.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.bltv.R;
import com.os.bltv.common.component.DrawLinearLayout;
import com.os.bltv.common.component.MyShadowTextView;

public final class AdapterKeyboardKeyBinding implements ViewBinding {
  @NonNull
  private final DrawLinearLayout rootView;

  @NonNull
  public final MyShadowTextView textView;

  private AdapterKeyboardKeyBinding(@NonNull DrawLinearLayout rootView,
      @NonNull MyShadowTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public DrawLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterKeyboardKeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterKeyboardKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back unattached so bind receives the key view itself; if attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.adapter_keyboard_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterKeyboardKeyBinding bind(@NonNull View rootView) {
    // Tracks the id of each lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      // Unlike the other layouts here, the root is not kept as a separate content field. The cast
      // to DrawLinearLayout happens only after this lookup, so a missing text_view is reported
      // before a wrong root type would be.
      id = R.id.text_view;
      MyShadowTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new AdapterKeyboardKeyBinding((DrawLinearLayout) rootView, textView);
    }
    // Reached only through the break, with id still set to R.id.text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
