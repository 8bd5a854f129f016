/*
 * Binds a layout whose root is a FrameLayout holding one DrawTextView, giving typed access to
 * both. Both inflate overloads end in bind, which looks up the text view by ID and throws with the
 * resource name if it is absent, so a caller gets either a complete binding or an exception.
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
import com.os.bltv.common.component.DrawTextView;

public final class MyVideoInfoFocusableTextviewNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DrawTextView tagTxt;

  @NonNull
  public final FrameLayout tagView;

  private MyVideoInfoFocusableTextviewNewBinding(@NonNull FrameLayout rootView,
      @NonNull DrawTextView tagTxt, @NonNull FrameLayout tagView) {
    this.rootView = rootView;
    this.tagTxt = tagTxt;
    this.tagView = tagView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyVideoInfoFocusableTextviewNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyVideoInfoFocusableTextviewNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout parameters here, and the view is added by hand
    // afterwards, so passing attachToParent true with a null parent throws on addView.
    View root = inflater.inflate(R.layout.my_video_info_focusable_textview_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyVideoInfoFocusableTextviewNewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.tag_txt;
      DrawTextView tagTxt = ViewBindings.findChildViewById(rootView, id);
      if (tagTxt == null) {
        break missingId;
      }

      // tagView is the root itself, so tagView and getRoot() return the same object; a root that
      // is not a FrameLayout fails here with ClassCastException.
      FrameLayout tagView = (FrameLayout) rootView;

      return new MyVideoInfoFocusableTextviewNewBinding((FrameLayout) rootView, tagTxt, tagView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
