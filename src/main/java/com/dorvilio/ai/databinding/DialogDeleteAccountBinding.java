/*
 * Binds the dialog_delete_account layout, exposing its ConstraintLayout root and seven AppCompat
 * or Material child views, among them an edit text and a button. inflate creates the tree and bind
 * resolves each child by id, constructing the binding only after all seven lookups succeed.
 * Callers read the public fields directly after creation, and since every field is final the
 * references cannot be swapped for other views later.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.dorvilio.ai.R;

public final class DialogDeleteAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnCancel;

  @NonNull
  public final MaterialButton btnDeleteMyAccount;

  @NonNull
  public final AppCompatEditText editDeleteConfirm;

  @NonNull
  public final AppCompatImageView imgWarring;

  @NonNull
  public final AppCompatTextView textDescribe;

  @NonNull
  public final AppCompatTextView textDescribeSubtitle;

  @NonNull
  public final AppCompatTextView textTitle;

  private DialogDeleteAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnCancel, @NonNull MaterialButton btnDeleteMyAccount,
      @NonNull AppCompatEditText editDeleteConfirm, @NonNull AppCompatImageView imgWarring,
      @NonNull AppCompatTextView textDescribe, @NonNull AppCompatTextView textDescribeSubtitle,
      @NonNull AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDeleteMyAccount = btnDeleteMyAccount;
    this.editDeleteConfirm = editDeleteConfirm;
    this.imgWarring = imgWarring;
    this.textDescribe = textDescribe;
    this.textDescribeSubtitle = textDescribeSubtitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below rather than by the inflater, because the inflater would
    // return the parent when attaching and bind must get the layout root.
    View root = inflater.inflate(R.layout.dialog_delete_account, parent, false);
    // A true flag with a null parent throws NullPointerException from addView before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteAccountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      // Each lookup is typed by the variable it is assigned to. If a view with this id exists but
      // is of an incompatible class, the assignment fails with ClassCastException, not the
      // missing-view error.
      AppCompatTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_delete_my_account;
      MaterialButton btnDeleteMyAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteMyAccount == null) {
        break missingId;
      }

      id = R.id.edit_delete_confirm;
      AppCompatEditText editDeleteConfirm = ViewBindings.findChildViewById(rootView, id);
      if (editDeleteConfirm == null) {
        break missingId;
      }

      id = R.id.img_warring;
      AppCompatImageView imgWarring = ViewBindings.findChildViewById(rootView, id);
      if (imgWarring == null) {
        break missingId;
      }

      id = R.id.text_describe;
      AppCompatTextView textDescribe = ViewBindings.findChildViewById(rootView, id);
      if (textDescribe == null) {
        break missingId;
      }

      id = R.id.text_describe_subtitle;
      AppCompatTextView textDescribeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textDescribeSubtitle == null) {
        break missingId;
      }

      id = R.id.text_title;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, and the seven children are stored in the order
      // bind found them.
      return new DialogDeleteAccountBinding((ConstraintLayout) rootView, btnCancel,
          btnDeleteMyAccount, editDeleteConfirm, imgWarring, textDescribe, textDescribeSubtitle,
          textTitle);
    }
    // With the first five views found but text_describe_subtitle absent, id holds
    // R.id.text_describe_subtitle and that resource's name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
