/*
 * Holds typed references to the root and six child views of the
 * dialog_custom_camera_permission_denied layout. Both inflate overloads build the view tree and
 * hand its root to bind. bind looks up each child by id in a fixed order and builds the binding
 * only when all six are found. A caller with an existing tree can call bind directly, and either
 * way a missing child ends in NullPointerException rather than a partly filled binding.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class DialogCustomCameraPermissionDeniedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnGiveAccess;

  @NonNull
  public final TextView btnRefuse;

  @NonNull
  public final ImageView ivPermissionLogo;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final TextView tvPermissionTitle;

  @NonNull
  public final View viewDivider;

  /**
   * Private, so bind is the only way to create an instance, and every field has passed its null
   * check before the object exists.
   */
  private DialogCustomCameraPermissionDeniedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnGiveAccess, @NonNull TextView btnRefuse,
      @NonNull ImageView ivPermissionLogo, @NonNull LinearLayout llButtons,
      @NonNull TextView tvPermissionTitle, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.btnGiveAccess = btnGiveAccess;
    this.btnRefuse = btnRefuse;
    this.ivPermissionLogo = ivPermissionLogo;
    this.llButtons = llButtons;
    this.tvPermissionTitle = tvPermissionTitle;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomCameraPermissionDeniedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomCameraPermissionDeniedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create fitting layout params for the root.
    // Attachment stays false here because inflating with true would return the parent instead of
    // the layout root that bind needs.
    View root = inflater.inflate(R.layout.dialog_custom_camera_permission_denied, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomCameraPermissionDeniedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.btn_give_access;
      // findChildViewById searches the descendants of rootView, not rootView itself. If rootView
      // is not a ViewGroup nothing is found and btn_give_access is reported missing.
      TextView btnGiveAccess = ViewBindings.findChildViewById(rootView, id);
      if (btnGiveAccess == null) {
        break missingId;
      }

      id = R.id.btn_refuse;
      TextView btnRefuse = ViewBindings.findChildViewById(rootView, id);
      if (btnRefuse == null) {
        break missingId;
      }

      id = R.id.iv_permission_logo;
      ImageView ivPermissionLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivPermissionLogo == null) {
        break missingId;
      }

      id = R.id.ll_buttons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.tv_permission_title;
      TextView tvPermissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionTitle == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      return new DialogCustomCameraPermissionDeniedBinding((ConstraintLayout) rootView, btnGiveAccess,
          btnRefuse, ivPermissionLogo, llButtons, tvPermissionTitle, viewDivider);
    }
    // Reached only through a break, so id is the first lookup that failed. For example, with
    // btn_give_access present and btn_refuse absent, the message ends in the full
    // package:id/btn_refuse resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
