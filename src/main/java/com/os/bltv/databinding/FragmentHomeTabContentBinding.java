/*
 * Wraps the LinearLayout root of fragment_home_tab_content and its single required child, the
 * MyRecyclerView with id frag_wrap. Both inflate overloads build the tree and rely on bind to
 * check it. bind returns a binding only if that view is present, and otherwise throws a
 * NullPointerException naming the id.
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
import com.os.bltv.common.component.MyRecyclerView;

public final class FragmentHomeTabContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyRecyclerView fragWrap;

  private FragmentHomeTabContentBinding(@NonNull LinearLayout rootView,
      @NonNull MyRecyclerView fragWrap) {
    this.rootView = rootView;
    this.fragWrap = fragWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeTabContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeTabContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, and the parent only supplies layout params. A requested attach
    // is done by the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home_tab_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeTabContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.frag_wrap;
      // A null result breaks out with id still set to frag_wrap, so the message that follows names
      // this view.
      MyRecyclerView fragWrap = ViewBindings.findChildViewById(rootView, id);
      if (fragWrap == null) {
        break missingId;
      }

      return new FragmentHomeTabContentBinding((LinearLayout) rootView, fragWrap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
