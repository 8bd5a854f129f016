/*
 * Exposes the views of fragment_search_result, a LinearLayout root, as five required fields. These
 * are a category RecyclerView, two MyShadowTextView texts, a LoadingImageView and a MyRecyclerView
 * for results. The inflate overloads build the tree and pass it to bind. bind checks the ids in a
 * fixed order and throws a NullPointerException naming the first one absent.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.bltv.R;
import com.os.bltv.common.component.LoadingImageView;
import com.os.bltv.common.component.MyRecyclerView;
import com.os.bltv.common.component.MyShadowTextView;

public final class FragmentSearchResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A plain RecyclerView, while resultContainer is a MyRecyclerView. Each field's type must match
   * the class the layout declares for that id.
   */
  @NonNull
  public final RecyclerView categoryContainer;

  @NonNull
  public final MyShadowTextView hintSort;

  @NonNull
  public final LoadingImageView loadingView;

  @NonNull
  public final MyShadowTextView queryHistoryTitle;

  @NonNull
  public final MyRecyclerView resultContainer;

  private FragmentSearchResultBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView categoryContainer, @NonNull MyShadowTextView hintSort,
      @NonNull LoadingImageView loadingView, @NonNull MyShadowTextView queryHistoryTitle,
      @NonNull MyRecyclerView resultContainer) {
    this.rootView = rootView;
    this.categoryContainer = categoryContainer;
    this.hintSort = hintSort;
    this.loadingView = loadingView;
    this.queryHistoryTitle = queryHistoryTitle;
    this.resultContainer = resultContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only takes parent for layout params. A requested attach is done by hand below,
    // which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchResultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run category_container, hint_sort, loading_view, query_history_title,
      // result_container. If several were missing, the message would name the earliest in this
      // order.
      id = R.id.category_container;
      RecyclerView categoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (categoryContainer == null) {
        break missingId;
      }

      id = R.id.hint_sort;
      MyShadowTextView hintSort = ViewBindings.findChildViewById(rootView, id);
      if (hintSort == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // Cast to LoadingImageView at assignment, so a different class under loading_view fails here
      // rather than later.
      LoadingImageView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.query_history_title;
      MyShadowTextView queryHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (queryHistoryTitle == null) {
        break missingId;
      }

      id = R.id.result_container;
      MyRecyclerView resultContainer = ViewBindings.findChildViewById(rootView, id);
      if (resultContainer == null) {
        break missingId;
      }

      // Every argument has been checked by now. Only the cast of the root to LinearLayout can
      // still fail at this point.
      return new FragmentSearchResultBinding((LinearLayout) rootView, categoryContainer, hintSort,
          loadingView, queryHistoryTitle, resultContainer);
    }
    // id is the view that caused the break. Its resource name makes the error say which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
