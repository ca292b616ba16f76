/*
 * Binds the dialog_plan_compare layout, a LinearLayout root holding one required TableLayout, to a
 * typed field. inflate produces the tree and delegates to bind. bind either returns the binding or
 * throws with the table's resource name when it is absent.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class DialogPlanCompareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TableLayout tlPlanCompare;

  private DialogPlanCompareBinding(@NonNull LinearLayout rootView,
      @NonNull TableLayout tlPlanCompare) {
    this.rootView = rootView;
    this.tlPlanCompare = tlPlanCompare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPlanCompareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPlanCompareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root, not the parent, must reach bind, so attach is false here and is done
    // afterwards only when asked, with a non-null parent required.
    View root = inflater.inflate(R.layout.dialog_plan_compare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPlanCompareBinding bind(@NonNull View rootView) {
    // The first view not found breaks out of the block and its ID is reported.
    int id;
    missingId: {
      id = R.id.tl_plan_compare;
      TableLayout tlPlanCompare = ViewBindings.findChildViewById(rootView, id);
      if (tlPlanCompare == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new DialogPlanCompareBinding((LinearLayout) rootView, tlPlanCompare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
