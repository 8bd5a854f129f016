/*
 * Holds typed references to the views of the fragment_setting_info layout, whose root is a
 * GridLayout with one GLSurfaceView and eight MyShadowTextView children. Callers either inflate
 * the layout through an inflate overload, which always ends in bind, or pass an already inflated
 * view straight to bind. bind resolves every child by id and builds the holder only when all nine
 * are found. Otherwise it throws, naming the first id it could not find. The fields are final, so
 * a holder stays tied to the single view tree it was bound to.
 */
package com.os.bltv.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.bltv.R;
import com.os.bltv.common.component.MyShadowTextView;

public final class FragmentSettingInfoBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a GridLayout so callers can
   * use it without a cast.
   */
  @NonNull
  private final GridLayout rootView;

  @NonNull
  public final GLSurfaceView glsurface;

  @NonNull
  public final MyShadowTextView txtCpuStruct;

  @NonNull
  public final MyShadowTextView txtCumCores;

  @NonNull
  public final MyShadowTextView txtCurCpuFreq;

  @NonNull
  public final MyShadowTextView txtGPUInfo;

  @NonNull
  public final MyShadowTextView txtMemoryInfo;

  @NonNull
  public final MyShadowTextView txtModelInfo;

  @NonNull
  public final MyShadowTextView txtOsInfo;

  @NonNull
  public final MyShadowTextView txtScreenInfo;

  /**
   * Private, so bind is the only way to create an instance, and bind calls this only after each of
   * the nine lookups has returned a non-null view.
   */
  private FragmentSettingInfoBinding(@NonNull GridLayout rootView, @NonNull GLSurfaceView glsurface,
      @NonNull MyShadowTextView txtCpuStruct, @NonNull MyShadowTextView txtCumCores,
      @NonNull MyShadowTextView txtCurCpuFreq, @NonNull MyShadowTextView txtGPUInfo,
      @NonNull MyShadowTextView txtMemoryInfo, @NonNull MyShadowTextView txtModelInfo,
      @NonNull MyShadowTextView txtOsInfo, @NonNull MyShadowTextView txtScreenInfo) {
    this.rootView = rootView;
    this.glsurface = glsurface;
    this.txtCpuStruct = txtCpuStruct;
    this.txtCumCores = txtCumCores;
    this.txtCurCpuFreq = txtCurCpuFreq;
    this.txtGPUInfo = txtGPUInfo;
    this.txtMemoryInfo = txtMemoryInfo;
    this.txtModelInfo = txtModelInfo;
    this.txtOsInfo = txtOsInfo;
    this.txtScreenInfo = txtScreenInfo;
  }

  @Override
  @NonNull
  public GridLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout parameters from the XML are not resolved against
    // any container. Use the three-argument overload when a parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // parent, and bind needs that root. The parent, when given, only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_setting_info, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so when a break leaves this block, id still
    // holds the id that failed. Lookups run in a fixed order and stop at the first miss. Example:
    // if glsurface is found but txtCpuStruct is not, id is R.id.txtCpuStruct at the break, and the
    // exception names that entry, not any later view that may also be missing.
    missingId: {
      id = R.id.glsurface;
      GLSurfaceView glsurface = ViewBindings.findChildViewById(rootView, id);
      if (glsurface == null) {
        break missingId;
      }

      id = R.id.txtCpuStruct;
      MyShadowTextView txtCpuStruct = ViewBindings.findChildViewById(rootView, id);
      if (txtCpuStruct == null) {
        break missingId;
      }

      id = R.id.txtCumCores;
      MyShadowTextView txtCumCores = ViewBindings.findChildViewById(rootView, id);
      if (txtCumCores == null) {
        break missingId;
      }

      id = R.id.txtCurCpuFreq;
      MyShadowTextView txtCurCpuFreq = ViewBindings.findChildViewById(rootView, id);
      if (txtCurCpuFreq == null) {
        break missingId;
      }

      id = R.id.txtGPUInfo;
      MyShadowTextView txtGPUInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtGPUInfo == null) {
        break missingId;
      }

      id = R.id.txtMemoryInfo;
      MyShadowTextView txtMemoryInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtMemoryInfo == null) {
        break missingId;
      }

      id = R.id.txtModelInfo;
      MyShadowTextView txtModelInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtModelInfo == null) {
        break missingId;
      }

      id = R.id.txtOsInfo;
      MyShadowTextView txtOsInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtOsInfo == null) {
        break missingId;
      }

      id = R.id.txtScreenInfo;
      MyShadowTextView txtScreenInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtScreenInfo == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a GridLayout. Any other root type fails here
      // with a ClassCastException instead of the missing-id exception.
      return new FragmentSettingInfoBinding((GridLayout) rootView, glsurface, txtCpuStruct,
          txtCumCores, txtCurCpuFreq, txtGPUInfo, txtMemoryInfo, txtModelInfo, txtOsInfo,
          txtScreenInfo);
    }
    // getResourceName turns the failing int id back into its package:type/entry name, so the
    // message reads as a readable id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
