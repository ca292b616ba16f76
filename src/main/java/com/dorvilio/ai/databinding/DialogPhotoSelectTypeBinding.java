/*
 * Binds the dialog_photo_select_type layout, a LinearLayout root holding three text-view buttons,
 * to typed fields. inflate produces the tree and passes it to bind. bind resolves the three
 * buttons in order and either returns the binding or throws naming the first that is missing.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class DialogPhotoSelectTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView btnTypeAlbum;

  @NonNull
  public final AppCompatTextView btnTypeCamera;

  @NonNull
  public final AppCompatTextView btnTypeCancel;

  private DialogPhotoSelectTypeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView btnTypeAlbum, @NonNull AppCompatTextView btnTypeCamera,
      @NonNull AppCompatTextView btnTypeCancel) {
    this.rootView = rootView;
    this.btnTypeAlbum = btnTypeAlbum;
    this.btnTypeCamera = btnTypeCamera;
    this.btnTypeCancel = btnTypeCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhotoSelectTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhotoSelectTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the inflater returns the layout root itself; the addView below
    // runs only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_photo_select_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhotoSelectTypeBinding bind(@NonNull View rootView) {
    // The first view not found breaks out of the block and its ID is reported.
    int id;
    // Lookups run in the order of the three buttons, and the first null ends the block with id
    // still set to that button's ID.
    missingId: {
      id = R.id.btn_type_album;
      AppCompatTextView btnTypeAlbum = ViewBindings.findChildViewById(rootView, id);
      if (btnTypeAlbum == null) {
        break missingId;
      }

      id = R.id.btn_type_camera;
      AppCompatTextView btnTypeCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnTypeCamera == null) {
        break missingId;
      }

      id = R.id.btn_type_cancel;
      AppCompatTextView btnTypeCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnTypeCancel == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so the layout's top element must be one.
      return new DialogPhotoSelectTypeBinding((LinearLayout) rootView, btnTypeAlbum, btnTypeCamera,
          btnTypeCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
