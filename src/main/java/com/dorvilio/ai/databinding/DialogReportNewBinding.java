/*
 * Binds the dialog_report_new layout, a ConstraintLayout root with five MaterialButtons and one
 * TableLayout, each found once by ID. Either inflate overload builds the tree and passes its root
 * to bind. bind checks the six IDs in a fixed order and either returns an instance whose fields
 * are all non-null or throws NullPointerException naming the first ID it could not find.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.dorvilio.ai.R;

public final class DialogReportNewBinding implements ViewBinding {
  /**
   * Private. getRoot hands it out, and bind obtains it by casting the view it was given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonReportMenuBloody;

  @NonNull
  public final MaterialButton buttonReportMenuFeudal;

  @NonNull
  public final MaterialButton buttonReportMenuPolitical;

  @NonNull
  public final MaterialButton buttonReportMenuPornography;

  @NonNull
  public final MaterialButton buttonReportSubmit;

  /**
   * Typed as TableLayout, so the view bearing this ID must be a TableLayout or bind fails with
   * ClassCastException before any instance exists.
   */
  @NonNull
  public final TableLayout constraintLayoutSelectReportMenu;

  /**
   * Private, so only bind creates instances, and each argument has already passed its null check.
   */
  private DialogReportNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonReportMenuBloody,
      @NonNull MaterialButton buttonReportMenuFeudal,
      @NonNull MaterialButton buttonReportMenuPolitical,
      @NonNull MaterialButton buttonReportMenuPornography,
      @NonNull MaterialButton buttonReportSubmit,
      @NonNull TableLayout constraintLayoutSelectReportMenu) {
    this.rootView = rootView;
    this.buttonReportMenuBloody = buttonReportMenuBloody;
    this.buttonReportMenuFeudal = buttonReportMenuFeudal;
    this.buttonReportMenuPolitical = buttonReportMenuPolitical;
    this.buttonReportMenuPornography = buttonReportMenuPornography;
    this.buttonReportSubmit = buttonReportSubmit;
    this.constraintLayoutSelectReportMenu = constraintLayoutSelectReportMenu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReportNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReportNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in the inflater call. Passing parent still gives the root layout params
    // for that parent type, and the separate addView below needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_report_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReportNewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      // Six lookups run in order and the first null breaks out. With button_report_menu_political
      // missing, id equals R.id.button_report_menu_political and the last three IDs are never
      // searched.
      id = R.id.button_report_menu_bloody;
      MaterialButton buttonReportMenuBloody = ViewBindings.findChildViewById(rootView, id);
      if (buttonReportMenuBloody == null) {
        break missingId;
      }

      id = R.id.button_report_menu_feudal;
      MaterialButton buttonReportMenuFeudal = ViewBindings.findChildViewById(rootView, id);
      if (buttonReportMenuFeudal == null) {
        break missingId;
      }

      id = R.id.button_report_menu_political;
      MaterialButton buttonReportMenuPolitical = ViewBindings.findChildViewById(rootView, id);
      if (buttonReportMenuPolitical == null) {
        break missingId;
      }

      id = R.id.button_report_menu_pornography;
      MaterialButton buttonReportMenuPornography = ViewBindings.findChildViewById(rootView, id);
      if (buttonReportMenuPornography == null) {
        break missingId;
      }

      id = R.id.button_report_submit;
      MaterialButton buttonReportSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonReportSubmit == null) {
        break missingId;
      }

      id = R.id.constraintLayout_select_report_menu;
      TableLayout constraintLayoutSelectReportMenu = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutSelectReportMenu == null) {
        break missingId;
      }

      return new DialogReportNewBinding((ConstraintLayout) rootView, buttonReportMenuBloody,
          buttonReportMenuFeudal, buttonReportMenuPolitical, buttonReportMenuPornography,
          buttonReportSubmit, constraintLayoutSelectReportMenu);
    }
    // Resolves the stored int ID back to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
