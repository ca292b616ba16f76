/*
 * Binds the dialog_discover_select layout, whose root is a LinearLayout rather than a
 * ConstraintLayout, and exposes a radio group, two radio buttons and a text view. inflate builds
 * the tree and passes its root to bind. bind resolves the four children in order and constructs
 * the binding only when none is missing. getRoot returns the LinearLayout type, so callers get
 * that layout's API without a cast.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class DialogDiscoverSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton rbHot;

  @NonNull
  public final RadioButton rbNew;

  @NonNull
  public final RadioGroup rgTab;

  @NonNull
  public final AppCompatTextView tvCancel;

  private DialogDiscoverSelectBinding(@NonNull LinearLayout rootView, @NonNull RadioButton rbHot,
      @NonNull RadioButton rbNew, @NonNull RadioGroup rgTab, @NonNull AppCompatTextView tvCancel) {
    this.rootView = rootView;
    this.rbHot = rbHot;
    this.rbNew = rbNew;
    this.rgTab = rgTab;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDiscoverSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDiscoverSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attaching happens below so that bind receives
    // the inflated LinearLayout itself.
    View root = inflater.inflate(R.layout.dialog_discover_select, parent, false);
    // addView is called directly on the parent, so true with a null parent throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDiscoverSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.rb_hot;
      RadioButton rbHot = ViewBindings.findChildViewById(rootView, id);
      if (rbHot == null) {
        break missingId;
      }

      id = R.id.rb_new;
      RadioButton rbNew = ViewBindings.findChildViewById(rootView, id);
      if (rbNew == null) {
        break missingId;
      }

      id = R.id.rg_tab;
      // Each view is found independently by its own id. bind does not check that rb_hot and rb_new
      // sit inside rg_tab, only that all three exist somewhere below the root.
      RadioGroup rgTab = ViewBindings.findChildViewById(rootView, id);
      if (rgTab == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      AppCompatTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. Binding a tree rooted in another view
      // type fails here after all lookups have succeeded.
      return new DialogDiscoverSelectBinding((LinearLayout) rootView, rbHot, rbNew, rgTab, tvCancel);
    }
    // With rb_hot and rb_new found but rg_tab absent, id holds R.id.rg_tab and the message names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
