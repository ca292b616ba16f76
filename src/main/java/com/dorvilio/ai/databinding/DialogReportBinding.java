/*
 * Binds the dialog_report layout, a ConstraintLayout root holding thirteen children: six
 * MaterialButtons, a TableLayout, an AppCompatEditText, an AppCompatImageView and four
 * AppCompatTextViews. inflate creates the tree and passes it to bind, which finds each child by ID
 * in alphabetical order of the ID names and stops at the first one that is absent. Success yields
 * an instance whose public final fields are all non-null. Failure throws NullPointerException
 * naming that ID, so removing or renaming any of these IDs in the layout shows up the first time
 * the dialog is bound.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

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

public final class DialogReportBinding implements ViewBinding {
  /**
   * Only reachable through getRoot, which returns it typed as ConstraintLayout so callers need no
   * cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonReportMenuBloody;

  @NonNull
  public final MaterialButton buttonReportMenuFeudal;

  @NonNull
  public final MaterialButton buttonReportMenuOther;

  @NonNull
  public final MaterialButton buttonReportMenuPolitical;

  @NonNull
  public final MaterialButton buttonReportMenuPornography;

  @NonNull
  public final MaterialButton buttonReportSubmit;

  /**
   * Declared as a TableLayout, so the view carrying this ID in the layout must be one or bind
   * fails on a cast.
   */
  @NonNull
  public final TableLayout constraintLayoutSelectReportMenu;

  @NonNull
  public final AppCompatEditText editReportContent;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final AppCompatTextView textContentTitle;

  @NonNull
  public final AppCompatTextView textSelectTitle;

  @NonNull
  public final AppCompatTextView titleReport;

  @NonNull
  public final AppCompatTextView tvTextCount;

  /**
   * Private so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private DialogReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonReportMenuBloody,
      @NonNull MaterialButton buttonReportMenuFeudal,
      @NonNull MaterialButton buttonReportMenuOther,
      @NonNull MaterialButton buttonReportMenuPolitical,
      @NonNull MaterialButton buttonReportMenuPornography,
      @NonNull MaterialButton buttonReportSubmit,
      @NonNull TableLayout constraintLayoutSelectReportMenu,
      @NonNull AppCompatEditText editReportContent, @NonNull AppCompatImageView imgClose,
      @NonNull AppCompatTextView textContentTitle, @NonNull AppCompatTextView textSelectTitle,
      @NonNull AppCompatTextView titleReport, @NonNull AppCompatTextView tvTextCount) {
    this.rootView = rootView;
    this.buttonReportMenuBloody = buttonReportMenuBloody;
    this.buttonReportMenuFeudal = buttonReportMenuFeudal;
    this.buttonReportMenuOther = buttonReportMenuOther;
    this.buttonReportMenuPolitical = buttonReportMenuPolitical;
    this.buttonReportMenuPornography = buttonReportMenuPornography;
    this.buttonReportSubmit = buttonReportSubmit;
    this.constraintLayoutSelectReportMenu = constraintLayoutSelectReportMenu;
    this.editReportContent = editReportContent;
    this.imgClose = imgClose;
    this.textContentTitle = textContentTitle;
    this.textSelectTitle = textSelectTitle;
    this.titleReport = titleReport;
    this.tvTextCount = tvTextCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes have no container to produce
    // layout params from and are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params because attach is false here. Attaching happens in the
    // branch below, which dereferences parent.
    View root = inflater.inflate(R.layout.dialog_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReportBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      // Thirteen lookups follow in alphabetical ID order. A missing img_close, ninth in line, ends
      // the block with id at R.id.img_close after eight lookups succeeded, and the four text views
      // are never searched.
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

      id = R.id.button_report_menu_other;
      MaterialButton buttonReportMenuOther = ViewBindings.findChildViewById(rootView, id);
      if (buttonReportMenuOther == null) {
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
      // findChildViewById infers its type from this assignment, so a view of another class under
      // this ID throws ClassCastException here instead of reaching the missing-ID message.
      TableLayout constraintLayoutSelectReportMenu = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutSelectReportMenu == null) {
        break missingId;
      }

      id = R.id.edit_report_content;
      AppCompatEditText editReportContent = ViewBindings.findChildViewById(rootView, id);
      if (editReportContent == null) {
        break missingId;
      }

      id = R.id.img_close;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.text_content_title;
      AppCompatTextView textContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (textContentTitle == null) {
        break missingId;
      }

      id = R.id.text_select_title;
      AppCompatTextView textSelectTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSelectTitle == null) {
        break missingId;
      }

      id = R.id.title_report;
      AppCompatTextView titleReport = ViewBindings.findChildViewById(rootView, id);
      if (titleReport == null) {
        break missingId;
      }

      id = R.id.tv_text_count;
      AppCompatTextView tvTextCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTextCount == null) {
        break missingId;
      }

      // Every local is non-null here. The cast requires rootView itself to be a ConstraintLayout,
      // which the lookups never check.
      return new DialogReportBinding((ConstraintLayout) rootView, buttonReportMenuBloody,
          buttonReportMenuFeudal, buttonReportMenuOther, buttonReportMenuPolitical,
          buttonReportMenuPornography, buttonReportSubmit, constraintLayoutSelectReportMenu,
          editReportContent, imgClose, textContentTitle, textSelectTitle, titleReport,
          tvTextCount);
    }
    // getResourceName returns the package:type/entry form, so the message ends with something like
    // id/img_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
