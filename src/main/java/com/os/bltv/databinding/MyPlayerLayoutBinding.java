/*
 * Wraps the my_player_layout resource in one object holding its RelativeLayout root and
 * twenty-eight named children, including a MyShadowTextView, an ENDownloadView, an ENPlayView and
 * a ViewStub. inflate creates the tree and passes its root to bind. bind looks up every child by
 * id in a fixed order, and only when all are found does it call the private constructor, which
 * copies them into final public fields. Callers read those fields directly, and getRoot returns
 * the root for placing the view on screen. A layout missing any of the ids makes creation fail
 * instead of leaving a null field.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.bltv.R;
import com.os.bltv.common.component.MyShadowTextView;

import moe.codeest.enviews.ENDownloadView;
import moe.codeest.enviews.ENPlayView;

public final class MyPlayerLayoutBinding implements ViewBinding {
  /**
   * Top view of the tree. bind casts to RelativeLayout, so any other root class throws
   * ClassCastException before a binding exists.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView backTiny;

  @NonNull
  public final ProgressBar bottomProgressbar;

  @NonNull
  public final LinearLayout bottomProgressbarWrap;

  @NonNull
  public final TextView current;

  @NonNull
  public final TextView currentAndTotal;

  @NonNull
  public final FrameLayout danmakuView;

  @NonNull
  public final ImageView fullscreen;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final ENDownloadView loading;

  @NonNull
  public final ImageView lockScreen;

  /**
   * Refers to the stub, not the layout it inflates. Once inflated the stub leaves the hierarchy,
   * so callers needing the inflated view must keep the result of inflate.
   */
  @NonNull
  public final ViewStub menu;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final RelativeLayout previewLayout;

  @NonNull
  public final SeekBar progress;

  @NonNull
  public final LinearLayout restartWrap;

  @NonNull
  public final ImageView smallClose;

  @NonNull
  public final ENPlayView start;

  @NonNull
  public final TextView subTitleView;

  @NonNull
  public final RelativeLayout surfaceContainer;

  @NonNull
  public final RelativeLayout thumb;

  /**
   * Typed as MyShadowTextView rather than TextView, so bind requires the view under id time to be
   * that class.
   */
  @NonNull
  public final MyShadowTextView time;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView total;

  @NonNull
  public final LinearLayout voteContent;

  @NonNull
  public final TextView voteTitle;

  @NonNull
  public final LinearLayout voteWrap;

  /**
   * Private, so bind is the only way in. The 29 parameters are positional and several share a
   * type, so reordering them here or at the call in bind would silently swap views of the same
   * class.
   */
  private MyPlayerLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView backTiny, @NonNull ProgressBar bottomProgressbar,
      @NonNull LinearLayout bottomProgressbarWrap, @NonNull TextView current,
      @NonNull TextView currentAndTotal, @NonNull FrameLayout danmakuView,
      @NonNull ImageView fullscreen, @NonNull LinearLayout layoutBottom,
      @NonNull LinearLayout layoutTop, @NonNull ENDownloadView loading,
      @NonNull ImageView lockScreen, @NonNull ViewStub menu, @NonNull ImageView previewImage,
      @NonNull RelativeLayout previewLayout, @NonNull SeekBar progress,
      @NonNull LinearLayout restartWrap, @NonNull ImageView smallClose, @NonNull ENPlayView start,
      @NonNull TextView subTitleView, @NonNull RelativeLayout surfaceContainer,
      @NonNull RelativeLayout thumb, @NonNull MyShadowTextView time, @NonNull TextView title,
      @NonNull TextView total, @NonNull LinearLayout voteContent, @NonNull TextView voteTitle,
      @NonNull LinearLayout voteWrap) {
    this.rootView = rootView;
    this.back = back;
    this.backTiny = backTiny;
    this.bottomProgressbar = bottomProgressbar;
    this.bottomProgressbarWrap = bottomProgressbarWrap;
    this.current = current;
    this.currentAndTotal = currentAndTotal;
    this.danmakuView = danmakuView;
    this.fullscreen = fullscreen;
    this.layoutBottom = layoutBottom;
    this.layoutTop = layoutTop;
    this.loading = loading;
    this.lockScreen = lockScreen;
    this.menu = menu;
    this.previewImage = previewImage;
    this.previewLayout = previewLayout;
    this.progress = progress;
    this.restartWrap = restartWrap;
    this.smallClose = smallClose;
    this.start = start;
    this.subTitleView = subTitleView;
    this.surfaceContainer = surfaceContainer;
    this.thumb = thumb;
    this.time = time;
    this.title = title;
    this.total = total;
    this.voteContent = voteContent;
    this.voteTitle = voteTitle;
    this.voteWrap = voteWrap;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout that bind cast and stored. It is the view to add to a
    // container or set as content.
    return rootView;
  }

  @NonNull
  public static MyPlayerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached binding. With no parent the root's layout_ attributes are dropped,
    // and the caller must attach the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyPlayerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and attaches afterwards, since attaching during inflation
    // would return the parent instead of the layout root that bind expects.
    View root = inflater.inflate(R.layout.my_player_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyPlayerLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // Every failed lookup breaks out of this labeled block with id left at the failing view's id.
    // The return at the end is reached only when all 28 lookups succeed.
    missingId: {
      id = R.id.back;
      // findChildViewById searches the root's descendants for the id. A view there of a different
      // class throws ClassCastException on this assignment instead of giving null.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.back_tiny;
      ImageView backTiny = ViewBindings.findChildViewById(rootView, id);
      if (backTiny == null) {
        break missingId;
      }

      id = R.id.bottom_progressbar;
      ProgressBar bottomProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomProgressbar == null) {
        break missingId;
      }

      id = R.id.bottom_progressbar_wrap;
      LinearLayout bottomProgressbarWrap = ViewBindings.findChildViewById(rootView, id);
      if (bottomProgressbarWrap == null) {
        break missingId;
      }

      id = R.id.current;
      TextView current = ViewBindings.findChildViewById(rootView, id);
      if (current == null) {
        break missingId;
      }

      id = R.id.currentAndTotal;
      TextView currentAndTotal = ViewBindings.findChildViewById(rootView, id);
      if (currentAndTotal == null) {
        break missingId;
      }

      id = R.id.danmaku_view;
      FrameLayout danmakuView = ViewBindings.findChildViewById(rootView, id);
      if (danmakuView == null) {
        break missingId;
      }

      id = R.id.fullscreen;
      ImageView fullscreen = ViewBindings.findChildViewById(rootView, id);
      if (fullscreen == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_top;
      LinearLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.loading;
      ENDownloadView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.lock_screen;
      ImageView lockScreen = ViewBindings.findChildViewById(rootView, id);
      if (lockScreen == null) {
        break missingId;
      }

      id = R.id.menu;
      ViewStub menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.preview_image;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.preview_layout;
      RelativeLayout previewLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewLayout == null) {
        break missingId;
      }

      id = R.id.progress;
      SeekBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.restart_wrap;
      LinearLayout restartWrap = ViewBindings.findChildViewById(rootView, id);
      if (restartWrap == null) {
        break missingId;
      }

      id = R.id.small_close;
      ImageView smallClose = ViewBindings.findChildViewById(rootView, id);
      if (smallClose == null) {
        break missingId;
      }

      id = R.id.start;
      ENPlayView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.sub_title_view;
      TextView subTitleView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleView == null) {
        break missingId;
      }

      id = R.id.surface_container;
      RelativeLayout surfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (surfaceContainer == null) {
        break missingId;
      }

      id = R.id.thumb;
      RelativeLayout thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.time;
      // A plain TextView under this id would fail the MyShadowTextView cast here, not break out as
      // missing.
      MyShadowTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      id = R.id.vote_content;
      LinearLayout voteContent = ViewBindings.findChildViewById(rootView, id);
      if (voteContent == null) {
        break missingId;
      }

      id = R.id.vote_title;
      TextView voteTitle = ViewBindings.findChildViewById(rootView, id);
      if (voteTitle == null) {
        break missingId;
      }

      id = R.id.vote_wrap;
      // Last of the 28 lookups. voteContent, voteTitle and voteWrap are all required, so a layout
      // variant without them cannot be bound by this class.
      LinearLayout voteWrap = ViewBindings.findChildViewById(rootView, id);
      if (voteWrap == null) {
        break missingId;
      }

      // Arguments follow the constructor's order exactly. For example, back and backTiny are both
      // ImageView, so swapping them would still compile yet bind each field to the other view.
      return new MyPlayerLayoutBinding((RelativeLayout) rootView, back, backTiny, bottomProgressbar,
          bottomProgressbarWrap, current, currentAndTotal, danmakuView, fullscreen, layoutBottom,
          layoutTop, loading, lockScreen, menu, previewImage, previewLayout, progress, restartWrap,
          smallClose, start, subTitleView, surfaceContainer, thumb, time, title, total, voteContent,
          voteTitle, voteWrap);
    }
    // Maps the int id of the first missing view back to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a layout out of step with these fields fails immediately
    // at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
