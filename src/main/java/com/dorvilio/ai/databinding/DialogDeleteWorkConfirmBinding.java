/*
 * Binds the dialog_delete_work_confirm layout, exposing its ConstraintLayout root and three
 * AppCompatTextView children. Both inflate overloads end in bind, which resolves the children in a
 * fixed order and only then builds the object. A layout missing any of the three ids produces a
 * NullPointerException naming the first one not found, instead of a binding with null fields.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class DialogDeleteWorkConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvDeleteCancel;

  @NonNull
  public final AppCompatTextView tvDeleteConfirm;

  @NonNull
  public final AppCompatTextView tvDeleteTitle;

  private DialogDeleteWorkConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvDeleteCancel, @NonNull AppCompatTextView tvDeleteConfirm,
      @NonNull AppCompatTextView tvDeleteTitle) {
    this.rootView = rootView;
    this.tvDeleteCancel = tvDeleteCancel;
    this.tvDeleteConfirm = tvDeleteConfirm;
    this.tvDeleteTitle = tvDeleteTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteWorkConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteWorkConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater compute layout params for the root. Leaving attach
    // false keeps the returned view the layout root that bind must receive.
    View root = inflater.inflate(R.layout.dialog_delete_work_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteWorkConfirmBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.tv_delete_cancel;
      // The search covers descendants of rootView only, so a rootView that is not a ViewGroup
      // fails on this first id.
      AppCompatTextView tvDeleteCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteCancel == null) {
        break missingId;
      }

      id = R.id.tv_delete_confirm;
      AppCompatTextView tvDeleteConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteConfirm == null) {
        break missingId;
      }

      id = R.id.tv_delete_title;
      AppCompatTextView tvDeleteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException even when
      // all three children were found.
      return new DialogDeleteWorkConfirmBinding((ConstraintLayout) rootView, tvDeleteCancel,
          tvDeleteConfirm, tvDeleteTitle);
    }
    // For example, with tv_delete_cancel and tv_delete_confirm present and tv_delete_title absent,
    // id was last set to R.id.tv_delete_title and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
