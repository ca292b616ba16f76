/*
 * Binds R.layout.subscribe_no_ad_dialog_bottom_sheet_item, whose single required view is a
 * TextView under tvItemDesc, to a binding rooted at a ConstraintLayout. inflate inflates the
 * layout and passes the root to bind. bind checks the one lookup and throws NullPointerException
 * naming tvItemDesc when it is absent.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class SubscribeNoAdDialogBottomSheetItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvItemDesc;

  private SubscribeNoAdDialogBottomSheetItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvItemDesc) {
    this.rootView = rootView;
    this.tvItemDesc = tvItemDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscribeNoAdDialogBottomSheetItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates an unattached root with no parent, so no layout parameters come from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscribeNoAdDialogBottomSheetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.subscribe_no_ad_dialog_bottom_sheet_item, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscribeNoAdDialogBottomSheetItemBinding bind(@NonNull View rootView) {
    int id = R.id.tvItemDesc;
    TextView tvItemDesc = ViewBindings.findChildViewById(rootView, id);
    if (tvItemDesc == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Reached only with tvItemDesc found; the cast fails with ClassCastException when the root is
    // not a ConstraintLayout.
    return new SubscribeNoAdDialogBottomSheetItemBinding((ConstraintLayout) rootView, tvItemDesc);
  }
}
