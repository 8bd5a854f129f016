/*
 * Binds the R.layout.adapter_bangumiinfo_page_item layout, whose root is a DrawRelativeLayout, to
 * two looked-up children, badge and text. inflate builds the tree and hands its root to bind. bind
 * either returns a complete binding or throws, naming the first absent id.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.bltv.R;
import com.os.bltv.common.component.DrawRelativeLayout;
import com.os.bltv.common.component.MyShadowTextView;

public final class AdapterBangumiinfoPageItemBinding implements ViewBinding {
  @NonNull
  private final DrawRelativeLayout rootView;

  @NonNull
  public final TextView badge;

  /**
   * content is the root itself, set by a cast in bind rather than found by a lookup. This field
   * and getRoot therefore return the same object.
   */
  @NonNull
  public final DrawRelativeLayout content;

  @NonNull
  public final MyShadowTextView text;

  private AdapterBangumiinfoPageItemBinding(@NonNull DrawRelativeLayout rootView,
      @NonNull TextView badge, @NonNull DrawRelativeLayout content,
      @NonNull MyShadowTextView text) {
    this.rootView = rootView;
    this.badge = badge;
    this.content = content;
    this.text = text;
  }

  @Override
  @NonNull
  public DrawRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterBangumiinfoPageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterBangumiinfoPageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false gives bind the item root while the parent still supplies
    // LayoutParams. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.adapter_bangumiinfo_page_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterBangumiinfoPageItemBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.badge;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      // If the root is another type, this cast throws ClassCastException rather than the
      // missing-id error. id plays no part in this step.
      DrawRelativeLayout content = (DrawRelativeLayout) rootView;

      id = R.id.text;
      MyShadowTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new AdapterBangumiinfoPageItemBinding((DrawRelativeLayout) rootView, badge, content,
          text);
    }
    // This is reached only through a break, so id holds either R.id.badge or R.id.text, whichever
    // lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
