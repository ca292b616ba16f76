/*
 * Binds the dialog_public_terms layout, a ConstraintLayout root with four AppCompatTextView
 * children that are looked up once by ID and kept in final fields. Both inflate overloads build
 * the tree and pass its root to bind, and bind can also be called on a tree inflated elsewhere. An
 * instance exists only when every child was found, so no field is ever null.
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

public final class DialogPublicTermsBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which returns the same view on every call.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView textAgree;

  @NonNull
  public final AppCompatTextView textDisagree;

  @NonNull
  public final AppCompatTextView textPublicTerms;

  @NonNull
  public final AppCompatTextView textPublicTermsContent;

  private DialogPublicTermsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView textAgree, @NonNull AppCompatTextView textDisagree,
      @NonNull AppCompatTextView textPublicTerms,
      @NonNull AppCompatTextView textPublicTermsContent) {
    this.rootView = rootView;
    this.textAgree = textAgree;
    this.textDisagree = textDisagree;
    this.textPublicTerms = textPublicTerms;
    this.textPublicTermsContent = textPublicTermsContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPublicTermsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's own
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPublicTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the parent only supplies layout params. The add below does
    // the attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_public_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPublicTermsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss. With text_disagree absent, id still
      // holds R.id.text_disagree at the throw, and text_public_terms is never searched.
      id = R.id.text_agree;
      AppCompatTextView textAgree = ViewBindings.findChildViewById(rootView, id);
      if (textAgree == null) {
        break missingId;
      }

      id = R.id.text_disagree;
      AppCompatTextView textDisagree = ViewBindings.findChildViewById(rootView, id);
      if (textDisagree == null) {
        break missingId;
      }

      id = R.id.text_public_terms;
      AppCompatTextView textPublicTerms = ViewBindings.findChildViewById(rootView, id);
      if (textPublicTerms == null) {
        break missingId;
      }

      id = R.id.text_public_terms_content;
      AppCompatTextView textPublicTermsContent = ViewBindings.findChildViewById(rootView, id);
      if (textPublicTermsContent == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast needs rootView itself to be a
      // ConstraintLayout.
      return new DialogPublicTermsBinding((ConstraintLayout) rootView, textAgree, textDisagree,
          textPublicTerms, textPublicTermsContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
