/*
 * Inflates the dialog_sheet_trade_info layout and keeps final references to its ConstraintLayout
 * root and six child views, so callers avoid repeated ID lookups. Both inflate overloads end in
 * bind. bind looks up every child in a fixed order and calls the private constructor only once all
 * are found. Otherwise it throws, so no partly filled binding ever exists.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class DialogSheetTradeInfoBinding implements ViewBinding {
  /**
   * Private and returned by getRoot, as the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnTradeInfo;

  @NonNull
  public final AppCompatImageView imgDetails;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView textCredits;

  @NonNull
  public final AppCompatTextView textCreditsRemaining;

  @NonNull
  public final View viewLine;

  private DialogSheetTradeInfoBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatImageView btnTradeInfo, @NonNull final AppCompatImageView imgDetails,
      @NonNull final RecyclerView recyclerView, @NonNull final AppCompatTextView textCredits,
      @NonNull final AppCompatTextView textCreditsRemaining, @NonNull final View viewLine) {
    this.rootView = rootView;
    this.btnTradeInfo = btnTradeInfo;
    this.imgDetails = imgDetails;
    this.recyclerView = recyclerView;
    this.textCredits = textCredits;
    this.textCreditsRemaining = textCreditsRemaining;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSheetTradeInfoBinding inflate(@NonNull final LayoutInflater inflater) {
    // A null parent with false leaves the root detached and without parent layout params, so the
    // caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSheetTradeInfoBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot is always false so inflate returns the layout root itself, while a non-null
    // parent still supplies its layout params. With attachToParent true, parent must be non-null
    // or addView throws.
    final View root = inflater.inflate(R.layout.dialog_sheet_trade_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSheetTradeInfoBinding bind(@NonNull final View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before the lookup, so breaking out leaves id naming the first
    // missing view. For example, if btn_trade_info and img_details exist but recyclerView does
    // not, id is R.id.recyclerView at the throw.
    missingId: {
      id = R.id.btn_trade_info;
      AppCompatImageView btnTradeInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnTradeInfo == null) {
        break missingId;
      }

      id = R.id.img_details;
      AppCompatImageView imgDetails = ViewBindings.findChildViewById(rootView, id);
      if (imgDetails == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_credits;
      AppCompatTextView textCredits = ViewBindings.findChildViewById(rootView, id);
      if (textCredits == null) {
        break missingId;
      }

      id = R.id.text_credits_remaining;
      AppCompatTextView textCreditsRemaining = ViewBindings.findChildViewById(rootView, id);
      if (textCreditsRemaining == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast fails with ClassCastException unless
      // the passed view is a ConstraintLayout.
      return new DialogSheetTradeInfoBinding((ConstraintLayout) rootView, btnTradeInfo, imgDetails,
          recyclerView, textCredits, textCreditsRemaining, viewLine);
    }
    // Turns the numeric ID into its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
