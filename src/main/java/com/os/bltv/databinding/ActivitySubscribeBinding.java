/*
 * Holds the inflated activity_subscribe view tree and typed references to a title text view and
 * two recycler views. Both inflate methods create the tree and pass its root to bind, which
 * resolves the three children in order. bind throws naming the first ID it cannot find; otherwise
 * it returns an immutable holder rooted at a LinearLayout.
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
import com.os.bltv.common.component.MyRecyclerView;
import com.os.bltv.common.component.MyShadowTextView;

public final class ActivitySubscribeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyShadowTextView contentName;

  /**
   * itemWrap and menuWrap share the MyRecyclerView type, so only their IDs tell them apart; a
   * layout that swapped the two IDs would still bind without error.
   */
  @NonNull
  public final MyRecyclerView itemWrap;

  @NonNull
  public final MyRecyclerView menuWrap;

  private ActivitySubscribeBinding(@NonNull LinearLayout rootView,
      @NonNull MyShadowTextView contentName, @NonNull MyRecyclerView itemWrap,
      @NonNull MyRecyclerView menuWrap) {
    this.rootView = rootView;
    this.contentName = contentName;
    this.itemWrap = itemWrap;
    this.menuWrap = menuWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_subscribe, parent, false);
    // Attaching needs a non-null parent; the root was inflated with attachToRoot false, so it is
    // added here exactly once.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscribeBinding bind(@NonNull View rootView) {
    int id;
    // The id variable is updated before each lookup, so after a break it names the view that was
    // not found.
    missingId: {
      id = R.id.content_name;
      MyShadowTextView contentName = ViewBindings.findChildViewById(rootView, id);
      if (contentName == null) {
        break missingId;
      }

      id = R.id.item_wrap;
      MyRecyclerView itemWrap = ViewBindings.findChildViewById(rootView, id);
      if (itemWrap == null) {
        break missingId;
      }

      id = R.id.menu_wrap;
      MyRecyclerView menuWrap = ViewBindings.findChildViewById(rootView, id);
      if (menuWrap == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivitySubscribeBinding((LinearLayout) rootView, contentName, itemWrap, menuWrap);
    }
    // The message carries the full resource name of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
