/*
 * Binds the my_video_info_focusable_textview resource, whose only view is a DrawTextView that is
 * both the root and tagTxt. inflate creates that view and sends it to bind, which checks for null
 * and casts it. Having no children, it has no missing-id failure path.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.os.bltv.R;
import com.os.bltv.common.component.DrawTextView;

public final class MyVideoInfoFocusableTextviewBinding implements ViewBinding {
  @NonNull
  private final DrawTextView rootView;

  @NonNull
  public final DrawTextView tagTxt;

  private MyVideoInfoFocusableTextviewBinding(@NonNull DrawTextView rootView,
      @NonNull DrawTextView tagTxt) {
    this.rootView = rootView;
    this.tagTxt = tagTxt;
  }

  @Override
  @NonNull
  public DrawTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MyVideoInfoFocusableTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyVideoInfoFocusableTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_video_info_focusable_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyVideoInfoFocusableTextviewBinding bind(@NonNull View rootView) {
    // A null cast to DrawTextView would not throw, so this explicit check stops a null from
    // reaching both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tagTxt and the root are one object. A layout whose root is not a DrawTextView throws
    // ClassCastException here.
    DrawTextView tagTxt = (DrawTextView) rootView;

    return new MyVideoInfoFocusableTextviewBinding((DrawTextView) rootView, tagTxt);
  }
}
