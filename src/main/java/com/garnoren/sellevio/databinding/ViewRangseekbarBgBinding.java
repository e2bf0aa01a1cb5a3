/*
 * Wraps the view_rangseekbar_bg layout, whose root is a LinearLayout with no child views bound, so
 * the binding exposes only that root through getRoot. inflate builds the view and hands it to
 * bind, which casts it without any id lookups.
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

public final class ViewRangseekbarBgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewRangseekbarBgBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRangseekbarBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRangseekbarBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root joins it below only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.view_rangseekbar_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRangseekbarBgBinding bind(@NonNull View rootView) {
    // There are no child lookups here to fail, so without this check a null root would pass the
    // cast and give a binding whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewRangseekbarBgBinding((LinearLayout) rootView);
  }
}
