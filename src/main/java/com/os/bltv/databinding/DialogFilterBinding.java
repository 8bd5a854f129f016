/*
 * Binds the dialog_filter layout: a RelativeLayout root with a GridLayout container and a title.
 * bind is reached from both inflate overloads. It looks up the container first and then the title,
 * and throws with the name of the first absent one. It casts the root only once both are found.
 */
package com.os.bltv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.bltv.R;
import com.os.bltv.common.component.MyShadowTextView;

public final class DialogFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as GridLayout through the generic return of the lookup. A view with this id but of
   * another type would fail with ClassCastException in bind.
   */
  @NonNull
  public final GridLayout filterDialogContainer;

  @NonNull
  public final MyShadowTextView title;

  private DialogFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull GridLayout filterDialogContainer, @NonNull MyShadowTextView title) {
    this.rootView = rootView;
    this.filterDialogContainer = filterDialogContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params. The optional addView below does the attaching and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFilterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.filter_dialog_container;
      GridLayout filterDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterDialogContainer == null) {
        break missingId;
      }

      id = R.id.title;
      MyShadowTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only on success. A root that is not a RelativeLayout but has both
      // children throws ClassCastException here.
      return new DialogFilterBinding((RelativeLayout) rootView, filterDialogContainer, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
