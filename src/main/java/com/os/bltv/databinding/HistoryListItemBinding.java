/*
 * Binds the history_list_item layout: a FrameLayout root with six required children of mixed
 * types, namely a DrawLinearLayout, three MyShadowTextView, an ImageView and a
 * MyScalableImageView. inflate builds the view tree and always passes its root to bind. bind finds
 * each child by id and either returns a holder with all six or throws a NullPointerException
 * naming the first id it did not find. The root itself is kept private and returned by getRoot as
 * a FrameLayout.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.bltv.R;
import com.os.bltv.common.component.DrawLinearLayout;
import com.os.bltv.common.component.MyScalableImageView;
import com.os.bltv.common.component.MyShadowTextView;

public final class HistoryListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A child found by id inside the root, and a separate object from the FrameLayout that getRoot
   * returns.
   */
  @NonNull
  public final DrawLinearLayout content;

  @NonNull
  public final MyShadowTextView itemTitle;

  @NonNull
  public final MyShadowTextView upName;

  @NonNull
  public final ImageView upNameLogo;

  @NonNull
  public final MyScalableImageView videoImg;

  @NonNull
  public final MyShadowTextView viewAt;

  /**
   * Private. Only bind constructs instances, and only after all six lookups return non-null views.
   */
  private HistoryListItemBinding(@NonNull FrameLayout rootView, @NonNull DrawLinearLayout content,
      @NonNull MyShadowTextView itemTitle, @NonNull MyShadowTextView upName,
      @NonNull ImageView upNameLogo, @NonNull MyScalableImageView videoImg,
      @NonNull MyShadowTextView viewAt) {
    this.rootView = rootView;
    this.content = content;
    this.itemTitle = itemTitle;
    this.upName = upName;
    this.upNameLogo = upNameLogo;
    this.videoImg = videoImg;
    this.viewAt = viewAt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false gives the root layout parameters suited to
    // parent while returning the unattached root. bind needs that root, not parent.
    View root = inflater.inflate(R.layout.history_list_item, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Field names are camel-case forms of underscore ids, but the error message uses the resource
    // entry. Example: if item_title is absent, id equals R.id.item_title at the break, the message
    // ends in id/item_title, and up_name and the later views are never looked up.
    missingId: {
      id = R.id.content;
      DrawLinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.item_title;
      MyShadowTextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.up_name;
      MyShadowTextView upName = ViewBindings.findChildViewById(rootView, id);
      if (upName == null) {
        break missingId;
      }

      id = R.id.up_name_logo;
      ImageView upNameLogo = ViewBindings.findChildViewById(rootView, id);
      if (upNameLogo == null) {
        break missingId;
      }

      id = R.id.video_img;
      MyScalableImageView videoImg = ViewBindings.findChildViewById(rootView, id);
      if (videoImg == null) {
        break missingId;
      }

      id = R.id.view_at;
      MyShadowTextView viewAt = ViewBindings.findChildViewById(rootView, id);
      if (viewAt == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout. Otherwise ClassCastException is
      // thrown here.
      return new HistoryListItemBinding((FrameLayout) rootView, content, itemTitle, upName,
          upNameLogo, videoImg, viewAt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
