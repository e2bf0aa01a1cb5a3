/*
 * Wraps the view_rangseekbar_v_bg layout, a LinearLayout root with no bound children, so getRoot
 * is the binding's only view. Both inflate overloads create the tree and pass it to bind, which
 * only checks for null and casts.
 */
package com.garnoren.sellevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnoren.sellevio.R;

public final class ViewRangseekbarVBgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewRangseekbarVBgBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRangseekbarVBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRangseekbarVBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; adding the root to it is left to the
    // attachToParent check below.
    View root = inflater.inflate(R.layout.view_rangseekbar_v_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRangseekbarVBgBinding bind(@NonNull View rootView) {
    // With no id lookups to catch it, a null root would otherwise cast without error and leave
    // getRoot returning null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewRangseekbarVBgBinding((LinearLayout) rootView);
  }
}
