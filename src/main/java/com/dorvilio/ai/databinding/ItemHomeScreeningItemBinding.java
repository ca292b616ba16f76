/*
 * Binds the item_home_screening_item layout to typed fields. The root LinearLayout is exposed
 * twice: as the private root returned by getRoot and as the public llItemSupplierScreeningItem
 * field. inflate builds the tree, attaches it when asked, and calls bind. bind looks up the two
 * remaining children and throws a NullPointerException naming the first id that is missing.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class ItemHomeScreeningItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView, since bind assigns both from the root; it is not looked up
   * as a child.
   */
  @NonNull
  public final LinearLayout llItemSupplierScreeningItem;

  @NonNull
  public final AppCompatImageView tabBadge;

  @NonNull
  public final AppCompatTextView tvItemScreeningItem;

  private ItemHomeScreeningItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llItemSupplierScreeningItem, @NonNull AppCompatImageView tabBadge,
      @NonNull AppCompatTextView tvItemScreeningItem) {
    this.rootView = rootView;
    this.llItemSupplierScreeningItem = llItemSupplierScreeningItem;
    this.tabBadge = tabBadge;
    this.tvItemScreeningItem = tvItemScreeningItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeScreeningItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned row is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeScreeningItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent; the inflater itself never attaches.
    View root = inflater.inflate(R.layout.item_home_screening_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeScreeningItemBinding bind(@NonNull View rootView) {
    // The first child that is not found breaks out with its id, which is then reported.
    int id;
    missingId: {
      // The root itself serves as this view, so no lookup or null check is needed; a root that is
      // not a LinearLayout throws ClassCastException here.
      LinearLayout llItemSupplierScreeningItem = (LinearLayout) rootView;

      // The first real lookup; the error can name only tabBadge or tvItemScreeningItem, never the
      // root.
      id = R.id.tabBadge;
      AppCompatImageView tabBadge = ViewBindings.findChildViewById(rootView, id);
      if (tabBadge == null) {
        break missingId;
      }

      id = R.id.tvItemScreeningItem;
      AppCompatTextView tvItemScreeningItem = ViewBindings.findChildViewById(rootView, id);
      if (tvItemScreeningItem == null) {
        break missingId;
      }

      // rootView and llItemSupplierScreeningItem are given the same object here.
      return new ItemHomeScreeningItemBinding((LinearLayout) rootView,
          llItemSupplierScreeningItem, tabBadge, tvItemScreeningItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
