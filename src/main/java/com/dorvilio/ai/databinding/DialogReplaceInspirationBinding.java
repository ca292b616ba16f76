/*
 * Binds the dialog_replace_inspiration layout, a ConstraintLayout root holding three
 * AppCompatTextView children found once by ID. The inflate overloads create the tree and hand it
 * to bind. bind returns an instance only when all three children exist, and otherwise throws
 * naming the first missing ID.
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

public final class DialogReplaceInspirationBinding implements ViewBinding {
  /**
   * Returned as-is by getRoot. bind sets it by casting the passed view, so the layout root must be
   * a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView textCancel;

  @NonNull
  public final AppCompatTextView textReplace;

  @NonNull
  public final AppCompatTextView textTitle;

  private DialogReplaceInspirationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView textCancel, @NonNull AppCompatTextView textReplace,
      @NonNull AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.textCancel = textCancel;
    this.textReplace = textReplace;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReplaceInspirationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReplaceInspirationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false yields layout params suited to that parent without adding
    // the view. The manual addView then requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_replace_inspiration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReplaceInspirationBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.text_cancel;
      AppCompatTextView textCancel = ViewBindings.findChildViewById(rootView, id);
      if (textCancel == null) {
        break missingId;
      }

      // Reached only after text_cancel was found. If text_replace is missing, id keeps
      // R.id.text_replace and the message names it.
      id = R.id.text_replace;
      AppCompatTextView textReplace = ViewBindings.findChildViewById(rootView, id);
      if (textReplace == null) {
        break missingId;
      }

      id = R.id.text_title;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new DialogReplaceInspirationBinding((ConstraintLayout) rootView, textCancel,
          textReplace, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
