/*
 * Gives typed access to the item_play_wink_ad layout: a FrameLayout and a TextView found by id,
 * plus the root ConstraintLayout itself. inflate creates the tree and delegates to bind. bind
 * finds the two children, throws a NullPointerException naming the first absent id, and otherwise
 * builds the binding.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class ItemPlayWinkAdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * The same object as rootView, so container and getRoot() return one view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView myAdId;

  private ItemPlayWinkAdBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull ConstraintLayout container,
      @NonNull TextView myAdId) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.container = container;
    this.myAdId = myAdId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlayWinkAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlayWinkAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only to get layout params. Attaching happens in the next step, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_play_wink_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlayWinkAdBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // The root is used as container without a lookup, so it can never be reported missing. The
      // cast throws ClassCastException if the root is not a ConstraintLayout, and it runs after
      // adContainer has been found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.myAdId;
      TextView myAdId = ViewBindings.findChildViewById(rootView, id);
      if (myAdId == null) {
        break missingId;
      }

      // rootView goes in twice, once as the root and once as container.
      return new ItemPlayWinkAdBinding((ConstraintLayout) rootView, adContainer, container,
          myAdId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
