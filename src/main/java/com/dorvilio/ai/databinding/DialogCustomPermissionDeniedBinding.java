/*
 * Binds the dialog_custom_permission_denied layout to one object that exposes its ConstraintLayout
 * root and six typed child views with the same ids and types as the camera variant. Inflation
 * always funnels into bind. bind resolves every child before construction, so a returned binding
 * never holds a null view, and a layout lacking any id fails at once with a named error.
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

public final class DialogCustomPermissionDeniedBinding implements ViewBinding {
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

  private DialogCustomPermissionDeniedBinding(@NonNull ConstraintLayout rootView,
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
  public static DialogCustomPermissionDeniedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root is left detached and has no parent-derived layout
    // params until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomPermissionDeniedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout root. Adding it to the
    // parent afterwards gives the same attachment while bind still receives the right view.
    View root = inflater.inflate(R.layout.dialog_custom_permission_denied, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomPermissionDeniedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.btn_give_access;
      // Lookups run in declaration order, and that order decides which id the error names when
      // several are missing.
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

      // The cast assumes the view given to bind is the ConstraintLayout root of this layout.
      // Passing any other view type that happens to contain these ids throws ClassCastException
      // here.
      return new DialogCustomPermissionDeniedBinding((ConstraintLayout) rootView, btnGiveAccess,
          btnRefuse, ivPermissionLogo, llButtons, tvPermissionTitle, viewDivider);
    }
    // getResourceName turns the failing int id back into a readable name for the message. That
    // lookup relies on id being a real resource, which holds because id is only ever set from R.id
    // constants.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
