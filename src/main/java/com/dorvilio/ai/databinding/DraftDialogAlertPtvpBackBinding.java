/*
 * Binds the draft_dialog_alert_ptvp_back layout: two text views named for cancel and confirm, a
 * Guideline and two further text views, all under a ConstraintLayout root. inflate builds the tree
 * and delegates to bind. bind resolves the five ids in declaration order and either returns a
 * binding whose fields are all non-null or throws naming the first missing id. No listeners or
 * text are set here; callers act on the public fields.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class DraftDialogAlertPtvpBackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView draftDialogCancel;

  @NonNull
  public final AppCompatTextView draftDialogConfirm;

  /**
   * A Guideline is itself a View, so it is found and held like the other children even though it
   * draws nothing.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatTextView textView2;

  @NonNull
  public final AppCompatTextView textView3;

  /**
   * Only bind calls this, and only after every lookup has returned non-null.
   */
  private DraftDialogAlertPtvpBackBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView draftDialogCancel,
      @NonNull AppCompatTextView draftDialogConfirm, @NonNull Guideline guideline,
      @NonNull AppCompatTextView textView2, @NonNull AppCompatTextView textView3) {
    this.rootView = rootView;
    this.draftDialogCancel = draftDialogCancel;
    this.draftDialogConfirm = draftDialogConfirm;
    this.guideline = guideline;
    this.textView2 = textView2;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DraftDialogAlertPtvpBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DraftDialogAlertPtvpBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build layout params for the root. With
    // attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.draft_dialog_alert_ptvp_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DraftDialogAlertPtvpBackBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.draft_dialog_cancel;
      AppCompatTextView draftDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (draftDialogCancel == null) {
        break missingId;
      }

      id = R.id.draft_dialog_confirm;
      AppCompatTextView draftDialogConfirm = ViewBindings.findChildViewById(rootView, id);
      if (draftDialogConfirm == null) {
        break missingId;
      }

      id = R.id.guideline;
      // A view with this id that is not a Guideline fails the generic cast here with a
      // ClassCastException rather than reaching the null check.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.textView2;
      AppCompatTextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      AppCompatTextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout keeps the narrowed return type of getRoot valid; any
      // other root class throws a ClassCastException.
      return new DraftDialogAlertPtvpBackBinding((ConstraintLayout) rootView, draftDialogCancel,
          draftDialogConfirm, guideline, textView2, textView3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
