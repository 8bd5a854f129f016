/*
 * Binds the layout_keyboard_search layout: a LinearLayout root with one required EditText,
 * searchText. The inflate overloads inflate the layout unattached, add it to the parent only on
 * request, and then call bind. bind looks up the EditText by id and throws a NullPointerException
 * naming search_text if it is absent.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.bltv.R;

public final class LayoutKeyboardSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText searchText;

  private LayoutKeyboardSearchBinding(@NonNull LinearLayout rootView,
      @NonNull EditText searchText) {
    this.rootView = rootView;
    this.searchText = searchText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutKeyboardSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutKeyboardSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the LinearLayout root itself reaches bind. A true attachToParent
    // with a null parent then fails on addView.
    View root = inflater.inflate(R.layout.layout_keyboard_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutKeyboardSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.search_text;
      // The generic lookup casts to EditText at this assignment. A view of another class under
      // search_text throws ClassCastException here instead of taking the missing-id path.
      EditText searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      // Requires a LinearLayout root. Otherwise the cast throws ClassCastException.
      return new LayoutKeyboardSearchBinding((LinearLayout) rootView, searchText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
