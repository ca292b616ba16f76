/*
 * Binds the item_ai_video_gs_vt layout, a ConstraintLayout whose only required child is a title
 * text. inflate creates the tree and bind returns a holder with that child and the root. If the
 * title is absent, bind throws with its resource name.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class ItemAiVideoGsVtBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView itemTextTitle;

  /**
   * The root is returned detached, with no layout params taken from a parent.
   */
  @NonNull
  public static ItemAiVideoGsVtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiVideoGsVtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params to the inflater. It must be non-null when attachToParent
    // is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.item_ai_video_gs_vt, parent, false);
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

  private ItemAiVideoGsVtBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView itemTextTitle) {
    this.rootView = rootView;
    this.itemTextTitle = itemTextTitle;
  }

  @NonNull
  public static ItemAiVideoGsVtBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, id can only be item_text_title when the break path is taken, so every
    // failure message names that view.
    missingId: {
      id = R.id.item_text_title;
      AppCompatTextView itemTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTextTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here instead of the
      // NullPointerException used for absent children.
      return new ItemAiVideoGsVtBinding((ConstraintLayout) rootView, itemTextTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
