/*
 * Binds the dialog_template_generate_link_new layout and exposes only its page status FrameLayout
 * and its RecyclerView besides the ConstraintLayout root. Both inflate overloads end in bind. bind
 * checks the two ids in order and throws a NullPointerException naming the first one missing
 * before any instance is built.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class DialogTemplateGenerateLinkNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout pageStatusView;

  @NonNull
  public final RecyclerView recyclerView;

  private DialogTemplateGenerateLinkNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout pageStatusView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.pageStatusView = pageStatusView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTemplateGenerateLinkNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTemplateGenerateLinkNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by inflate itself; addView below does it, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_template_generate_link_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTemplateGenerateLinkNewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // With two lookups, id is R.id.page_status_view if the first fails, and R.id.recyclerView only
    // if the first succeeds and the second fails. When the first fails, the recycler is never
    // searched.
    missingId: {
      id = R.id.page_status_view;
      FrameLayout pageStatusView = ViewBindings.findChildViewById(rootView, id);
      if (pageStatusView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new DialogTemplateGenerateLinkNewBinding((ConstraintLayout) rootView, pageStatusView,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
