/*
 * Binds the item_view_replies layout, holding its ConstraintLayout root and five required
 * children: an arrow image, two LinearLayout containers, a ProgressBar and a reply-count text
 * view. The inflate overloads create the tree and forward it to bind. bind resolves each child by
 * id in a fixed order and builds the binding only when all five are found. Otherwise it throws a
 * NullPointerException naming the first missing id. The fields are final and refer to the live
 * views under getRoot.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class ItemViewRepliesBinding implements ViewBinding {
  /**
   * The view passed to bind; returned by getRoot with the ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView arrow1;

  /**
   * llHide and llViewReplies share the LinearLayout type, so a swapped id in the layout would
   * still bind without error; only the id decides which field gets which view.
   */
  @NonNull
  public final LinearLayout llHide;

  @NonNull
  public final LinearLayout llViewReplies;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView tvReplyCount;

  private ItemViewRepliesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView arrow1, @NonNull LinearLayout llHide,
      @NonNull LinearLayout llViewReplies, @NonNull ProgressBar progressBar,
      @NonNull AppCompatTextView tvReplyCount) {
    this.rootView = rootView;
    this.arrow1 = arrow1;
    this.llHide = llHide;
    this.llViewReplies = llViewReplies;
    this.progressBar = progressBar;
    this.tvReplyCount = tvReplyCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false), producing a detached view with no parent layout
   * parameters.
   */
  @NonNull
  public static ItemViewRepliesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout parameters during inflation; attachment is done separately through
   * addView, which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static ItemViewRepliesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_view_replies, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewRepliesBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id, which is reported in the exception.
    int id;
    // id is updated before every lookup, so a break leaves it on the absent view. If arrow_1 and
    // ll_hide exist but ll_view_replies does not, the exception names ll_view_replies and the
    // progress bar and count are never searched.
    missingId: {
      id = R.id.arrow_1;
      AppCompatImageView arrow1 = ViewBindings.findChildViewById(rootView, id);
      if (arrow1 == null) {
        break missingId;
      }

      id = R.id.ll_hide;
      LinearLayout llHide = ViewBindings.findChildViewById(rootView, id);
      if (llHide == null) {
        break missingId;
      }

      id = R.id.ll_view_replies;
      LinearLayout llViewReplies = ViewBindings.findChildViewById(rootView, id);
      if (llViewReplies == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_reply_count;
      AppCompatTextView tvReplyCount = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyCount == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a layout with another root type throws a
      // ClassCastException here.
      return new ItemViewRepliesBinding((ConstraintLayout) rootView, arrow1, llHide, llViewReplies,
          progressBar, tvReplyCount);
    }
    // Turns the remaining id into a package:id/entry string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
