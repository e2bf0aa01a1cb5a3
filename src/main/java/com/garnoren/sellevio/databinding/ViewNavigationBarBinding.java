/*
 * Wraps the view_navigation_bar layout, whose root LinearLayout is also exposed as navBarLayout.
 * Unlike the bindings that look up children, bind here only checks the root for null and casts it,
 * so the layout needs no child ids at all.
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

public final class ViewNavigationBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout navBarLayout;

  private ViewNavigationBarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout navBarLayout) {
    this.rootView = rootView;
    this.navBarLayout = navBarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNavigationBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNavigationBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false returns the layout root itself. The manual addView needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_navigation_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNavigationBarBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so without this check a null root would yield a binding
    // whose fields are both null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // navBarLayout and the root are the same object. A root that is not a LinearLayout throws
    // ClassCastException here.
    LinearLayout navBarLayout = (LinearLayout) rootView;

    return new ViewNavigationBarBinding((LinearLayout) rootView, navBarLayout);
  }
}
