/*
 * Holds the inflated activity_search view tree and typed references to its focus holder, fragment
 * container, keyboard view and keyboard wrapper. Both inflate methods create the tree and pass its
 * root to bind, which looks up the four children one by one. If any child is absent, bind reports
 * its resource name in a NullPointerException; otherwise it returns an immutable holder whose root
 * must be a LinearLayout.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.bltv.R;
import com.os.bltv.common.component.MySearchKeyBoardView;
import com.os.bltv.common.component.MyShadowTextView;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyShadowTextView focusHolder;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final MySearchKeyBoardView keyboardView;

  @NonNull
  public final LinearLayout keyboardWrapper;

  private ActivitySearchBinding(@NonNull LinearLayout rootView,
      @NonNull MyShadowTextView focusHolder, @NonNull FrameLayout fragmentContainer,
      @NonNull MySearchKeyBoardView keyboardView, @NonNull LinearLayout keyboardWrapper) {
    this.rootView = rootView;
    this.focusHolder = focusHolder;
    this.fragmentContainer = fragmentContainer;
    this.keyboardView = keyboardView;
    this.keyboardWrapper = keyboardWrapper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no layout parameters from a container and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    // If attachToParent is true, parent must not be null, or this call throws before any binding
    // happens.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in declaration order, and the first absent ID ends the search, so only one
    // missing view is reported even if several are absent.
    missingId: {
      id = R.id.focus_holder;
      MyShadowTextView focusHolder = ViewBindings.findChildViewById(rootView, id);
      if (focusHolder == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      // Lookups search the root's descendants by ID, so a child that is not found here does not
      // stop the rest of the tree from inflating.
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.keyboard_view;
      MySearchKeyBoardView keyboardView = ViewBindings.findChildViewById(rootView, id);
      if (keyboardView == null) {
        break missingId;
      }

      id = R.id.keyboard_wrapper;
      LinearLayout keyboardWrapper = ViewBindings.findChildViewById(rootView, id);
      if (keyboardWrapper == null) {
        break missingId;
      }

      // This line is reached only after all four lookups have succeeded; the cast throws
      // ClassCastException if the layout's root is not a LinearLayout.
      return new ActivitySearchBinding((LinearLayout) rootView, focusHolder, fragmentContainer,
          keyboardView, keyboardWrapper);
    }
    // The id variable still holds the ID from the last failed step, which is turned into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
