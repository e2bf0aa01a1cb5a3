/*
 * Binds the views of the fragment_camera_mode layout to typed, non-null fields so callers can
 * reach them without repeated id lookups. Both inflate methods end in bind, and callers holding an
 * already inflated root can call bind directly. bind resolves eleven child views by id, casts the
 * root itself, and passes them all to the private constructor. A binding therefore exists only
 * when every required view was found. A missing view fails at bind time with an exception naming
 * its resource, not later as a null dereference.
 */
package com.garnoren.sellevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnoren.sellevio.R;
import com.garnoren.sellevio.View.CircleProgressBar;

public final class FragmentCameraModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbLoop;

  @NonNull
  public final CircleProgressBar cpb;

  @NonNull
  public final EditText etPcs;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDoubt;

  @NonNull
  public final ImageView ivRecord;

  @NonNull
  public final LinearLayout llFps;

  @NonNull
  public final LinearLayout llLoop;

  @NonNull
  public final LinearLayout llMenu;

  /**
   * This is not found by id: it is the root view itself, cast in bind.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView tvFps;

  @NonNull
  public final TextView tvPlaytime;

  /**
   * Private, so instances come only from bind, which passes a view for every parameter.
   */
  private FragmentCameraModeBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbLoop,
      @NonNull CircleProgressBar cpb, @NonNull EditText etPcs, @NonNull ImageView ivBack,
      @NonNull ImageView ivDoubt, @NonNull ImageView ivRecord, @NonNull LinearLayout llFps,
      @NonNull LinearLayout llLoop, @NonNull LinearLayout llMenu, @NonNull LinearLayout mainLayout,
      @NonNull TextView tvFps, @NonNull TextView tvPlaytime) {
    this.rootView = rootView;
    this.cbLoop = cbLoop;
    this.cpb = cpb;
    this.etPcs = etPcs;
    this.ivBack = ivBack;
    this.ivDoubt = ivDoubt;
    this.ivRecord = ivRecord;
    this.llFps = llFps;
    this.llLoop = llLoop;
    this.llMenu = llMenu;
    this.mainLayout = mainLayout;
    this.tvFps = tvFps;
    this.tvPlaytime = tvPlaytime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraModeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching is done by hand below. With attachToParent true and a
    // null parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_camera_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraModeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Checks run in a fixed order. If both cb_loop and tv_fps are absent, the exception names only
    // cb_loop, and fixing it reveals tv_fps on the next run.
    missingId: {
      id = R.id.cb_loop;
      // findChildViewById searches below rootView, and its generic result is assigned to the
      // declared widget type.
      CheckBox cbLoop = ViewBindings.findChildViewById(rootView, id);
      if (cbLoop == null) {
        break missingId;
      }

      id = R.id.cpb;
      CircleProgressBar cpb = ViewBindings.findChildViewById(rootView, id);
      if (cpb == null) {
        break missingId;
      }

      id = R.id.et_pcs;
      EditText etPcs = ViewBindings.findChildViewById(rootView, id);
      if (etPcs == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_doubt;
      ImageView ivDoubt = ViewBindings.findChildViewById(rootView, id);
      if (ivDoubt == null) {
        break missingId;
      }

      id = R.id.iv_record;
      ImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivRecord == null) {
        break missingId;
      }

      id = R.id.ll_fps;
      LinearLayout llFps = ViewBindings.findChildViewById(rootView, id);
      if (llFps == null) {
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

      // Cast of the root itself, so it needs no null check. It throws ClassCastException if the
      // layout's top element is not a LinearLayout.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.tv_fps;
      TextView tvFps = ViewBindings.findChildViewById(rootView, id);
      if (tvFps == null) {
        break missingId;
      }

      id = R.id.tv_playtime;
      TextView tvPlaytime = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaytime == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The root is passed twice, as rootView and
      // as mainLayout.
      return new FragmentCameraModeBinding((LinearLayout) rootView, cbLoop, cpb, etPcs, ivBack,
          ivDoubt, ivRecord, llFps, llLoop, llMenu, mainLayout, tvFps, tvPlaytime);
    }
    // Turns the numeric id left by the break into its full resource name for the message.
    // getResourceName throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
