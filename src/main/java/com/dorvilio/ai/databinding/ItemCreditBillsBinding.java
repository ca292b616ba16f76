/*
 * Binds the item_credit_bills layout, whose root is a ConstraintLayout, to three required text
 * views. Both inflate overloads end in bind. It finds each child by id in order and builds the
 * binding only when all three exist. Otherwise it throws a NullPointerException naming the first
 * absent id.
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

public final class ItemCreditBillsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView textCreditsChanges;

  @NonNull
  public final AppCompatTextView textTitle;

  @NonNull
  public final AppCompatTextView textUploadTime;

  private ItemCreditBillsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView textCreditsChanges, @NonNull AppCompatTextView textTitle,
      @NonNull AppCompatTextView textUploadTime) {
    this.rootView = rootView;
    this.textCreditsChanges = textCreditsChanges;
    this.textTitle = textTitle;
    this.textUploadTime = textUploadTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreditBillsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreditBillsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout params; attaching happens
    // in the next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_credit_bills, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreditBillsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Three lookups in order; if text_title and text_upload_time are both missing, the second
    // breaks with id set to text_title, which is the name reported.
    missingId: {
      id = R.id.text_credits_changes;
      AppCompatTextView textCreditsChanges = ViewBindings.findChildViewById(rootView, id);
      if (textCreditsChanges == null) {
        break missingId;
      }

      id = R.id.text_title;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.text_upload_time;
      AppCompatTextView textUploadTime = ViewBindings.findChildViewById(rootView, id);
      if (textUploadTime == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other type throws ClassCastException after
      // the three children were found.
      return new ItemCreditBillsBinding((ConstraintLayout) rootView, textCreditsChanges, textTitle,
          textUploadTime);
    }
    // Only reached by a break, so id always holds one of the three ids checked above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
