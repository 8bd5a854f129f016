/*
 * Binds a lesson-list item whose root is a plain FrameLayout holding a DrawLinearLayout content
 * area, an image and four text views. inflate hands the root to bind, which looks up all six
 * children by id in order. It casts the root to FrameLayout only after every lookup succeeds. If a
 * child is missing, the exception names its id and no instance is built.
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
import com.os.bltv.common.component.DrawLinearLayout;
import com.os.bltv.common.component.MyScalableImageView;
import com.os.bltv.common.component.MyShadowTextView;

public final class AdapterLessonListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DrawLinearLayout content;

  @NonNull
  public final MyShadowTextView progress;

  @NonNull
  public final MyShadowTextView subTitle;

  @NonNull
  public final MyShadowTextView title;

  @NonNull
  public final MyShadowTextView updateTo;

  @NonNull
  public final MyScalableImageView videoImg;

  private AdapterLessonListItemBinding(@NonNull FrameLayout rootView,
      @NonNull DrawLinearLayout content, @NonNull MyShadowTextView progress,
      @NonNull MyShadowTextView subTitle, @NonNull MyShadowTextView title,
      @NonNull MyShadowTextView updateTo, @NonNull MyScalableImageView videoImg) {
    this.rootView = rootView;
    this.content = content;
    this.progress = progress;
    this.subTitle = subTitle;
    this.title = title;
    this.updateTo = updateTo;
    this.videoImg = videoImg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterLessonListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterLessonListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the FrameLayout root rather than the parent; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_lesson_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterLessonListItemBinding bind(@NonNull View rootView) {
    // Tracks the id of each lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      // Here content is a child found by id rather than the root itself, so content and getRoot()
      // are different views.
      id = R.id.content;
      DrawLinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.progress;
      MyShadowTextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.sub_title;
      MyShadowTextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      // The checks stop at the first gap. For example, if content, progress and sub_title are
      // found but title is not, id still equals R.id.title and update_to and video_img are never
      // checked.
      id = R.id.title;
      MyShadowTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.update_to;
      MyShadowTextView updateTo = ViewBindings.findChildViewById(rootView, id);
      if (updateTo == null) {
        break missingId;
      }

      id = R.id.video_img;
      MyScalableImageView videoImg = ViewBindings.findChildViewById(rootView, id);
      if (videoImg == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails only at this point, after all six children have
      // been found.
      return new AdapterLessonListItemBinding((FrameLayout) rootView, content, progress, subTitle,
          title, updateTo, videoImg);
    }
    // The id from the failed lookup becomes a full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
