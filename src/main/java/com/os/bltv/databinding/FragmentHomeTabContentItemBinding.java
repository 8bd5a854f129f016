/*
 * Binds fragment_home_tab_content_item, whose root is a DrawFrameLayout, to two
 * MyScalableImageView fields, a MyShadowTextView field and the root exposed again as content. The
 * inflate overloads build the tree, and bind checks black_img, item_img and item_title_viewpage in
 * that order. bind throws a NullPointerException naming the first id it cannot find, and only a
 * full set reaches the constructor.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.bltv.R;
import com.os.bltv.common.component.DrawFrameLayout;
import com.os.bltv.common.component.MyScalableImageView;
import com.os.bltv.common.component.MyShadowTextView;

public final class FragmentHomeTabContentItemBinding implements ViewBinding {
  @NonNull
  private final DrawFrameLayout rootView;

  @NonNull
  public final MyScalableImageView blackImg;

  /**
   * Refers to the same view as rootView, so both content and getRoot give the item's root.
   */
  @NonNull
  public final DrawFrameLayout content;

  @NonNull
  public final MyScalableImageView itemImg;

  @NonNull
  public final MyShadowTextView itemTitleViewpage;

  private FragmentHomeTabContentItemBinding(@NonNull DrawFrameLayout rootView,
      @NonNull MyScalableImageView blackImg, @NonNull DrawFrameLayout content,
      @NonNull MyScalableImageView itemImg, @NonNull MyShadowTextView itemTitleViewpage) {
    this.rootView = rootView;
    this.blackImg = blackImg;
    this.content = content;
    this.itemImg = itemImg;
    this.itemTitleViewpage = itemTitleViewpage;
  }

  @Override
  @NonNull
  public DrawFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeTabContentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeTabContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout params come from parent, but the attach is done separately. This means passing
    // true with a null parent throws in addView.
    View root = inflater.inflate(R.layout.fragment_home_tab_content_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeTabContentItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.black_img;
      // blackImg and itemImg are both MyScalableImageView, but each is found by its own id, so the
      // two cannot be swapped if the layout holds both.
      MyScalableImageView blackImg = ViewBindings.findChildViewById(rootView, id);
      if (blackImg == null) {
        break missingId;
      }

      // The root view itself is the content view.
      DrawFrameLayout content = (DrawFrameLayout) rootView;

      id = R.id.item_img;
      MyScalableImageView itemImg = ViewBindings.findChildViewById(rootView, id);
      if (itemImg == null) {
        break missingId;
      }

      id = R.id.item_title_viewpage;
      MyShadowTextView itemTitleViewpage = ViewBindings.findChildViewById(rootView, id);
      if (itemTitleViewpage == null) {
        break missingId;
      }

      return new FragmentHomeTabContentItemBinding((DrawFrameLayout) rootView, blackImg, content,
          itemImg, itemTitleViewpage);
    }
    // Resolves the last id written before the break, which is the first required view found
    // missing, into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
