/*
 * Binds the layout activity_message, whose only required child is a FragmentContainerView, through
 * the same inflate-then-bind path used by the other bindings here. bind returns a binding only if
 * that container is found under the root.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class ActivityMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the only child the binding needs; the message screen's content is supplied through
   * this container.
   */
  @NonNull
  public final FragmentContainerView messageContainer;

  private ActivityMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView messageContainer) {
    this.rootView = rootView;
    this.messageContainer = messageContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id set, so the exception can name it.
    int id;
    missingId: {
      id = R.id.messageContainer;
      FragmentContainerView messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; otherwise this cast throws a ClassCastException even
      // though the container was found.
      return new ActivityMessageBinding((ConstraintLayout) rootView, messageContainer);
    }
    // This runs only after the break, with id still equal to R.id.messageContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
