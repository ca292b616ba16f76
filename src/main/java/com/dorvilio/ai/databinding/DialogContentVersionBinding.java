/*
 * Binds the dialog_content_version layout to four typed views under a ConstraintLayout root: one
 * AppCompatImageView and three AppCompatTextViews. inflate builds the tree, may attach it to a
 * parent, and then calls bind. bind checks each of the four ids in turn and builds the binding
 * only when all are present. Otherwise it throws, naming the id that was missing.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class DialogContentVersionBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the tree's top view, cast to ConstraintLayout in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgTitleIcon;

  @NonNull
  public final AppCompatTextView textContent;

  @NonNull
  public final AppCompatTextView textExit;

  @NonNull
  public final AppCompatTextView textUpdate;

  /**
   * Only bind calls this constructor, and only after all four lookups returned non-null views.
   */
  private DialogContentVersionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgTitleIcon, @NonNull AppCompatTextView textContent,
      @NonNull AppCompatTextView textExit, @NonNull AppCompatTextView textUpdate) {
    this.rootView = rootView;
    this.imgTitleIcon = imgTitleIcon;
    this.textContent = textContent;
    this.textExit = textExit;
    this.textUpdate = textUpdate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogContentVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: layout params come from the layout file alone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogContentVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false for the inflater, so the return value is the layout root. The addView
    // below is the only attaching step, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_content_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogContentVersionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null at any of the four lookups jumps past the return to the throw with id still set. For
    // example, if textExit is missing, img_title_icon and text_content resolve, id becomes
    // R.id.textExit, and that name is reported.
    missingId: {
      id = R.id.img_title_icon;
      AppCompatImageView imgTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgTitleIcon == null) {
        break missingId;
      }

      id = R.id.text_content;
      AppCompatTextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.textExit;
      AppCompatTextView textExit = ViewBindings.findChildViewById(rootView, id);
      if (textExit == null) {
        break missingId;
      }

      id = R.id.text_update;
      AppCompatTextView textUpdate = ViewBindings.findChildViewById(rootView, id);
      if (textUpdate == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is given a view that is not a
      // ConstraintLayout.
      return new DialogContentVersionBinding((ConstraintLayout) rootView, imgTitleIcon, textContent,
          textExit, textUpdate);
    }
    // Runs only after a break; the resource name comes from the root view's Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
