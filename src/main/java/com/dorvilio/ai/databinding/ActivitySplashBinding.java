/*
 * Binds the splash layout. inflate builds the tree from R.layout.activity_splash, and bind checks
 * that it holds a splash_logo_view ImageView, then returns an object with the FrameLayout root and
 * that view, or throws if the view is absent.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView splashLogoView;

  private ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull ImageView splashLogoView) {
    this.rootView = rootView;
    this.splashLogoView = splashLogoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for layout params and attaches by hand below, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error below can name the missing one.
    int id;
    missingId: {
      id = R.id.splash_logo_view;
      ImageView splashLogoView = ViewBindings.findChildViewById(rootView, id);
      if (splashLogoView == null) {
        break missingId;
      }

      // Throws ClassCastException instead of the missing-view error when the layout's root is not
      // a FrameLayout.
      return new ActivitySplashBinding((FrameLayout) rootView, splashLogoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
