/*
 * Binds the item_selected_txt_to_add layout: a ConstraintLayout root holding a Group named
 * group_tip and two text views, tv_1 and tv_2. bind looks up group_tip, then tv_1, then tv_2, and
 * exits on the first miss with id naming it. rlAll is not looked up; it is the root reused under a
 * second name. inflate builds the tree and always finishes in bind.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class ItemSelectedTxtToAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group groupTip;

  /**
   * Same object as rootView; bind assigns the root to both.
   */
  @NonNull
  public final ConstraintLayout rlAll;

  @NonNull
  public final AppCompatTextView tv1;

  @NonNull
  public final AppCompatTextView tv2;

  @NonNull
  public static ItemSelectedTxtToAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectedTxtToAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below, so the inflater only uses parent for layout params.
    View root = inflater.inflate(R.layout.item_selected_txt_to_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private ItemSelectedTxtToAddBinding(@NonNull ConstraintLayout rootView, @NonNull Group groupTip,
      @NonNull ConstraintLayout rlAll, @NonNull AppCompatTextView tv1,
      @NonNull AppCompatTextView tv2) {
    this.rootView = rootView;
    this.groupTip = groupTip;
    this.rlAll = rlAll;
    this.tv1 = tv1;
    this.tv2 = tv2;
  }

  @NonNull
  public static ItemSelectedTxtToAddBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // group_tip is checked first, so if it and the text views are all missing, the message names
      // group_tip.
      id = R.id.group_tip;
      Group groupTip = ViewBindings.findChildViewById(rootView, id);
      if (groupTip == null) {
        break missingId;
      }

      // No id is set for rlAll, since it is taken from the root rather than searched for; a root
      // that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout rlAll = (ConstraintLayout) rootView;

      id = R.id.tv_1;
      AppCompatTextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_2;
      AppCompatTextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      return new ItemSelectedTxtToAddBinding((ConstraintLayout) rootView, groupTip, rlAll, tv1,
          tv2);
    }
    // The message names the first missing id, e.g. "Missing required view with ID:
    // com.dorvilio.ai:id/tv_1".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
