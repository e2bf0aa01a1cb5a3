/*
 * Gives typed access to the views of the activity_test_blur layout: two Buttons, two EditTexts and
 * topLayout. inflate builds the tree and calls bind. bind finds each view by id in order and
 * throws at the first one that is absent, so only a complete set reaches the private constructor.
 * The root of the tree must be a LinearLayout.
 */
package com.garnoren.sellevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnoren.sellevio.R;

public final class ActivityTestBlurBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button blurButton;

  @NonNull
  public final EditText editText;

  @NonNull
  public final EditText editText2;

  @NonNull
  public final Button restButton;

  /**
   * Unlike rootView, topLayout is obtained by an id lookup, not by casting the root.
   */
  @NonNull
  public final LinearLayout topLayout;

  private ActivityTestBlurBinding(@NonNull LinearLayout rootView, @NonNull Button blurButton,
      @NonNull EditText editText, @NonNull EditText editText2, @NonNull Button restButton,
      @NonNull LinearLayout topLayout) {
    this.rootView = rootView;
    this.blurButton = blurButton;
    this.editText = editText;
    this.editText2 = editText2;
    this.restButton = restButton;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestBlurBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestBlurBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach, so it returns this layout's root rather than parent.
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_test_blur, parent, false);
    // parent must be non-null here, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestBlurBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.blurButton;
      // The view under blurButton must be a Button or a subclass, or this assignment throws
      // ClassCastException.
      Button blurButton = ViewBindings.findChildViewById(rootView, id);
      if (blurButton == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.editText2;
      EditText editText2 = ViewBindings.findChildViewById(rootView, id);
      if (editText2 == null) {
        break missingId;
      }

      id = R.id.restButton;
      Button restButton = ViewBindings.findChildViewById(rootView, id);
      if (restButton == null) {
        break missingId;
      }

      id = R.id.topLayout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // All five lookups succeeded. Casting the root throws ClassCastException if it is not a
      // LinearLayout.
      return new ActivityTestBlurBinding((LinearLayout) rootView, blurButton, editText, editText2,
          restButton, topLayout);
    }
    // For example, with editText present and editText2 absent, id is R.id.editText2, and its full
    // resource name is what the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
