/*
 * Binds the dialog_exit layout: a LinearLayout root holding two DrawTextView choices, a nested
 * LinearLayout container and a title. Inflation always ends in bind, which checks the four
 * children in order. If one is absent, bind throws naming the first missing one, so a returned
 * binding has every field set.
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
import com.os.bltv.common.component.DrawTextView;
import com.os.bltv.common.component.MyShadowTextView;

public final class DialogExitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DrawTextView cancelView;

  @NonNull
  public final DrawTextView confirmView;

  /**
   * A LinearLayout found by id below the root, separate from the rootView field.
   */
  @NonNull
  public final LinearLayout filterDialogContainer;

  @NonNull
  public final MyShadowTextView title;

  private DialogExitBinding(@NonNull LinearLayout rootView, @NonNull DrawTextView cancelView,
      @NonNull DrawTextView confirmView, @NonNull LinearLayout filterDialogContainer,
      @NonNull MyShadowTextView title) {
    this.rootView = rootView;
    this.cancelView = cancelView;
    this.confirmView = confirmView;
    this.filterDialogContainer = filterDialogContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding afterwards keeps one code path for both
    // cases. parent must be non-null when the flag is true.
    View root = inflater.inflate(R.layout.dialog_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExitBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id tracks the lookup in progress, and any break exits with it still set. For example, if
    // cancel_view is present but confirm_view is absent, id is left as R.id.confirm_view for the
    // message.
    missingId: {
      id = R.id.cancel_view;
      DrawTextView cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.confirm_view;
      DrawTextView confirmView = ViewBindings.findChildViewById(rootView, id);
      if (confirmView == null) {
        break missingId;
      }

      id = R.id.filter_dialog_container;
      LinearLayout filterDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterDialogContainer == null) {
        break missingId;
      }

      id = R.id.title;
      MyShadowTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is cast only here, after every child is found. So a wrong root type shows up as
      // ClassCastException only for a layout that has all four children.
      return new DialogExitBinding((LinearLayout) rootView, cancelView, confirmView,
          filterDialogContainer, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
