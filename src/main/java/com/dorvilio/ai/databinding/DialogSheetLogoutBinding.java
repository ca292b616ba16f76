/*
 * Gives callers typed references to the views of the dialog_sheet_logout layout, so they don't
 * have to look each one up themselves. Each inflate overload builds the view tree and passes its
 * root to bind. bind checks the seven child IDs in a fixed order. It then either calls the private
 * constructor or throws a NullPointerException that names the first ID it could not find.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class DialogSheetLogoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgLogout;

  @NonNull
  public final AppCompatImageView imgSetting;

  @NonNull
  public final ConstraintLayout layoutLogout;

  @NonNull
  public final ConstraintLayout layoutSetting;

  @NonNull
  public final AppCompatTextView textLogout;

  @NonNull
  public final AppCompatTextView textSetting;

  @NonNull
  public final View viewLine;

  /**
   * Private, so an instance comes only from bind, and only after every lookup has returned a
   * non-null view.
   */
  private DialogSheetLogoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgLogout, @NonNull AppCompatImageView imgSetting,
      @NonNull ConstraintLayout layoutLogout, @NonNull ConstraintLayout layoutSetting,
      @NonNull AppCompatTextView textLogout, @NonNull AppCompatTextView textSetting,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.imgLogout = imgLogout;
    this.imgSetting = imgSetting;
    this.layoutLogout = layoutLogout;
    this.layoutSetting = layoutSetting;
    this.textLogout = textLogout;
    this.textSetting = textSetting;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSheetLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout_ attributes do not become layout params; the
    // caller decides where the view goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSheetLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the call returns the layout root itself; parent
    // only supplies layout params, and any attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_sheet_logout, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSheetLogoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so when a lookup returns null and control leaves the block,
      // id still holds the ID that failed.
      id = R.id.img_logout;
      AppCompatImageView imgLogout = ViewBindings.findChildViewById(rootView, id);
      if (imgLogout == null) {
        break missingId;
      }

      id = R.id.img_setting;
      AppCompatImageView imgSetting = ViewBindings.findChildViewById(rootView, id);
      if (imgSetting == null) {
        break missingId;
      }

      id = R.id.layout_logout;
      ConstraintLayout layoutLogout = ViewBindings.findChildViewById(rootView, id);
      if (layoutLogout == null) {
        break missingId;
      }

      id = R.id.layout_setting;
      ConstraintLayout layoutSetting = ViewBindings.findChildViewById(rootView, id);
      if (layoutSetting == null) {
        break missingId;
      }

      id = R.id.text_logout;
      AppCompatTextView textLogout = ViewBindings.findChildViewById(rootView, id);
      if (textLogout == null) {
        break missingId;
      }

      id = R.id.text_setting;
      AppCompatTextView textSetting = ViewBindings.findChildViewById(rootView, id);
      if (textSetting == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The root is cast here; a root that is not a ConstraintLayout throws ClassCastException
      // even though every lookup succeeded.
      return new DialogSheetLogoutBinding((ConstraintLayout) rootView, imgLogout, imgSetting,
          layoutLogout, layoutSetting, textLogout, textSetting, viewLine);
    }
    // Example: if img_logout is found but img_setting is not, id holds R.id.img_setting and the
    // message ends in a resource name of the form package:id/img_setting.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
