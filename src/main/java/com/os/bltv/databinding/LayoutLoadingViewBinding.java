/*
 * Binds the layout_loading_view layout, whose LinearLayout root holds eight required children:
 * three MyShadowTextView, two ImageView, a ProgressBar, a LinearLayout and a fourth
 * MyShadowTextView. inflate always passes the unattached root to bind. bind looks up each child by
 * id, in order, and throws a NullPointerException naming the first id not found. One field,
 * imageContent, is not looked up at all. It is the root view itself, so getRoot and imageContent
 * return the same LinearLayout. Every field is set once, and an instance exists only after every
 * lookup succeeds.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.bltv.R;
import com.os.bltv.common.component.MyShadowTextView;

public final class LayoutLoadingViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyShadowTextView click;

  @NonNull
  public final ImageView error;

  /**
   * Refers to the same object as rootView, because bind assigns it by casting the root, not
   * through a child lookup.
   */
  @NonNull
  public final LinearLayout imageContent;

  @NonNull
  public final MyShadowTextView jian;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ImageView nothing;

  @NonNull
  public final MyShadowTextView ok;

  @NonNull
  public final LinearLayout okView;

  @NonNull
  public final MyShadowTextView text;

  /**
   * Private. bind calls it with the root passed twice, once as rootView and once as imageContent.
   */
  private LayoutLoadingViewBinding(@NonNull LinearLayout rootView, @NonNull MyShadowTextView click,
      @NonNull ImageView error, @NonNull LinearLayout imageContent, @NonNull MyShadowTextView jian,
      @NonNull ProgressBar loading, @NonNull ImageView nothing, @NonNull MyShadowTextView ok,
      @NonNull LinearLayout okView, @NonNull MyShadowTextView text) {
    this.rootView = rootView;
    this.click = click;
    this.error = error;
    this.imageContent = imageContent;
    this.jian = jian;
    this.loading = loading;
    this.nothing = nothing;
    this.ok = ok;
    this.okView = okView;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind gets the layout's own root. The parent only contributes
    // layout parameters, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadingViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves the id that failed. Example: if click and
    // error are found but loading is not, the root is cast to imageContent, jian is found, and
    // then id becomes R.id.loading. The break skips nothing, ok, ok_view and text, and the message
    // names loading.
    missingId: {
      id = R.id.click;
      MyShadowTextView click = ViewBindings.findChildViewById(rootView, id);
      if (click == null) {
        break missingId;
      }

      id = R.id.error;
      ImageView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      // This step has no null check and no id, so it cannot break out of the block. A root that is
      // not a LinearLayout throws ClassCastException here, before the remaining lookups run.
      LinearLayout imageContent = (LinearLayout) rootView;

      id = R.id.jian;
      MyShadowTextView jian = ViewBindings.findChildViewById(rootView, id);
      if (jian == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.nothing;
      ImageView nothing = ViewBindings.findChildViewById(rootView, id);
      if (nothing == null) {
        break missingId;
      }

      id = R.id.ok;
      MyShadowTextView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.ok_view;
      LinearLayout okView = ViewBindings.findChildViewById(rootView, id);
      if (okView == null) {
        break missingId;
      }

      id = R.id.text;
      MyShadowTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // imageContent and the cast rootView are the same object, so the holder's root and its
      // imageContent field alias each other.
      return new LayoutLoadingViewBinding((LinearLayout) rootView, click, error, imageContent, jian,
          loading, nothing, ok, okView, text);
    }
    // getResourceName converts the failing id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
