/*
 * Holds direct references to the views of the R.layout.activity_video_info layout, so callers can
 * reach each child without searching the tree again. The two inflate overloads build the view tree
 * and pass its root to bind. bind looks up every child by id and hands them, with the root, to the
 * private constructor. It either returns a binding whose public view fields are all non-null or
 * throws, naming the first id it could not find. The root is a DrawerLayout, reachable both
 * through getRoot and through the drawerLayout field.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.bltv.R;
import com.os.bltv.common.component.DrawFrameLayout;
import com.os.bltv.common.component.DrawTextView;
import com.os.bltv.common.component.MyRecyclerView;
import com.os.bltv.common.component.MyScalableImageView;
import com.os.bltv.common.component.MyShadowTextView;

public final class ActivityVideoInfoBinding implements ViewBinding {
  /**
   * The layout root as passed to bind. It is the same object as drawerLayout, kept private and
   * exposed through getRoot.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final MyScalableImageView blur;

  @NonNull
  public final DrawTextView btnShowTool;

  @NonNull
  public final MyShadowTextView desc;

  /**
   * This view is not looked up by id: bind sets it to the root view itself, so this field and
   * getRoot return the same DrawerLayout.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final MyShadowTextView infoTitle;

  @NonNull
  public final MyShadowTextView onlineUser;

  @NonNull
  public final MyShadowTextView pagesLabel;

  @NonNull
  public final MyRecyclerView pagesView;

  @NonNull
  public final LinearLayout pagesWrap;

  @NonNull
  public final MyShadowTextView pubdate;

  @NonNull
  public final MyRecyclerView relevantView;

  @NonNull
  public final MyRecyclerView tagList;

  @NonNull
  public final DrawTextView upName;

  @NonNull
  public final MyShadowTextView uvBofang;

  @NonNull
  public final MyShadowTextView uvCoin;

  @NonNull
  public final MyShadowTextView uvDanmu;

  @NonNull
  public final MyShadowTextView uvFav;

  @NonNull
  public final MyShadowTextView uvLike;

  @NonNull
  public final MyShadowTextView uvShare;

  @NonNull
  public final MyScalableImageView videoImg;

  /**
   * The coin, dislike, favorite, like and follow actions each have a DrawFrameLayout Btn and a
   * MyShadowTextView Txt. All but dislike also have an Img field, which is typed as a plain
   * TextView.
   */
  @NonNull
  public final DrawFrameLayout videoInfoCoinsBtn;

  @NonNull
  public final TextView videoInfoCoinsImg;

  @NonNull
  public final MyShadowTextView videoInfoCoinsTxt;

  @NonNull
  public final DrawFrameLayout videoInfoDislikeBtn;

  @NonNull
  public final MyShadowTextView videoInfoDislikeTxt;

  @NonNull
  public final DrawFrameLayout videoInfoFavoriteBtn;

  @NonNull
  public final TextView videoInfoFavoriteImg;

  @NonNull
  public final MyShadowTextView videoInfoFavoriteTxt;

  @NonNull
  public final DrawFrameLayout videoInfoLikeBtn;

  @NonNull
  public final TextView videoInfoLikeImg;

  @NonNull
  public final MyShadowTextView videoInfoLikeTxt;

  @NonNull
  public final DrawFrameLayout videoInfoUpFollowBtn;

  @NonNull
  public final TextView videoInfoUpFollowImg;

  @NonNull
  public final MyShadowTextView videoInfoUpFollowTxt;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * each argument is non-null. It only stores references and does no lookup or validation of its
   * own.
   */
  private ActivityVideoInfoBinding(@NonNull DrawerLayout rootView, @NonNull MyScalableImageView blur,
      @NonNull DrawTextView btnShowTool, @NonNull MyShadowTextView desc,
      @NonNull DrawerLayout drawerLayout, @NonNull MyShadowTextView infoTitle,
      @NonNull MyShadowTextView onlineUser, @NonNull MyShadowTextView pagesLabel,
      @NonNull MyRecyclerView pagesView, @NonNull LinearLayout pagesWrap,
      @NonNull MyShadowTextView pubdate, @NonNull MyRecyclerView relevantView,
      @NonNull MyRecyclerView tagList, @NonNull DrawTextView upName,
      @NonNull MyShadowTextView uvBofang, @NonNull MyShadowTextView uvCoin,
      @NonNull MyShadowTextView uvDanmu, @NonNull MyShadowTextView uvFav,
      @NonNull MyShadowTextView uvLike, @NonNull MyShadowTextView uvShare,
      @NonNull MyScalableImageView videoImg, @NonNull DrawFrameLayout videoInfoCoinsBtn,
      @NonNull TextView videoInfoCoinsImg, @NonNull MyShadowTextView videoInfoCoinsTxt,
      @NonNull DrawFrameLayout videoInfoDislikeBtn, @NonNull MyShadowTextView videoInfoDislikeTxt,
      @NonNull DrawFrameLayout videoInfoFavoriteBtn, @NonNull TextView videoInfoFavoriteImg,
      @NonNull MyShadowTextView videoInfoFavoriteTxt, @NonNull DrawFrameLayout videoInfoLikeBtn,
      @NonNull TextView videoInfoLikeImg, @NonNull MyShadowTextView videoInfoLikeTxt,
      @NonNull DrawFrameLayout videoInfoUpFollowBtn, @NonNull TextView videoInfoUpFollowImg,
      @NonNull MyShadowTextView videoInfoUpFollowTxt) {
    this.rootView = rootView;
    this.blur = blur;
    this.btnShowTool = btnShowTool;
    this.desc = desc;
    this.drawerLayout = drawerLayout;
    this.infoTitle = infoTitle;
    this.onlineUser = onlineUser;
    this.pagesLabel = pagesLabel;
    this.pagesView = pagesView;
    this.pagesWrap = pagesWrap;
    this.pubdate = pubdate;
    this.relevantView = relevantView;
    this.tagList = tagList;
    this.upName = upName;
    this.uvBofang = uvBofang;
    this.uvCoin = uvCoin;
    this.uvDanmu = uvDanmu;
    this.uvFav = uvFav;
    this.uvLike = uvLike;
    this.uvShare = uvShare;
    this.videoImg = videoImg;
    this.videoInfoCoinsBtn = videoInfoCoinsBtn;
    this.videoInfoCoinsImg = videoInfoCoinsImg;
    this.videoInfoCoinsTxt = videoInfoCoinsTxt;
    this.videoInfoDislikeBtn = videoInfoDislikeBtn;
    this.videoInfoDislikeTxt = videoInfoDislikeTxt;
    this.videoInfoFavoriteBtn = videoInfoFavoriteBtn;
    this.videoInfoFavoriteImg = videoInfoFavoriteImg;
    this.videoInfoFavoriteTxt = videoInfoFavoriteTxt;
    this.videoInfoLikeBtn = videoInfoLikeBtn;
    this.videoInfoLikeImg = videoInfoLikeImg;
    this.videoInfoLikeTxt = videoInfoLikeTxt;
    this.videoInfoUpFollowBtn = videoInfoUpFollowBtn;
    this.videoInfoUpFollowImg = videoInfoUpFollowImg;
    this.videoInfoUpFollowTxt = videoInfoUpFollowTxt;
  }

  /**
   * Satisfies ViewBinding. The returned view is the exact object that was passed to bind, not a
   * copy or a wrapper.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no parent-supplied LayoutParams and stays detached. The caller
   * must attach it, for example as an activity's content.
   */
  @NonNull
  public static ActivityVideoInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false still lets a non-null parent supply LayoutParams for the root.
    // The call also returns the layout root itself rather than the parent, and bind needs that
    // root.
    View root = inflater.inflate(R.layout.activity_video_info, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    // Adding happens before bind, so a bind failure still leaves the view attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind accepts any view whose tree carries these ids, whether it came from inflate or from an
   * existing hierarchy. The root must be a DrawerLayout, or the casts below throw
   * ClassCastException.
   */
  @NonNull
  public static ActivityVideoInfoBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first view that is missing.
    int id;
    // The labelled block lets each failed lookup jump to the error path with break and skip
    // construction. The block can only end normally through its return, so the code after it runs
    // only after a break.
    missingId: {
      // id is assigned before each lookup, so it holds the failing id when the break happens. For
      // example, if blur exists but btnShowTool does not, the break leaves id equal to
      // R.id.btnShowTool, and the message names btnShowTool.
      id = R.id.blur;
      // findChildViewById searches the root's descendants and returns null when no view carries
      // the id. The result is cast to the variable's type, so a view of the wrong class fails with
      // ClassCastException instead of reaching the null check.
      MyScalableImageView blur = ViewBindings.findChildViewById(rootView, id);
      if (blur == null) {
        break missingId;
      }

      id = R.id.btnShowTool;
      DrawTextView btnShowTool = ViewBindings.findChildViewById(rootView, id);
      if (btnShowTool == null) {
        break missingId;
      }

      id = R.id.desc;
      MyShadowTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      // No lookup happens here, because the drawer is the root itself. If the root is another
      // type, this cast throws ClassCastException rather than breaking, and the missing-id message
      // is never built.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.info_title;
      MyShadowTextView infoTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoTitle == null) {
        break missingId;
      }

      id = R.id.online_user;
      MyShadowTextView onlineUser = ViewBindings.findChildViewById(rootView, id);
      if (onlineUser == null) {
        break missingId;
      }

      id = R.id.pages_label;
      MyShadowTextView pagesLabel = ViewBindings.findChildViewById(rootView, id);
      if (pagesLabel == null) {
        break missingId;
      }

      id = R.id.pages_view;
      MyRecyclerView pagesView = ViewBindings.findChildViewById(rootView, id);
      if (pagesView == null) {
        break missingId;
      }

      id = R.id.pages_wrap;
      LinearLayout pagesWrap = ViewBindings.findChildViewById(rootView, id);
      if (pagesWrap == null) {
        break missingId;
      }

      id = R.id.pubdate;
      MyShadowTextView pubdate = ViewBindings.findChildViewById(rootView, id);
      if (pubdate == null) {
        break missingId;
      }

      id = R.id.relevant_view;
      MyRecyclerView relevantView = ViewBindings.findChildViewById(rootView, id);
      if (relevantView == null) {
        break missingId;
      }

      id = R.id.tag_list;
      MyRecyclerView tagList = ViewBindings.findChildViewById(rootView, id);
      if (tagList == null) {
        break missingId;
      }

      id = R.id.up_name;
      DrawTextView upName = ViewBindings.findChildViewById(rootView, id);
      if (upName == null) {
        break missingId;
      }

      id = R.id.uv_bofang;
      MyShadowTextView uvBofang = ViewBindings.findChildViewById(rootView, id);
      if (uvBofang == null) {
        break missingId;
      }

      id = R.id.uv_coin;
      MyShadowTextView uvCoin = ViewBindings.findChildViewById(rootView, id);
      if (uvCoin == null) {
        break missingId;
      }

      id = R.id.uv_danmu;
      MyShadowTextView uvDanmu = ViewBindings.findChildViewById(rootView, id);
      if (uvDanmu == null) {
        break missingId;
      }

      id = R.id.uv_fav;
      MyShadowTextView uvFav = ViewBindings.findChildViewById(rootView, id);
      if (uvFav == null) {
        break missingId;
      }

      id = R.id.uv_like;
      MyShadowTextView uvLike = ViewBindings.findChildViewById(rootView, id);
      if (uvLike == null) {
        break missingId;
      }

      id = R.id.uv_share;
      MyShadowTextView uvShare = ViewBindings.findChildViewById(rootView, id);
      if (uvShare == null) {
        break missingId;
      }

      id = R.id.video_img;
      MyScalableImageView videoImg = ViewBindings.findChildViewById(rootView, id);
      if (videoImg == null) {
        break missingId;
      }

      // Each action's views are checked in Btn, Img, Txt order. Only the first missing view is
      // reported, so restoring it in the layout may then reveal the next missing one.
      id = R.id.video_info_coins_btn;
      DrawFrameLayout videoInfoCoinsBtn = ViewBindings.findChildViewById(rootView, id);
      if (videoInfoCoinsBtn == null) {
        break missingId;
      }

      id = R.id.video_info_coins_img;
      TextView videoInfoCoinsImg = ViewBindings.findChildViewById(rootView, id);
      if (videoInfoCoinsImg == null) {
        break missingId;
      }

      id = R.id.video_info_coins_txt;
      MyShadowTextView videoInfoCoinsTxt = ViewBindings.findChildViewById(rootView, id);
      if (videoInfoCoinsTxt == null) {
        break missingId;
      }

      id = R.id.video_info_dislike_btn;
      DrawFrameLayout videoInfoDislikeBtn = ViewBindings.findChildViewById(rootView, id);
      if (videoInfoDislikeBtn == null) {
        break missingId;
      }

      id = R.id.video_info_dislike_txt;
      MyShadowTextView videoInfoDislikeTxt = ViewBindings.findChildViewById(rootView, id);
      if (videoInfoDislikeTxt == null) {
        break missingId;
      }

      id = R.id.video_info_favorite_btn;
      DrawFrameLayout videoInfoFavoriteBtn = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.video_info_like_btn;
      DrawFrameLayout videoInfoLikeBtn = ViewBindings.findChildViewById(rootView, id);
      if (videoInfoLikeBtn == null) {
        break missingId;
      }

      id = R.id.video_info_like_img;
      TextView videoInfoLikeImg = ViewBindings.findChildViewById(rootView, id);
      if (videoInfoLikeImg == null) {
        break missingId;
      }

      id = R.id.video_info_like_txt;
      MyShadowTextView videoInfoLikeTxt = ViewBindings.findChildViewById(rootView, id);
      if (videoInfoLikeTxt == null) {
        break missingId;
      }

      id = R.id.video_info_up_follow_btn;
      DrawFrameLayout videoInfoUpFollowBtn = ViewBindings.findChildViewById(rootView, id);
      if (videoInfoUpFollowBtn == null) {
        break missingId;
      }

      id = R.id.video_info_up_follow_img;
      TextView videoInfoUpFollowImg = ViewBindings.findChildViewById(rootView, id);
      if (videoInfoUpFollowImg == null) {
        break missingId;
      }

      id = R.id.video_info_up_follow_txt;
      MyShadowTextView videoInfoUpFollowTxt = ViewBindings.findChildViewById(rootView, id);
      if (videoInfoUpFollowTxt == null) {
        break missingId;
      }

      // The root is cast a second time for the private rootView field. Both casts yield the same
      // object, so rootView and drawerLayout are always identical.
      return new ActivityVideoInfoBinding((DrawerLayout) rootView, blur, btnShowTool, desc,
          drawerLayout, infoTitle, onlineUser, pagesLabel, pagesView, pagesWrap, pubdate,
          relevantView, tagList, upName, uvBofang, uvCoin, uvDanmu, uvFav, uvLike, uvShare, videoImg,
          videoInfoCoinsBtn, videoInfoCoinsImg, videoInfoCoinsTxt, videoInfoDislikeBtn,
          videoInfoDislikeTxt, videoInfoFavoriteBtn, videoInfoFavoriteImg, videoInfoFavoriteTxt,
          videoInfoLikeBtn, videoInfoLikeImg, videoInfoLikeTxt, videoInfoUpFollowBtn,
          videoInfoUpFollowImg, videoInfoUpFollowTxt);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a readable view name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals that the layout lacks a required view. No partially filled
    // binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
