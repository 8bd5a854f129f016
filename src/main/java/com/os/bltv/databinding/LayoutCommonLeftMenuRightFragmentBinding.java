/*
 * Binds the layout_common_left_menu_right_fragment layout: a LinearLayout root with three required
 * children, a FrameLayout, a RecyclerView and a MyShadowTextView. Both inflate overloads end in
 * bind. bind resolves the children in the order fragment_container, menu_wrap, title, and builds
 * the holder only if all three are present. A missing child produces a NullPointerException
 * carrying that id's resource name.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.bltv.R;
import com.os.bltv.common.component.MyShadowTextView;

public final class LayoutCommonLeftMenuRightFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Handed over exactly as found. Nothing here sets an adapter or layout manager, so the caller
   * must supply both before the list can show items.
   */
  @NonNull
  public final RecyclerView menuWrap;

  @NonNull
  public final MyShadowTextView title;

  private LayoutCommonLeftMenuRightFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull RecyclerView menuWrap,
      @NonNull MyShadowTextView title) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.menuWrap = menuWrap;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonLeftMenuRightFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonLeftMenuRightFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that bind receives the LinearLayout root. The parent,
    // when given, only supplies layout parameters.
    View root = inflater.inflate(R.layout.layout_common_left_menu_right_fragment, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonLeftMenuRightFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Stops at the first missing child, in the order fragment_container, menu_wrap, title. id
    // holds that child's id when the break leaves the block. Example: with menu_wrap absent, title
    // is never checked and the message names menu_wrap.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.menu_wrap;
      RecyclerView menuWrap = ViewBindings.findChildViewById(rootView, id);
      if (menuWrap == null) {
        break missingId;
      }

      id = R.id.title;
      MyShadowTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new LayoutCommonLeftMenuRightFragmentBinding((LinearLayout) rootView, fragmentContainer,
          menuWrap, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
