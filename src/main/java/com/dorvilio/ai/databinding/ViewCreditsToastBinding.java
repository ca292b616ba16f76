/*
 * Binds the credits toast layout: a ConstraintLayout root with a logo ImageView and two text
 * views. inflate turns the layout resource into views and forwards the root to bind. bind resolves
 * the three children in order and throws a NullPointerException naming the first missing id. Once
 * built, the binding holds final references to these views and to the root that getRoot returns.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class ViewCreditsToastBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvCredits;

  @NonNull
  public final TextView tvCreditsNum;

  private ViewCreditsToastBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivLogo,
      @NonNull TextView tvCredits, @NonNull TextView tvCreditsNum) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.tvCredits = tvCredits;
    this.tvCreditsNum = tvCreditsNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCreditsToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCreditsToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is explicit below, so attachToParent set
    // to true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_credits_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCreditsToastBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_credits;
      TextView tvCredits = ViewBindings.findChildViewById(rootView, id);
      if (tvCredits == null) {
        break missingId;
      }

      // Checked last, so if both tv_credits and tv_credits_num are missing, the error names
      // tv_credits.
      id = R.id.tv_credits_num;
      TextView tvCreditsNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCreditsNum == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws a ClassCastException
      // here.
      return new ViewCreditsToastBinding((ConstraintLayout) rootView, ivLogo, tvCredits,
          tvCreditsNum);
    }
    // getResourceName turns the numeric id into its resource name so the message shows which
    // required child the layout lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
