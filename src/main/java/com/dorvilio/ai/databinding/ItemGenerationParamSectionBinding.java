/*
 * Gives typed access to the item_generation_param_section layout, a LinearLayout with a section
 * title and a RecyclerView. Inflation and direct binding both finish in bind, which requires both
 * children to exist. If one is missing, bind throws with that view's resource name.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class ItemGenerationParamSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the view reference is captured here. No adapter or layout manager is set, so the caller
   * must configure the list before it can show items.
   */
  @NonNull
  public final RecyclerView rvSectionList;

  @NonNull
  public final TextView tvSectionTitle;

  private ItemGenerationParamSectionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvSectionList, @NonNull TextView tvSectionTitle) {
    this.rootView = rootView;
    this.rvSectionList = rvSectionList;
    this.tvSectionTitle = tvSectionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGenerationParamSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGenerationParamSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. When attachment is requested it happens through
    // addView, so bind sees the same root either way.
    View root = inflater.inflate(R.layout.item_generation_param_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGenerationParamSectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Checked first, so a layout missing both children reports rv_section_list.
      id = R.id.rv_section_list;
      RecyclerView rvSectionList = ViewBindings.findChildViewById(rootView, id);
      if (rvSectionList == null) {
        break missingId;
      }

      id = R.id.tv_section_title;
      TextView tvSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionTitle == null) {
        break missingId;
      }

      return new ItemGenerationParamSectionBinding((LinearLayout) rootView, rvSectionList,
          tvSectionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
