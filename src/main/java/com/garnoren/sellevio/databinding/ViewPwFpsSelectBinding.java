/*
 * Wraps the view_pw_fps_select layout, which has a LinearLayout root holding a LoopView wheel from
 * the loopview library and two TextViews, tv_cancel and tv_comfier. inflate builds the tree and
 * hands it to bind, which looks up lv, tv_cancel and tv_comfier in that order. bind constructs the
 * binding only when all three are present, so no field of a returned binding is null.
 */
package com.garnoren.sellevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnoren.sellevio.R;
import com.weigan.loopview.LoopView;

public final class ViewPwFpsSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoopView lv;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvComfier;

  private ViewPwFpsSelectBinding(@NonNull LinearLayout rootView, @NonNull LoopView lv,
      @NonNull TextView tvCancel, @NonNull TextView tvComfier) {
    this.rootView = rootView;
    this.lv = lv;
    this.tvCancel = tvCancel;
    this.tvComfier = tvComfier;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPwFpsSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPwFpsSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but with false returns the layout root rather than the parent, so
    // bind sees the right view. Because the root is attached by hand, parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_pw_fps_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPwFpsSelectBinding bind(@NonNull View rootView) {
    // A missing child breaks out to the shared error path below.
    int id;
    // id tracks the child being searched, and the first failed lookup ends the search. For
    // example, if lv and tv_cancel resolve but tv_comfier does not, id is left at R.id.tv_comfier
    // and the thrown message names that resource.
    missingId: {
      id = R.id.lv;
      LoopView lv = ViewBindings.findChildViewById(rootView, id);
      if (lv == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_comfier;
      TextView tvComfier = ViewBindings.findChildViewById(rootView, id);
      if (tvComfier == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout, or this cast throws ClassCastException.
      return new ViewPwFpsSelectBinding((LinearLayout) rootView, lv, tvCancel, tvComfier);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
