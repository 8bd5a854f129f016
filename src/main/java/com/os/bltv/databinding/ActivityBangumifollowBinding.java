/*
 * Holds typed references to the views of the activity_bangumifollow layout. inflate creates the
 * layout and passes its root to bind, which looks up the RecyclerView item_wrap, the
 * MyRecyclerView menu_wrap and the MyShadowTextView title by id and stores them in final fields. A
 * lookup that finds nothing stops binding with a NullPointerException that names the missing id.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.bltv.R;
import com.os.bltv.common.component.MyRecyclerView;
import com.os.bltv.common.component.MyShadowTextView;

public final class ActivityBangumifollowBinding implements ViewBinding {
  /**
   * The LinearLayout root that bind received; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView itemWrap;

  @NonNull
  public final MyRecyclerView menuWrap;

  @NonNull
  public final MyShadowTextView title;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private ActivityBangumifollowBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView itemWrap, @NonNull MyRecyclerView menuWrap,
      @NonNull MyShadowTextView title) {
    this.rootView = rootView;
    this.itemWrap = itemWrap;
    this.menuWrap = menuWrap;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBangumifollowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBangumifollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so it still gets layout parameters from parent. It
    // is added afterwards only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_bangumifollow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBangumifollowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any break leaves the block with id still set to the lookup that failed, so the exception
    // names the first absent view in this lookup order.
    missingId: {
      id = R.id.item_wrap;
      RecyclerView itemWrap = ViewBindings.findChildViewById(rootView, id);
      if (itemWrap == null) {
        break missingId;
      }

      id = R.id.menu_wrap;
      MyRecyclerView menuWrap = ViewBindings.findChildViewById(rootView, id);
      if (menuWrap == null) {
        break missingId;
      }

      id = R.id.title;
      MyShadowTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root view to be a LinearLayout.
      return new ActivityBangumifollowBinding((LinearLayout) rootView, itemWrap, menuWrap, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
