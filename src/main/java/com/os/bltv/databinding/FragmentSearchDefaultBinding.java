/*
 * Binds the fragment_search_default layout, with a LinearLayout root, to seven required views:
 * three MyShadowTextView texts, two plain RecyclerView lists, an ImageView and a nested
 * LinearLayout. The inflate overloads build the tree and pass its root to bind. bind looks the
 * views up in declaration order and stops at the first absent one, throwing a NullPointerException
 * that names its id. A returned binding therefore always holds all seven views.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.bltv.R;
import com.os.bltv.common.component.MyShadowTextView;

public final class FragmentSearchDefaultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyShadowTextView hintSort;

  @NonNull
  public final MyShadowTextView hotWordsTitle;

  /**
   * A plain RecyclerView rather than the MyRecyclerView used in other layouts here. The field type
   * must match the class declared in the layout.
   */
  @NonNull
  public final RecyclerView hotWordsView;

  @NonNull
  public final ImageView line;

  /**
   * Found by searching from rootView, not from inside this layout. queryHistoryTitle and
   * searchHistoryView are therefore found wherever they sit in the tree.
   */
  @NonNull
  public final LinearLayout queryHistoryLayout;

  @NonNull
  public final MyShadowTextView queryHistoryTitle;

  @NonNull
  public final RecyclerView searchHistoryView;

  private FragmentSearchDefaultBinding(@NonNull LinearLayout rootView,
      @NonNull MyShadowTextView hintSort, @NonNull MyShadowTextView hotWordsTitle,
      @NonNull RecyclerView hotWordsView, @NonNull ImageView line,
      @NonNull LinearLayout queryHistoryLayout, @NonNull MyShadowTextView queryHistoryTitle,
      @NonNull RecyclerView searchHistoryView) {
    this.rootView = rootView;
    this.hintSort = hintSort;
    this.hotWordsTitle = hotWordsTitle;
    this.hotWordsView = hotWordsView;
    this.line = line;
    this.queryHistoryLayout = queryHistoryLayout;
    this.queryHistoryTitle = queryHistoryTitle;
    this.searchHistoryView = searchHistoryView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. When attachToParent is true, the addView
    // below needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_search_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchDefaultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each step sets id before searching. If hint_sort and line were both missing, only
      // hint_sort would be reported, because the first break ends the block.
      id = R.id.hint_sort;
      MyShadowTextView hintSort = ViewBindings.findChildViewById(rootView, id);
      if (hintSort == null) {
        break missingId;
      }

      id = R.id.hot_words_title;
      MyShadowTextView hotWordsTitle = ViewBindings.findChildViewById(rootView, id);
      if (hotWordsTitle == null) {
        break missingId;
      }

      id = R.id.hot_words_view;
      RecyclerView hotWordsView = ViewBindings.findChildViewById(rootView, id);
      if (hotWordsView == null) {
        break missingId;
      }

      // Typed as ImageView, so a layout declaring some other view class under this id fails at
      // this assignment with a ClassCastException.
      id = R.id.line;
      ImageView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.query_history_layout;
      LinearLayout queryHistoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (queryHistoryLayout == null) {
        break missingId;
      }

      id = R.id.query_history_title;
      MyShadowTextView queryHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (queryHistoryTitle == null) {
        break missingId;
      }

      id = R.id.search_history_view;
      RecyclerView searchHistoryView = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryView == null) {
        break missingId;
      }

      return new FragmentSearchDefaultBinding((LinearLayout) rootView, hintSort, hotWordsTitle,
          hotWordsView, line, queryHistoryLayout, queryHistoryTitle, searchHistoryView);
    }
    // Only reached through a break. id then holds the missing view's id, and getResourceName gives
    // its readable package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
