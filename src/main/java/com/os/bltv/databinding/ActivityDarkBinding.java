/*
 * Binds the activity_dark layout. bind finds two MyRecyclerViews, a MyDarkVideoPlayer and a
 * DrawFrameLayout by id and keeps them, with the LinearLayout root, in final fields. inflate
 * creates the view tree and always goes through bind, so a missing view surfaces as a
 * NullPointerException naming its id.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.bltv.R;
import com.os.bltv.common.component.DrawFrameLayout;
import com.os.bltv.common.component.MyRecyclerView;
import com.os.bltv.ui.dark.MyDarkVideoPlayer;

public final class ActivityDarkBinding implements ViewBinding {
  /**
   * The LinearLayout root passed to bind; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyRecyclerView menuList;

  /**
   * Typed as MyDarkVideoPlayer, so the view found under the player id has to be that class or a
   * subclass for the assignment in bind to hold.
   */
  @NonNull
  public final MyDarkVideoPlayer player;

  @NonNull
  public final DrawFrameLayout playerWrap;

  @NonNull
  public final MyRecyclerView videoList;

  /**
   * Private, so a binding only exists after bind has found all four views.
   */
  private ActivityDarkBinding(@NonNull LinearLayout rootView, @NonNull MyRecyclerView menuList,
      @NonNull MyDarkVideoPlayer player, @NonNull DrawFrameLayout playerWrap,
      @NonNull MyRecyclerView videoList) {
    this.rootView = rootView;
    this.menuList = menuList;
    this.player = player;
    this.playerWrap = playerWrap;
    this.videoList = videoList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, then added to parent only when attachToParent is true, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_dark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDarkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order menu_list, player, player_wrap, video_list. The first null breaks
    // out, and id keeps that value for the message.
    missingId: {
      id = R.id.menu_list;
      MyRecyclerView menuList = ViewBindings.findChildViewById(rootView, id);
      if (menuList == null) {
        break missingId;
      }

      id = R.id.player;
      MyDarkVideoPlayer player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = R.id.player_wrap;
      DrawFrameLayout playerWrap = ViewBindings.findChildViewById(rootView, id);
      if (playerWrap == null) {
        break missingId;
      }

      id = R.id.video_list;
      MyRecyclerView videoList = ViewBindings.findChildViewById(rootView, id);
      if (videoList == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new ActivityDarkBinding((LinearLayout) rootView, menuList, player, playerWrap,
          videoList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
