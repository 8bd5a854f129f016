/*
 * Gives typed, public final fields for the views of the fragment_home_my layout, so callers need
 * no id lookups of their own. Both inflate overloads build the tree from that layout and pass its
 * root to bind. bind finds twelve required descendants in a fixed order and hands them, with the
 * root, to the private constructor. A binding can only be obtained through these static methods,
 * and all its views belong to the one tree that getRoot returns.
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
import com.os.bltv.common.component.MyScalableImageView;
import com.os.bltv.common.component.MyShadowTextView;

public final class FragmentHomeMyBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts it to LinearLayout, so a layout with any other root type
   * fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DrawFrameLayout btnBangumiFollow;

  @NonNull
  public final DrawFrameLayout btnDynamic;

  @NonNull
  public final DrawFrameLayout btnFav;

  @NonNull
  public final DrawFrameLayout btnHistory;

  @NonNull
  public final DrawFrameLayout btnLogin;

  @NonNull
  public final DrawFrameLayout btnSubscribe;

  /**
   * hasLoginWrap and noLoginWrap are separate containers from the same layout. This class only
   * holds them and changes the visibility of neither.
   */
  @NonNull
  public final LinearLayout hasLoginWrap;

  @NonNull
  public final LinearLayout noLoginWrap;

  @NonNull
  public final MyScalableImageView userFace;

  @NonNull
  public final MyShadowTextView userLevel;

  @NonNull
  public final MyShadowTextView userName;

  @NonNull
  public final MyShadowTextView userYingbi;

  /**
   * Only called from bind after every argument has passed its null check, so each public field of
   * a built binding points at a real view.
   */
  private FragmentHomeMyBinding(@NonNull LinearLayout rootView,
      @NonNull DrawFrameLayout btnBangumiFollow, @NonNull DrawFrameLayout btnDynamic,
      @NonNull DrawFrameLayout btnFav, @NonNull DrawFrameLayout btnHistory,
      @NonNull DrawFrameLayout btnLogin, @NonNull DrawFrameLayout btnSubscribe,
      @NonNull LinearLayout hasLoginWrap, @NonNull LinearLayout noLoginWrap,
      @NonNull MyScalableImageView userFace, @NonNull MyShadowTextView userLevel,
      @NonNull MyShadowTextView userName, @NonNull MyShadowTextView userYingbi) {
    this.rootView = rootView;
    this.btnBangumiFollow = btnBangumiFollow;
    this.btnDynamic = btnDynamic;
    this.btnFav = btnFav;
    this.btnHistory = btnHistory;
    this.btnLogin = btnLogin;
    this.btnSubscribe = btnSubscribe;
    this.hasLoginWrap = hasLoginWrap;
    this.noLoginWrap = noLoginWrap;
    this.userFace = userFace;
    this.userLevel = userLevel;
    this.userName = userName;
    this.userYingbi = userYingbi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is attached nowhere. The
   * caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static FragmentHomeMyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it. Attaching is done
    // by hand just below, so parent must be non-null whenever attachToParent is true, or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_home_my, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup writes its id before searching, so leaving the labeled block keeps id on the first
   * view that is absent. For example, if only btn_login were missing, five lookups succeed, id is
   * R.id.btn_login at the break, and the message names that id.
   */
  @NonNull
  public static FragmentHomeMyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btn_bangumi_follow;
      DrawFrameLayout btnBangumiFollow = ViewBindings.findChildViewById(rootView, id);
      if (btnBangumiFollow == null) {
        break missingId;
      }

      id = R.id.btn_dynamic;
      DrawFrameLayout btnDynamic = ViewBindings.findChildViewById(rootView, id);
      if (btnDynamic == null) {
        break missingId;
      }

      id = R.id.btn_fav;
      DrawFrameLayout btnFav = ViewBindings.findChildViewById(rootView, id);
      if (btnFav == null) {
        break missingId;
      }

      id = R.id.btn_history;
      DrawFrameLayout btnHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnHistory == null) {
        break missingId;
      }

      id = R.id.btn_login;
      DrawFrameLayout btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_subscribe;
      DrawFrameLayout btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.has_login_wrap;
      LinearLayout hasLoginWrap = ViewBindings.findChildViewById(rootView, id);
      if (hasLoginWrap == null) {
        break missingId;
      }

      id = R.id.no_login_wrap;
      LinearLayout noLoginWrap = ViewBindings.findChildViewById(rootView, id);
      if (noLoginWrap == null) {
        break missingId;
      }

      id = R.id.user_face;
      MyScalableImageView userFace = ViewBindings.findChildViewById(rootView, id);
      if (userFace == null) {
        break missingId;
      }

      id = R.id.user_level;
      MyShadowTextView userLevel = ViewBindings.findChildViewById(rootView, id);
      if (userLevel == null) {
        break missingId;
      }

      id = R.id.user_name;
      MyShadowTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_yingbi;
      MyShadowTextView userYingbi = ViewBindings.findChildViewById(rootView, id);
      if (userYingbi == null) {
        break missingId;
      }

      return new FragmentHomeMyBinding((LinearLayout) rootView, btnBangumiFollow, btnDynamic,
          btnFav, btnHistory, btnLogin, btnSubscribe, hasLoginWrap, noLoginWrap, userFace,
          userLevel, userName, userYingbi);
    }
    // Only reached through a break. getResourceName turns the int id into its package:type/entry
    // name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
