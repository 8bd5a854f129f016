/*
 * Binds the fragment_home_partition_item layout, whose root is a DrawFrameLayout, to fields for a
 * CardView, a MyShadowTextView and the root itself. bind checks card first and then txt, and
 * throws a NullPointerException naming the first id it cannot find. The root is taken as given
 * without any lookup. The inflate overloads produce the tree and delegate to bind.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.bltv.R;
import com.os.bltv.common.component.DrawFrameLayout;
import com.os.bltv.common.component.MyShadowTextView;

public final class FragmentHomePartitionItemBinding implements ViewBinding {
  @NonNull
  private final DrawFrameLayout rootView;

  @NonNull
  public final CardView card;

  /**
   * The same object as rootView, made public under this name so callers can reach the root through
   * a field as well as through getRoot.
   */
  @NonNull
  public final DrawFrameLayout content;

  @NonNull
  public final MyShadowTextView txt;

  private FragmentHomePartitionItemBinding(@NonNull DrawFrameLayout rootView,
      @NonNull CardView card, @NonNull DrawFrameLayout content, @NonNull MyShadowTextView txt) {
    this.rootView = rootView;
    this.card = card;
    this.content = content;
    this.txt = txt;
  }

  @Override
  @NonNull
  public DrawFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomePartitionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomePartitionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the root receive that parent's layout params. A true
    // attachToParent then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_home_partition_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomePartitionItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      // The root view itself is the content view.
      DrawFrameLayout content = (DrawFrameLayout) rootView;

      id = R.id.txt;
      MyShadowTextView txt = ViewBindings.findChildViewById(rootView, id);
      if (txt == null) {
        break missingId;
      }

      // Both this cast and the earlier one for content require the root to be a DrawFrameLayout.
      // If it is not, a ClassCastException is thrown instead of the missing-view error.
      return new FragmentHomePartitionItemBinding((DrawFrameLayout) rootView, card, content, txt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
