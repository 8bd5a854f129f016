/*
 * Binds a menu layout whose views are inflated straight into a caller-supplied container, exposing
 * three LinearLayouts and two RecyclerViews. Unlike a self-contained layout, inflate adds the
 * layout's views to parent and then binds parent, so the container becomes the binding's root.
 * bind checks each required ID in turn and stops at the first one missing.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.bltv.R;

public final class MyVideoMenuBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout myMenu;

  @NonNull
  public final LinearLayout myMenuSub;

  @NonNull
  public final RecyclerView parentWrap;

  @NonNull
  public final RecyclerView subWrap;

  @NonNull
  public final LinearLayout wrap;

  private MyVideoMenuBinding(@NonNull View rootView, @NonNull LinearLayout myMenu,
      @NonNull LinearLayout myMenuSub, @NonNull RecyclerView parentWrap,
      @NonNull RecyclerView subWrap, @NonNull LinearLayout wrap) {
    this.rootView = rootView;
    this.myMenu = myMenu;
    this.myMenuSub = myMenuSub;
    this.parentWrap = parentWrap;
    this.subWrap = subWrap;
    this.wrap = wrap;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MyVideoMenuBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout's views are attached to it and it becomes the root;
    // the only inflate overload here takes one.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.my_video_menu, parent);
    return bind(parent);
  }

  @NonNull
  public static MyVideoMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup records its ID before searching, so when the block is left early id still holds
    // the one that was not found, and the message names that resource; if my_menu is found but
    // my_menu_sub is not, the exception names my_menu_sub and the last three are never searched.
    missingId: {
      id = R.id.my_menu;
      LinearLayout myMenu = ViewBindings.findChildViewById(rootView, id);
      if (myMenu == null) {
        break missingId;
      }

      id = R.id.my_menu_sub;
      LinearLayout myMenuSub = ViewBindings.findChildViewById(rootView, id);
      if (myMenuSub == null) {
        break missingId;
      }

      id = R.id.parent_wrap;
      RecyclerView parentWrap = ViewBindings.findChildViewById(rootView, id);
      if (parentWrap == null) {
        break missingId;
      }

      id = R.id.sub_wrap;
      RecyclerView subWrap = ViewBindings.findChildViewById(rootView, id);
      if (subWrap == null) {
        break missingId;
      }

      id = R.id.wrap;
      LinearLayout wrap = ViewBindings.findChildViewById(rootView, id);
      if (wrap == null) {
        break missingId;
      }

      return new MyVideoMenuBinding(rootView, myMenu, myMenuSub, parentWrap, subWrap, wrap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
