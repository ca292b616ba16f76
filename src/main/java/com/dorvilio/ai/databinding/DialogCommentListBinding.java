/*
 * Binds the dialog_comment_list layout, a ConstraintLayout root holding nine required descendants.
 * The descendants include a RecyclerView, two AppCompatEditText fields, and a nested
 * ConstraintLayout. Callers either inflate the layout through one of the inflate overloads or pass
 * an existing tree to bind. Both paths share one check: every id must resolve under the root, or
 * bind throws before any binding object is built. The binding only holds references. It sets no
 * listeners, text, or adapters, so configuring the views is left to whoever receives it.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class DialogCommentListBinding implements ViewBinding {
  /**
   * Outer ConstraintLayout returned by getRoot; it is a different object from layoutInput, which
   * is found by id beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bgInput;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final AppCompatTextView btnSend;

  /**
   * Filled from R.id.etInput; tvInput below is a second AppCompatEditText under R.id.tv_input, and
   * the two are separate views.
   */
  @NonNull
  public final AppCompatEditText etInput;

  /**
   * A ConstraintLayout found by id inside the root; bind never treats it as the root.
   */
  @NonNull
  public final ConstraintLayout layoutInput;

  @NonNull
  public final FrameLayout pageStatusView;

  /**
   * bind only locates this RecyclerView; it attaches no adapter or layout manager to it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView tvCommentListTitle;

  @NonNull
  public final AppCompatEditText tvInput;

  /**
   * The argument order must match the order in bind's return statement, because several parameters
   * share a type and a swap would still compile.
   */
  private DialogCommentListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bgInput, @NonNull ImageView btnClose,
      @NonNull AppCompatTextView btnSend, @NonNull AppCompatEditText etInput,
      @NonNull ConstraintLayout layoutInput, @NonNull FrameLayout pageStatusView,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView tvCommentListTitle,
      @NonNull AppCompatEditText tvInput) {
    this.rootView = rootView;
    this.bgInput = bgInput;
    this.btnClose = btnClose;
    this.btnSend = btnSend;
    this.etInput = etInput;
    this.layoutInput = layoutInput;
    this.pageStatusView = pageStatusView;
    this.recyclerView = recyclerView;
    this.tvCommentListTitle = tvCommentListTitle;
    this.tvInput = tvInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommentListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params come from the layout file alone and the view
    // is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params, with attach set to false. The root is then
    // added explicitly when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_comment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommentListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Nine lookups run in field order, and each break lands just past this block. For example, if
    // btnSend and recyclerView are both missing, the check on btnSend fails first; id is then
    // R.id.btnSend, and only that name reaches the message.
    missingId: {
      id = R.id.bg_input;
      FrameLayout bgInput = ViewBindings.findChildViewById(rootView, id);
      if (bgInput == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnSend;
      AppCompatTextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.etInput;
      AppCompatEditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.layout_input;
      ConstraintLayout layoutInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutInput == null) {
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

      id = R.id.tv_comment_list_title;
      AppCompatTextView tvCommentListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentListTitle == null) {
        break missingId;
      }

      id = R.id.tv_input;
      AppCompatEditText tvInput = ViewBindings.findChildViewById(rootView, id);
      if (tvInput == null) {
        break missingId;
      }

      // Reached only when all nine lookups are non-null; the root cast throws ClassCastException
      // if the tree's top view is not a ConstraintLayout.
      return new DialogCommentListBinding((ConstraintLayout) rootView, bgInput, btnClose, btnSend,
          etInput, layoutInput, pageStatusView, recyclerView, tvCommentListTitle, tvInput);
    }
    // id still holds the value set just before the failed lookup, so the name matches the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
