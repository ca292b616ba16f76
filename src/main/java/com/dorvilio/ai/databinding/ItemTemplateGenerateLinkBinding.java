/*
 * Wraps the item_template_generate_link layout: a ConstraintLayout root with seven required
 * children, namely four AppCompatTextViews, one plain View and two RecyclerViews. Both inflate
 * overloads inflate the layout and pass its root to bind. bind looks the seven ids up in a fixed
 * order and either builds the binding through the private constructor or throws on the first id it
 * cannot find. The binding only stores final references; nothing here sets text, adapters or
 * listeners on these views.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class ItemTemplateGenerateLinkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as AppCompatTextView rather than a button, so only TextView methods and View listeners
   * are available on btnCopyPrompt without a cast.
   */
  @NonNull
  public final AppCompatTextView btnCopyPrompt;

  /**
   * A plain View; bind checks only that some view carries item_generate_line, whatever its class.
   */
  @NonNull
  public final View itemGenerateLine;

  /**
   * picRecyclerView and tagRecyclerView are separate lists under separate ids; binding them
   * attaches no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView picRecyclerView;

  @NonNull
  public final RecyclerView tagRecyclerView;

  @NonNull
  public final AppCompatTextView tvStepContent;

  @NonNull
  public final AppCompatTextView tvStepTitle;

  @NonNull
  public final AppCompatTextView tvTemplateDescription;

  private ItemTemplateGenerateLinkBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnCopyPrompt, @NonNull View itemGenerateLine,
      @NonNull RecyclerView picRecyclerView, @NonNull RecyclerView tagRecyclerView,
      @NonNull AppCompatTextView tvStepContent, @NonNull AppCompatTextView tvStepTitle,
      @NonNull AppCompatTextView tvTemplateDescription) {
    this.rootView = rootView;
    this.btnCopyPrompt = btnCopyPrompt;
    this.itemGenerateLine = itemGenerateLine;
    this.picRecyclerView = picRecyclerView;
    this.tagRecyclerView = tagRecyclerView;
    this.tvStepContent = tvStepContent;
    this.tvStepTitle = tvStepTitle;
    this.tvTemplateDescription = tvTemplateDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemplateGenerateLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTemplateGenerateLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams for the root, while attachToRoot false keeps inflate from
    // adding it, so the addView below is the only place the root joins parent.
    View root = inflater.inflate(R.layout.item_template_generate_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose children carry the seven ids. A view of the wrong class under one of
   * them throws ClassCastException at its assignment, not the missing-view message.
   */
  @NonNull
  public static ItemTemplateGenerateLinkBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it for the error.
    int id;
    missingId: {
      // Checks run in this order: btn_copy_prompt, item_generate_line, pic_recycler_view,
      // tag_recycler_view, then the three text ids. If both pic_recycler_view and tv_step_title
      // are missing, only pic_recycler_view is reported.
      id = R.id.btn_copy_prompt;
      AppCompatTextView btnCopyPrompt = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyPrompt == null) {
        break missingId;
      }

      id = R.id.item_generate_line;
      View itemGenerateLine = ViewBindings.findChildViewById(rootView, id);
      if (itemGenerateLine == null) {
        break missingId;
      }

      id = R.id.pic_recycler_view;
      RecyclerView picRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (picRecyclerView == null) {
        break missingId;
      }

      id = R.id.tag_recycler_view;
      RecyclerView tagRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tagRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_step_content;
      AppCompatTextView tvStepContent = ViewBindings.findChildViewById(rootView, id);
      if (tvStepContent == null) {
        break missingId;
      }

      id = R.id.tv_step_title;
      AppCompatTextView tvStepTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStepTitle == null) {
        break missingId;
      }

      id = R.id.tv_template_description;
      AppCompatTextView tvTemplateDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateDescription == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only once all seven lookups have succeeded.
      return new ItemTemplateGenerateLinkBinding((ConstraintLayout) rootView, btnCopyPrompt,
          itemGenerateLine, picRecyclerView, tagRecyclerView, tvStepContent, tvStepTitle,
          tvTemplateDescription);
    }
    // For example, a layout lacking btn_copy_prompt fails with "Missing required view with ID:
    // com.dorvilio.ai:id/btn_copy_prompt", and the ids after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on this path, so callers never hold one with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
