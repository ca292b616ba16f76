/*
 * Binds the views of the dialog_template_generate_link layout to ten typed, non-null fields under
 * a ConstraintLayout root. Both inflate overloads inflate the layout and pass it to bind. bind
 * looks up each child id in a fixed order and throws a NullPointerException naming the first id it
 * cannot find. Only after that does it call the private constructor, so no instance exists with a
 * null field.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class DialogTemplateGenerateLinkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bgRecreate;

  @NonNull
  public final ImageView btnClose;

  /**
   * Typed only as View, so callers need a cast to use any subclass methods.
   */
  @NonNull
  public final View btnRecreate;

  /**
   * Typed as a LinearLayout container.
   */
  @NonNull
  public final LinearLayout ivWinkTag;

  @NonNull
  public final FrameLayout pageStatusView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView tvPeopleCount;

  @NonNull
  public final AppCompatTextView tvRecreate;

  @NonNull
  public final AppCompatTextView tvTemplateName;

  private DialogTemplateGenerateLinkBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bgRecreate, @NonNull ImageView btnClose, @NonNull View btnRecreate,
      @NonNull LinearLayout ivWinkTag, @NonNull FrameLayout pageStatusView,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView title,
      @NonNull AppCompatTextView tvPeopleCount, @NonNull AppCompatTextView tvRecreate,
      @NonNull AppCompatTextView tvTemplateName) {
    this.rootView = rootView;
    this.bgRecreate = bgRecreate;
    this.btnClose = btnClose;
    this.btnRecreate = btnRecreate;
    this.ivWinkTag = ivWinkTag;
    this.pageStatusView = pageStatusView;
    this.recyclerView = recyclerView;
    this.title = title;
    this.tvPeopleCount = tvPeopleCount;
    this.tvRecreate = tvRecreate;
    this.tvTemplateName = tvTemplateName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTemplateGenerateLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attach, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTemplateGenerateLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the explicit addView below does the attach. A null parent with
    // attachToParent true makes that call throw.
    View root = inflater.inflate(R.layout.dialog_template_generate_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTemplateGenerateLinkBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // The search order matters for the error. If tv_people_count is absent, the first seven
    // lookups succeed, id holds R.id.tv_people_count at the break, and tv_recreate and
    // tv_template_name are never searched.
    missingId: {
      id = R.id.bg_recreate;
      ConstraintLayout bgRecreate = ViewBindings.findChildViewById(rootView, id);
      if (bgRecreate == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_recreate;
      View btnRecreate = ViewBindings.findChildViewById(rootView, id);
      if (btnRecreate == null) {
        break missingId;
      }

      id = R.id.iv_wink_tag;
      LinearLayout ivWinkTag = ViewBindings.findChildViewById(rootView, id);
      if (ivWinkTag == null) {
        break missingId;
      }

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

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_people_count;
      AppCompatTextView tvPeopleCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPeopleCount == null) {
        break missingId;
      }

      id = R.id.tv_recreate;
      AppCompatTextView tvRecreate = ViewBindings.findChildViewById(rootView, id);
      if (tvRecreate == null) {
        break missingId;
      }

      id = R.id.tv_template_name;
      AppCompatTextView tvTemplateName = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateName == null) {
        break missingId;
      }

      // Reached only when all ten lookups are non-null; the cast throws ClassCastException if the
      // inflated root is not a ConstraintLayout.
      return new DialogTemplateGenerateLinkBinding((ConstraintLayout) rootView, bgRecreate, btnClose,
          btnRecreate, ivWinkTag, pageStatusView, recyclerView, title, tvPeopleCount, tvRecreate,
          tvTemplateName);
    }
    // The message names the one id left in id, not every missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
