/*
 * Binds a search-suggestion list item whose whole layout is a single DrawTextView. Both inflate
 * overloads end in bind, which needs no ID lookup because the root and the exposed text view are
 * the same view.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.os.bltv.R;
import com.os.bltv.common.component.DrawTextView;

public final class RecyclerViewItemSearchSuggestionBinding implements ViewBinding {
  @NonNull
  private final DrawTextView rootView;

  @NonNull
  public final DrawTextView textView;

  private RecyclerViewItemSearchSuggestionBinding(@NonNull DrawTextView rootView,
      @NonNull DrawTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public DrawTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewItemSearchSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewItemSearchSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout parameters here; attachToParent true with a null
    // parent throws when addView is called.
    View root = inflater.inflate(R.layout.recycler_view_item_search_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewItemSearchSuggestionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casting the root makes textView identical to getRoot(); a root of any other type throws
    // ClassCastException.
    DrawTextView textView = (DrawTextView) rootView;

    return new RecyclerViewItemSearchSuggestionBinding((DrawTextView) rootView, textView);
  }
}
