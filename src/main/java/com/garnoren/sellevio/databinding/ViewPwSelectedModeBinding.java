/*
 * Wraps the view_pw_selected_mode layout, whose root is a RelativeLayout, in an object holding
 * typed references to its checkboxes, layouts, list and text views. Both inflate overloads end in
 * bind, which looks up each child by id once so callers need no repeated findViewById calls. bind
 * either returns a binding with every public field set or throws, so no instance exists with a
 * missing view.
 */
package com.garnoren.sellevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnoren.sellevio.R;

public final class ViewPwSelectedModeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox cbLoop;

  @NonNull
  public final CheckBox cbStart;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout llLoop;

  @NonNull
  public final LinearLayout llMenu;

  @NonNull
  public final LinearLayout llStart;

  /**
   * Refers to the same object as rootView, because bind casts the root itself instead of looking
   * up a child.
   */
  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final RecyclerView rvMode;

  @NonNull
  public final TextView tvDescribe;

  @NonNull
  public final TextView tvDescribe2;

  @NonNull
  public final TextView tvMode;

  /**
   * Only bind calls this constructor, and only with views it has already checked for null.
   */
  private ViewPwSelectedModeBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox cbLoop,
      @NonNull CheckBox cbStart, @NonNull LinearLayout ll1, @NonNull LinearLayout llLoop,
      @NonNull LinearLayout llMenu, @NonNull LinearLayout llStart, @NonNull RelativeLayout rl,
      @NonNull RecyclerView rvMode, @NonNull TextView tvDescribe, @NonNull TextView tvDescribe2,
      @NonNull TextView tvMode) {
    this.rootView = rootView;
    this.cbLoop = cbLoop;
    this.cbStart = cbStart;
    this.ll1 = ll1;
    this.llLoop = llLoop;
    this.llMenu = llMenu;
    this.llStart = llStart;
    this.rl = rl;
    this.rvMode = rvMode;
    this.tvDescribe = tvDescribe;
    this.tvDescribe2 = tvDescribe2;
    this.tvMode = tvMode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ViewPwSelectedModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPwSelectedModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params from it; the
    // root is added to the parent in the next step, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.view_pw_selected_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs the ten child lookups in field order and stops at the first that returns null. The root
   * is cast to RelativeLayout, so a root of another type fails with ClassCastException, not with
   * the missing-view error.
   */
  @NonNull
  public static ViewPwSelectedModeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.cb_loop;
      CheckBox cbLoop = ViewBindings.findChildViewById(rootView, id);
      if (cbLoop == null) {
        break missingId;
      }

      id = R.id.cb_start;
      CheckBox cbStart = ViewBindings.findChildViewById(rootView, id);
      if (cbStart == null) {
        break missingId;
      }

      id = R.id.ll1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.ll_loop;
      LinearLayout llLoop = ViewBindings.findChildViewById(rootView, id);
      if (llLoop == null) {
        break missingId;
      }

      id = R.id.ll_menu;
      LinearLayout llMenu = ViewBindings.findChildViewById(rootView, id);
      if (llMenu == null) {
        break missingId;
      }

      id = R.id.ll_start;
      LinearLayout llStart = ViewBindings.findChildViewById(rootView, id);
      if (llStart == null) {
        break missingId;
      }

      // No lookup happens here: rl is the root view itself, so id is not updated and this step
      // cannot be reported as missing.
      RelativeLayout rl = (RelativeLayout) rootView;

      id = R.id.rv_mode;
      RecyclerView rvMode = ViewBindings.findChildViewById(rootView, id);
      if (rvMode == null) {
        break missingId;
      }

      id = R.id.tv_describe;
      TextView tvDescribe = ViewBindings.findChildViewById(rootView, id);
      if (tvDescribe == null) {
        break missingId;
      }

      id = R.id.tv_describe2;
      TextView tvDescribe2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescribe2 == null) {
        break missingId;
      }

      id = R.id.tv_mode;
      TextView tvMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMode == null) {
        break missingId;
      }

      // Reached only when all ten lookups found their views; rootView and rl are passed as the
      // same object.
      return new ViewPwSelectedModeBinding((RelativeLayout) rootView, cbLoop, cbStart, ll1, llLoop,
          llMenu, llStart, rl, rvMode, tvDescribe, tvDescribe2, tvMode);
    }
    // id still holds the lookup that failed, and getResourceName turns it into a full resource
    // name; a missing tv_mode, for example, is reported with a name ending in id/tv_mode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
