/*
 * Gives typed access to the views of the activity_settings layout: the TextView appName, four
 * LinearLayouts and four more TextViews. The inflate overloads build the tree and pass its root to
 * bind. bind looks up the nine views in field order, throws at the first one that is absent, and
 * otherwise calls the private constructor. bind can also be given an existing tree, but its root
 * must be a LinearLayout.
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

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Its id is R.id.appName, spelled as in the layout, unlike the snake_case ids of the other views
   * here.
   */
  @NonNull
  public final TextView appName;

  @NonNull
  public final LinearLayout llCheckUpdate;

  @NonNull
  public final LinearLayout llFirmwareUpdate;

  @NonNull
  public final LinearLayout llGuideHint;

  @NonNull
  public final LinearLayout llLanguage;

  @NonNull
  public final TextView tvIcp;

  @NonNull
  public final TextView tvPrivate;

  @NonNull
  public final TextView tvProtocol;

  @NonNull
  public final TextView tvVersion;

  private ActivitySettingsBinding(@NonNull LinearLayout rootView, @NonNull TextView appName,
      @NonNull LinearLayout llCheckUpdate, @NonNull LinearLayout llFirmwareUpdate,
      @NonNull LinearLayout llGuideHint, @NonNull LinearLayout llLanguage, @NonNull TextView tvIcp,
      @NonNull TextView tvPrivate, @NonNull TextView tvProtocol, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.appName = appName;
    this.llCheckUpdate = llCheckUpdate;
    this.llFirmwareUpdate = llFirmwareUpdate;
    this.llGuideHint = llGuideHint;
    this.llLanguage = llLanguage;
    this.tvIcp = tvIcp;
    this.tvPrivate = tvPrivate;
    this.tvProtocol = tvProtocol;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and has no layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so it returns the layout's own root. parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in a fixed order, so when several views are absent, the first in this order
      // decides which id the exception names.
      id = R.id.appName;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.ll_check_update;
      LinearLayout llCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (llCheckUpdate == null) {
        break missingId;
      }

      id = R.id.ll_firmware_update;
      LinearLayout llFirmwareUpdate = ViewBindings.findChildViewById(rootView, id);
      if (llFirmwareUpdate == null) {
        break missingId;
      }

      id = R.id.ll_guide_hint;
      LinearLayout llGuideHint = ViewBindings.findChildViewById(rootView, id);
      if (llGuideHint == null) {
        break missingId;
      }

      id = R.id.ll_language;
      LinearLayout llLanguage = ViewBindings.findChildViewById(rootView, id);
      if (llLanguage == null) {
        break missingId;
      }

      id = R.id.tv_icp;
      TextView tvIcp = ViewBindings.findChildViewById(rootView, id);
      if (tvIcp == null) {
        break missingId;
      }

      id = R.id.tv_private;
      TextView tvPrivate = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivate == null) {
        break missingId;
      }

      id = R.id.tv_protocol;
      TextView tvProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvProtocol == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Reached only if all nine lookups succeeded. The cast requires the root to be a
      // LinearLayout, or it throws ClassCastException.
      return new ActivitySettingsBinding((LinearLayout) rootView, appName, llCheckUpdate,
          llFirmwareUpdate, llGuideHint, llLanguage, tvIcp, tvPrivate, tvProtocol, tvVersion);
    }
    // For example, if ll_language is missing while the four views before it exist, id equals
    // R.id.ll_language here, and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
