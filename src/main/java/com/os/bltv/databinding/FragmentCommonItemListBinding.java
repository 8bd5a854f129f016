/*
 * Wraps the fragment_common_item_list layout, a FrameLayout root whose single required child is a
 * MyRecyclerView with id item_wrap. Both inflate overloads inflate the layout and pass the root to
 * bind. bind returns a binding only when that child is found, and otherwise throws naming it.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.bltv.R;
import com.os.bltv.common.component.MyRecyclerView;

public final class FragmentCommonItemListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the list view. This binding only exposes it and sets no adapter or layout manager on it.
   */
  @NonNull
  public final MyRecyclerView itemWrap;

  private FragmentCommonItemListBinding(@NonNull FrameLayout rootView,
      @NonNull MyRecyclerView itemWrap) {
    this.rootView = rootView;
    this.itemWrap = itemWrap;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommonItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommonItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. When attachToParent is true, the root is added to parent afterwards, so a
    // null parent with a true flag throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_common_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommonItemListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // With only one lookup, the labeled block has a single exit, and a break always leaves id as
    // R.id.item_wrap.
    missingId: {
      id = R.id.item_wrap;
      MyRecyclerView itemWrap = ViewBindings.findChildViewById(rootView, id);
      if (itemWrap == null) {
        break missingId;
      }

      return new FragmentCommonItemListBinding((FrameLayout) rootView, itemWrap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
