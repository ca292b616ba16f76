/*
 * Binds the item_home_template_list layout, a ConstraintLayout holding a BounceRecyclerView, tag
 * views and two text views, to six typed fields. inflate builds the tree from the resource, can
 * attach it, and always ends in bind. bind finds each child by id in order and passes all of them
 * to the private constructor. The first one missing ends binding with a NullPointerException
 * naming its id.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.ui.main.widget.HomeTemplateTagTextView;
import com.dorvilio.ai.view.BounceRecyclerView;

/**
 * Fields are public final and set only in the constructor, so each binding keeps the same views
 * for its whole life.
 */
public final class ItemHomeTemplateListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BounceRecyclerView rvTemplateList;

  @NonNull
  public final TextView tagDivider;

  @NonNull
  public final ImageView tagIcon;

  @NonNull
  public final HomeTemplateTagTextView tagText;

  @NonNull
  public final AppCompatTextView tvShowAll;

  @NonNull
  public final AppCompatTextView tvTemplateGroupName;

  /**
   * Private, so the only way to get an instance is through bind or the inflate methods that call
   * it.
   */
  private ItemHomeTemplateListBinding(@NonNull ConstraintLayout rootView,
      @NonNull BounceRecyclerView rvTemplateList, @NonNull TextView tagDivider,
      @NonNull ImageView tagIcon, @NonNull HomeTemplateTagTextView tagText,
      @NonNull AppCompatTextView tvShowAll, @NonNull AppCompatTextView tvTemplateGroupName) {
    this.rootView = rootView;
    this.rvTemplateList = rvTemplateList;
    this.tagDivider = tagDivider;
    this.tagIcon = tagIcon;
    this.tagText = tagText;
    this.tvShowAll = tvShowAll;
    this.tvTemplateGroupName = tvTemplateGroupName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeTemplateListBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves parent null and attach false, so the list item is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeTemplateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false here, a parent only supplies layout params; the addView below does the
    // attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_home_template_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeTemplateListBinding bind(@NonNull View rootView) {
    // The first child that is not found breaks out with its id, which is then reported.
    int id;
    missingId: {
      // rv_template_list is checked first, so it is reported ahead of any later missing view.
      id = R.id.rv_template_list;
      BounceRecyclerView rvTemplateList = ViewBindings.findChildViewById(rootView, id);
      if (rvTemplateList == null) {
        break missingId;
      }

      id = R.id.tagDivider;
      // Requested as TextView; a view with this id of an unrelated class throws ClassCastException
      // instead of reaching the null check.
      TextView tagDivider = ViewBindings.findChildViewById(rootView, id);
      if (tagDivider == null) {
        break missingId;
      }

      id = R.id.tagIcon;
      ImageView tagIcon = ViewBindings.findChildViewById(rootView, id);
      if (tagIcon == null) {
        break missingId;
      }

      id = R.id.tagText;
      // The custom HomeTemplateTagTextView type must match the view declared in the layout, or the
      // typed lookup fails.
      HomeTemplateTagTextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      id = R.id.tv_show_all;
      AppCompatTextView tvShowAll = ViewBindings.findChildViewById(rootView, id);
      if (tvShowAll == null) {
        break missingId;
      }

      id = R.id.tv_template_group_name;
      AppCompatTextView tvTemplateGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateGroupName == null) {
        break missingId;
      }

      // All six children were found; the root must be a ConstraintLayout for the cast to succeed.
      return new ItemHomeTemplateListBinding((ConstraintLayout) rootView, rvTemplateList,
          tagDivider, tagIcon, tagText, tvShowAll, tvTemplateGroupName);
    }
    // For a missing tv_show_all, the four earlier lookups passed and id holds R.id.tv_show_all,
    // whose name the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
