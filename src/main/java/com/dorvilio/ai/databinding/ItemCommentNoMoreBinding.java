/*
 * Binds the item_comment_no_more layout, whose root is itself an AppCompatTextView with no child
 * views to resolve, so the binding holds only that root.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.dorvilio.ai.R;

public final class ItemCommentNoMoreBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  private ItemCommentNoMoreBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentNoMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentNoMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.item_comment_no_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentNoMoreBinding bind(@NonNull View rootView) {
    // Bind has no child lookup here, so this explicit check is the only null guard, and its
    // message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be an AppCompatTextView, or the cast throws ClassCastException.
    return new ItemCommentNoMoreBinding((AppCompatTextView) rootView);
  }
}
