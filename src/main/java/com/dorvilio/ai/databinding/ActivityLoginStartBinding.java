/*
 * Binds the views of the activity_login_start layout to typed fields. inflate builds the view tree
 * from that layout and hands it to bind, which looks up each required child by id and wraps the
 * toolbar include in its own binding. Callers reach the views through the final fields and the
 * whole tree through getRoot.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class ActivityLoginStartBinding implements ViewBinding {
  /**
   * This is the same object as container, because both come from casting the view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final IncludeToolbarBinding includeToolbar;

  @NonNull
  public final Button login;

  @NonNull
  public final EditText password;

  @NonNull
  public final EditText username;

  @NonNull
  public static ActivityLoginStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout parameters without attaching the view, so attaching
    // happens only through the explicit addView below and never twice.
    View root = inflater.inflate(R.layout.activity_login_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private ActivityLoginStartBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull IncludeToolbarBinding includeToolbar,
      @NonNull Button login, @NonNull EditText password, @NonNull EditText username) {
    this.rootView = rootView;
    this.container = container;
    this.includeToolbar = includeToolbar;
    this.login = login;
    this.password = password;
    this.username = username;
  }

  @NonNull
  public static ActivityLoginStartBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the given root is not a ConstraintLayout, and this happens
    // before any child lookup runs.
    ConstraintLayout container = (ConstraintLayout) rootView;

    // Holds the id of the lookup in progress, and a break leaves it set so the message below names
    // the first missing view. For example, a null password reports R.id.password even though
    // username was never checked.
    int id;
    missingId: {
      id = R.id.includeToolbar;
      View includeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeToolbar == null) {
        break missingId;
      }
      // The include's root view is passed to IncludeToolbarBinding.bind, so the field exposes that
      // layout's children through a nested binding rather than as a plain View.
      IncludeToolbarBinding binding_includeToolbar = IncludeToolbarBinding.bind(includeToolbar);

      id = R.id.login;
      Button login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.username;
      EditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      return new ActivityLoginStartBinding((ConstraintLayout) rootView, container,
          binding_includeToolbar, login, password, username);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
