/*
 * Binds the activity_bangumiinfo layout. inflate builds the view tree, and bind finds twelve child
 * views by id and keeps them, with the FrameLayout root, in final fields that callers use
 * directly. The lookups run in a fixed order, and the first one that returns null stops binding
 * with a NullPointerException naming that id's resource. A binding that is returned therefore has
 * every field set.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.bltv.R;
import com.os.bltv.common.component.DrawLinearLayout;
import com.os.bltv.common.component.MyScalableImageView;
import com.os.bltv.common.component.MyShadowTextView;

public final class ActivityBangumiinfoBinding implements ViewBinding {
  /**
   * The FrameLayout that bind received as rootView; getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MyScalableImageView blur;

  @NonNull
  public final MyShadowTextView danmakus;

  @NonNull
  public final MyShadowTextView evaluate;

  @NonNull
  public final MyShadowTextView follow;

  /**
   * list and seasonslist are both plain RecyclerViews, found under different ids.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RecyclerView seasonslist;

  @NonNull
  public final MyShadowTextView title;

  @NonNull
  public final MyScalableImageView videoImg;

  @NonNull
  public final DrawLinearLayout videoInfoFavoriteBtn;

  /**
   * Typed as a plain TextView, unlike the other text fields here, which are MyShadowTextView.
   */
  @NonNull
  public final TextView videoInfoFavoriteImg;

  @NonNull
  public final MyShadowTextView videoInfoFavoriteTxt;

  @NonNull
  public final MyShadowTextView views;

  /**
   * Private, so a binding can only be made by bind once all twelve views have been found.
   */
  private ActivityBangumiinfoBinding(@NonNull FrameLayout rootView,
      @NonNull MyScalableImageView blur, @NonNull MyShadowTextView danmakus,
      @NonNull MyShadowTextView evaluate, @NonNull MyShadowTextView follow,
      @NonNull RecyclerView list, @NonNull RecyclerView seasonslist,
      @NonNull MyShadowTextView title, @NonNull MyScalableImageView videoImg,
      @NonNull DrawLinearLayout videoInfoFavoriteBtn, @NonNull TextView videoInfoFavoriteImg,
      @NonNull MyShadowTextView videoInfoFavoriteTxt, @NonNull MyShadowTextView views) {
    this.rootView = rootView;
    this.blur = blur;
    this.danmakus = danmakus;
    this.evaluate = evaluate;
    this.follow = follow;
    this.list = list;
    this.seasonslist = seasonslist;
    this.title = title;
    this.videoImg = videoImg;
    this.videoInfoFavoriteBtn = videoInfoFavoriteBtn;
    this.videoInfoFavoriteImg = videoInfoFavoriteImg;
    this.videoInfoFavoriteTxt = videoInfoFavoriteTxt;
    this.views = views;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBangumiinfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not turned into layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBangumiinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand only when attachToParent is true; in that
    // case parent must not be null.
    View root = inflater.inflate(R.layout.activity_bangumiinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBangumiinfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup breaks out with id holding the id that was not found, and getResourceName
    // turns it into a readable name for the message.
    missingId: {
      id = R.id.blur;
      MyScalableImageView blur = ViewBindings.findChildViewById(rootView, id);
      if (blur == null) {
        break missingId;
      }

      id = R.id.danmakus;
      MyShadowTextView danmakus = ViewBindings.findChildViewById(rootView, id);
      if (danmakus == null) {
        break missingId;
      }

      id = R.id.evaluate;
      MyShadowTextView evaluate = ViewBindings.findChildViewById(rootView, id);
      if (evaluate == null) {
        break missingId;
      }

      id = R.id.follow;
      MyShadowTextView follow = ViewBindings.findChildViewById(rootView, id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.seasonslist;
      RecyclerView seasonslist = ViewBindings.findChildViewById(rootView, id);
      if (seasonslist == null) {
        break missingId;
      }

      id = R.id.title;
      MyShadowTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.video_img;
      MyScalableImageView videoImg = ViewBindings.findChildViewById(rootView, id);
      if (videoImg == null) {
        break missingId;
      }

      id = R.id.video_info_favorite_btn;
      DrawLinearLayout videoInfoFavoriteBtn = ViewBindings.findChildViewById(rootView, id);
      if (videoInfoFavoriteBtn == null) {
        break missingId;
      }

      id = R.id.video_info_favorite_img;
      TextView videoInfoFavoriteImg = ViewBindings.findChildViewById(rootView, id);
      if (videoInfoFavoriteImg == null) {
        break missingId;
      }

      id = R.id.video_info_favorite_txt;
      MyShadowTextView videoInfoFavoriteTxt = ViewBindings.findChildViewById(rootView, id);
      if (videoInfoFavoriteTxt == null) {
        break missingId;
      }

      id = R.id.views;
      MyShadowTextView views = ViewBindings.findChildViewById(rootView, id);
      if (views == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; otherwise a ClassCastException is
      // thrown after all the lookups have passed.
      return new ActivityBangumiinfoBinding((FrameLayout) rootView, blur, danmakus, evaluate,
          follow, list, seasonslist, title, videoImg, videoInfoFavoriteBtn, videoInfoFavoriteImg,
          videoInfoFavoriteTxt, views);
    }
    // Reached only through a break, so id is the first missing id in lookup order. For example, a
    // layout without video_img fails there even if views is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
