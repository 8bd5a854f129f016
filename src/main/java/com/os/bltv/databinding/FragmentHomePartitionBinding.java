/*
 * Exposes the one required descendant of the fragment_home_partition layout, a MyRecyclerView with
 * id frag_wrap, together with its LinearLayout root. The inflate overloads build the tree and pass
 * it to bind. bind finds that view or throws a NullPointerException naming its id.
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

public final class FragmentHomePartitionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyRecyclerView fragWrap;

  private FragmentHomePartitionBinding(@NonNull LinearLayout rootView,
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
  public static FragmentHomePartitionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomePartitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Attaching happens afterwards by hand,
    // so a true attachToParent with a null parent fails in addView.
    View root = inflater.inflate(R.layout.fragment_home_partition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomePartitionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.frag_wrap;
      // Searches the descendants of rootView. A null result leaves id on frag_wrap for the error
      // message below.
      MyRecyclerView fragWrap = ViewBindings.findChildViewById(rootView, id);
      if (fragWrap == null) {
        break missingId;
      }

      return new FragmentHomePartitionBinding((LinearLayout) rootView, fragWrap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
