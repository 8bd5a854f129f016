/*
 * Holds the inflated activity_play_exo view tree and typed references to four of its children, so
 * callers reach them without their own lookups. Both inflate methods build the tree and pass its
 * root to bind. bind looks up each child by ID in a fixed order and throws at the first one that
 * is absent; otherwise it returns an immutable holder. Every call to bind performs fresh lookups.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.bltv.R;
import com.os.bltv.ui.play.MyExoVideoPlayer;

public final class ActivityPlayExoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout danmakuView;

  /**
   * A ViewStub removes itself from the hierarchy once it is inflated, so this field keeps pointing
   * at the stub, and binding the same root again after that would report menu as missing.
   */
  @NonNull
  public final ViewStub menu;

  @NonNull
  public final MyExoVideoPlayer playerView;

  @NonNull
  public final TextView subTitleView;

  private ActivityPlayExoBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout danmakuView, @NonNull ViewStub menu,
      @NonNull MyExoVideoPlayer playerView, @NonNull TextView subTitleView) {
    this.rootView = rootView;
    this.danmakuView = danmakuView;
    this.menu = menu;
    this.playerView = playerView;
    this.subTitleView = subTitleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayExoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayExoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the root gets the parent's layout parameters
    // without being added; attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_play_exo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayExoBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID before searching, so a break leaves id holding the first view, in
    // this order, that was not found.
    missingId: {
      id = R.id.danmaku_view;
      FrameLayout danmakuView = ViewBindings.findChildViewById(rootView, id);
      if (danmakuView == null) {
        break missingId;
      }

      id = R.id.menu;
      ViewStub menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.player_view;
      MyExoVideoPlayer playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.sub_title_view;
      TextView subTitleView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityPlayExoBinding((RelativeLayout) rootView, danmakuView, menu, playerView,
          subTitleView);
    }
    // getResourceName returns the full package:type/entry name, so a missing stub is reported with
    // a name ending in id/menu.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
