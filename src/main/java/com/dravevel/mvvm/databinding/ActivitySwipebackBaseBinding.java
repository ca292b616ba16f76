/*
 * Binds the activity_swipeback_base layout to typed fields. inflate loads the layout without
 * attaching it, adds it to the parent only on request, then hands the view to bind. bind looks up
 * the required child and builds the binding. The root view is itself a SwipeBackLayout, so it is
 * exposed both through getRoot() and as swipe. insert_content is the FrameLayout found beneath it.
 * A missing child ends in a NullPointerException that names the resource.
 */
package com.dravevel.mvvm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravevel.mvvm.R;
import com.dravevel.mvvm.view.swipeBackLayout.SwipeBackLayout;

/**
 * 滑动返回页面
 */
public final class ActivitySwipebackBaseBinding implements ViewBinding {
  @NonNull
  private final SwipeBackLayout rootView;

  @NonNull
  public final FrameLayout insertContent;

  @NonNull
  public final SwipeBackLayout swipe;

  private ActivitySwipebackBaseBinding(@NonNull SwipeBackLayout rootView,
      @NonNull FrameLayout insertContent, @NonNull SwipeBackLayout swipe) {
    this.rootView = rootView;
    this.insertContent = insertContent;
    this.swipe = swipe;
  }

  @Override
  @NonNull
  public SwipeBackLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySwipebackBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySwipebackBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets the parent supply layout params, and returns
    // the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.activity_swipeback_base, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySwipebackBaseBinding bind(@NonNull View rootView) {
    // Leaving the block means a required child view was not found.
    int id;
    missingId: {
      id = R.id.insert_content;
      FrameLayout insertContent = ViewBindings.findChildViewById(rootView, id);
      if (insertContent == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a SwipeBackLayout; any other root throws
      // ClassCastException.
      SwipeBackLayout swipe = (SwipeBackLayout) rootView;

      return new ActivitySwipebackBaseBinding((SwipeBackLayout) rootView, insertContent, swipe);
    }
    // getResourceName turns the numeric id into its readable resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
