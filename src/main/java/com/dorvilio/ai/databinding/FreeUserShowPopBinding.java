/*
 * Inflates the free_user_show_pop layout, whose root is a FrameLayout, and binds six children: two
 * plain Views, a Guideline and three AppCompatTextViews. Both inflate overloads delegate to bind,
 * which resolves the ids in a fixed order. It then either returns a fully populated binding or
 * throws, naming the first id it could not find.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class FreeUserShowPopBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View dividerH;

  @NonNull
  public final View dividerV;

  /**
   * Typed as the ConstraintLayout Guideline, so the lookup succeeds only for a Guideline carrying
   * this id below the root.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatTextView tvLeftBtn;

  @NonNull
  public final AppCompatTextView tvRightBtn;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public static FreeUserShowPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FreeUserShowPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only contributes layout params, and addView below
    // attaches the view only when asked. A null parent together with a true flag fails there.
    View root = inflater.inflate(R.layout.free_user_show_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  private FreeUserShowPopBinding(@NonNull FrameLayout rootView, @NonNull View dividerH,
      @NonNull View dividerV, @NonNull Guideline guideline, @NonNull AppCompatTextView tvLeftBtn,
      @NonNull AppCompatTextView tvRightBtn, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.dividerH = dividerH;
    this.dividerV = dividerV;
    this.guideline = guideline;
    this.tvLeftBtn = tvLeftBtn;
    this.tvRightBtn = tvRightBtn;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FreeUserShowPopBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a failed lookup reports the missing view.
    int id;
    // Lookups run in the same order as the constructor parameters. Each break leaves id pointing
    // at the view that was absent.
    missingId: {
      id = R.id.divider_h;
      View dividerH = ViewBindings.findChildViewById(rootView, id);
      if (dividerH == null) {
        break missingId;
      }

      id = R.id.divider_v;
      View dividerV = ViewBindings.findChildViewById(rootView, id);
      if (dividerV == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.tvLeftBtn;
      AppCompatTextView tvLeftBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftBtn == null) {
        break missingId;
      }

      id = R.id.tvRightBtn;
      AppCompatTextView tvRightBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvRightBtn == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The arguments are positional, and tvLeftBtn, tvRightBtn and tvTitle share a type, so
      // swapping them still compiles but misbinds them. The cast fails if the root is not a
      // FrameLayout.
      return new FreeUserShowPopBinding((FrameLayout) rootView, dividerH, dividerV, guideline,
          tvLeftBtn, tvRightBtn, tvTitle);
    }
    // Example: if divider_v is the first absent view, id holds R.id.divider_v, and the message
    // ends in id/divider_v.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
