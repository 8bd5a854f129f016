/*
 * Wraps the my_player_deep_layout resource in one object holding its RelativeLayout root and
 * sixteen named children. Either inflate overload builds the view tree and hands its root to bind.
 * bind finds each child by id once and passes them all to the private constructor, whose final
 * fields callers then read directly instead of searching the tree again. Because every inflate
 * path ends in bind, a layout that lacks any listed id fails when the binding is created rather
 * than when a field is first used.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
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

import moe.codeest.enviews.ENDownloadView;
import moe.codeest.enviews.ENPlayView;

public final class MyPlayerDeepLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind casts the given view to RelativeLayout, so a root of another
   * class throws ClassCastException there and no binding is built.
   */
  @NonNull
  private final RelativeLayout rootView;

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
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final ENDownloadView loading;

  /**
   * Holds the ViewStub itself. After the stub is inflated it removes itself from the hierarchy, so
   * this field then no longer refers to an attached view.
   */
  @NonNull
  public final ViewStub menu;

  @NonNull
  public final SeekBar progress;

  @NonNull
  public final ENPlayView start;

  @NonNull
  public final TextView subTitleView;

  @NonNull
  public final RelativeLayout surfaceContainer;

  @NonNull
  public final RelativeLayout thumb;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView total;

  /**
   * Reached only from bind after every lookup has succeeded, which is what lets each field keep
   * its non-null annotation.
   */
  private MyPlayerDeepLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar bottomProgressbar, @NonNull LinearLayout bottomProgressbarWrap,
      @NonNull TextView current, @NonNull TextView currentAndTotal,
      @NonNull FrameLayout danmakuView, @NonNull LinearLayout layoutBottom,
      @NonNull LinearLayout layoutTop, @NonNull ENDownloadView loading, @NonNull ViewStub menu,
      @NonNull SeekBar progress, @NonNull ENPlayView start, @NonNull TextView subTitleView,
      @NonNull RelativeLayout surfaceContainer, @NonNull RelativeLayout thumb,
      @NonNull TextView title, @NonNull TextView total) {
    this.rootView = rootView;
    this.bottomProgressbar = bottomProgressbar;
    this.bottomProgressbarWrap = bottomProgressbarWrap;
    this.current = current;
    this.currentAndTotal = currentAndTotal;
    this.danmakuView = danmakuView;
    this.layoutBottom = layoutBottom;
    this.layoutTop = layoutTop;
    this.loading = loading;
    this.menu = menu;
    this.progress = progress;
    this.start = start;
    this.subTitleView = subTitleView;
    this.surfaceContainer = surfaceContainer;
    this.thumb = thumb;
    this.title = title;
    this.total = total;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyPlayerDeepLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are not turned into layout params, and the
    // view stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyPlayerDeepLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view by hand. Inflating with attachment
    // would return the parent rather than the layout's own root, and bind needs the root.
    View root = inflater.inflate(R.layout.my_player_deep_layout, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyPlayerDeepLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding that view's id and
    // skips the return, so the lines after the block run only on failure.
    missingId: {
      id = R.id.bottom_progressbar;
      // A view found under this id but of another class makes the assignment throw
      // ClassCastException rather than yield null, so only a truly absent view reaches the break.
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

      id = R.id.menu;
      ViewStub menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.progress;
      SeekBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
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

      // The cast to RelativeLayout runs only after all sixteen lookups succeed. The argument order
      // must match the constructor's parameter order.
      return new MyPlayerDeepLayoutBinding((RelativeLayout) rootView, bottomProgressbar,
          bottomProgressbarWrap, current, currentAndTotal, danmakuView, layoutBottom, layoutTop,
          loading, menu, progress, start, subTitleView, surfaceContainer, thumb, title, total);
    }
    // Turns the int id back into its resource name, so the message names the layout entry rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
