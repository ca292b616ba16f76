/*
 * Binds the dialog_preview_gallery layout, a LinearLayout root with a close icon and a ViewPager2,
 * to typed fields. The inflate overloads build the tree and call bind. bind resolves the close
 * icon first and then the pager, and it either returns the binding or throws for the first one
 * missing.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dorvilio.ai.R;

public final class DialogPreviewGalleryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final ViewPager2 viewPager;

  private DialogPreviewGalleryBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgClose, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPreviewGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPreviewGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root; parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_preview_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPreviewGalleryBinding bind(@NonNull View rootView) {
    // The first view not found breaks out of the block and its ID is reported.
    int id;
    // Because the close icon is looked up first, a layout missing both views reports only
    // imgClose's ID.
    missingId: {
      id = R.id.imgClose;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The unchecked cast requires a LinearLayout root; any other type fails here, not with the
      // missing-view message.
      return new DialogPreviewGalleryBinding((LinearLayout) rootView, imgClose, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
