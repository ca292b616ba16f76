/*
 * Binds item_plan_compare, whose root is a TableRow, to three text views and two image views.
 * inflate builds the tree and calls bind, which looks up the five children in a fixed order and
 * passes them with the row to the private constructor. The first missing child stops the lookups
 * and is reported in a NullPointerException. Unlike the other bindings here, getRoot and the root
 * cast use TableRow rather than ConstraintLayout.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class ItemPlanCompareBinding implements ViewBinding {
  /**
   * Typed as TableRow, so the layout's top view must be a TableRow, or the cast in bind throws
   * ClassCastException.
   */
  @NonNull
  private final TableRow rootView;

  /**
   * Only ivColumn2 and ivColumn3 are bound as images, while text views cover tvColumn1 to
   * tvColumn3; bind requires all five.
   */
  @NonNull
  public final ImageView ivColumn2;

  @NonNull
  public final ImageView ivColumn3;

  @NonNull
  public final TextView tvColumn1;

  @NonNull
  public final TextView tvColumn2;

  @NonNull
  public final TextView tvColumn3;

  private ItemPlanCompareBinding(@NonNull TableRow rootView, @NonNull ImageView ivColumn2,
      @NonNull ImageView ivColumn3, @NonNull TextView tvColumn1, @NonNull TextView tvColumn2,
      @NonNull TextView tvColumn3) {
    this.rootView = rootView;
    this.ivColumn2 = ivColumn2;
    this.ivColumn3 = ivColumn3;
    this.tvColumn1 = tvColumn1;
    this.tvColumn2 = tvColumn2;
    this.tvColumn3 = tvColumn3;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlanCompareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlanCompareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the row itself; a non-null parent still
    // supplies its layout params, and attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_plan_compare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlanCompareBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      // The order is iv_column_2, then iv_column_3, then the text views, so if iv_column_3 and
      // tv_column_1 were both missing, only iv_column_3 would be named.
      id = R.id.iv_column_2;
      ImageView ivColumn2 = ViewBindings.findChildViewById(rootView, id);
      if (ivColumn2 == null) {
        break missingId;
      }

      id = R.id.iv_column_3;
      ImageView ivColumn3 = ViewBindings.findChildViewById(rootView, id);
      if (ivColumn3 == null) {
        break missingId;
      }

      id = R.id.tv_column_1;
      TextView tvColumn1 = ViewBindings.findChildViewById(rootView, id);
      if (tvColumn1 == null) {
        break missingId;
      }

      id = R.id.tv_column_2;
      TextView tvColumn2 = ViewBindings.findChildViewById(rootView, id);
      if (tvColumn2 == null) {
        break missingId;
      }

      id = R.id.tv_column_3;
      TextView tvColumn3 = ViewBindings.findChildViewById(rootView, id);
      if (tvColumn3 == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null.
      return new ItemPlanCompareBinding((TableRow) rootView, ivColumn2, ivColumn3, tvColumn1,
          tvColumn2, tvColumn3);
    }
    // For example "com.dorvilio.ai:id/tv_column_1" when the first text column is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before any instance exists, so no caller gets a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
