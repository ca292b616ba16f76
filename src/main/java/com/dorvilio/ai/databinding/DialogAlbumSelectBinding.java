/*
 * Typed access to the dialog_album_select layout: a RelativeLayout root holding an album title, an
 * indicator image, a RecyclerView of albums and several container layouts. The inflate overloads
 * create the tree unattached, attach it on request, and delegate to bind. bind searches for six
 * children in a labeled block and breaks out at the first absent one, so the code after the block
 * can name it by resource ID. Only the full set of six reaches the constructor.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

/**
 * Holds the root and six child views. Every field is final and set once by the private
 * constructor, so instances come only from bind.
 */
public final class DialogAlbumSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgAlbumIndicator;

  @NonNull
  public final RelativeLayout layoutAlbumSelector;

  @NonNull
  public final LinearLayout llyBottomUp;

  @NonNull
  public final RecyclerView recyclerAlbum;

  @NonNull
  public final RelativeLayout rlyBottom;

  @NonNull
  public final TextView tvAlbumTitle;

  /**
   * Private so that only bind, after checking every child, can create an instance.
   */
  private DialogAlbumSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgAlbumIndicator, @NonNull RelativeLayout layoutAlbumSelector,
      @NonNull LinearLayout llyBottomUp, @NonNull RecyclerView recyclerAlbum,
      @NonNull RelativeLayout rlyBottom, @NonNull TextView tvAlbumTitle) {
    this.rootView = rootView;
    this.imgAlbumIndicator = imgAlbumIndicator;
    this.layoutAlbumSelector = layoutAlbumSelector;
    this.llyBottomUp = llyBottomUp;
    this.recyclerAlbum = recyclerAlbum;
    this.rlyBottom = rlyBottom;
    this.tvAlbumTitle = tvAlbumTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlbumSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlbumSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here. attachToParent true requires it to be non-null
    // for addView below.
    View root = inflater.inflate(R.layout.dialog_album_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlbumSelectBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its ID.
    int id;
    // The label shares its name with the String local after the block. Labels and variables do not
    // clash in Java.
    missingId: {
      // id tracks the current lookup, so after a break it identifies the view that was missing.
      // For example, it is R.id.recyclerAlbum if the first three views were found.
      id = R.id.imgAlbumIndicator;
      ImageView imgAlbumIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imgAlbumIndicator == null) {
        break missingId;
      }

      id = R.id.layoutAlbumSelector;
      RelativeLayout layoutAlbumSelector = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlbumSelector == null) {
        break missingId;
      }

      // layoutAlbumSelector and rlyBottom are both RelativeLayouts. The ID passed to each lookup,
      // not the type, decides which field gets which view.
      id = R.id.llyBottomUp;
      LinearLayout llyBottomUp = ViewBindings.findChildViewById(rootView, id);
      if (llyBottomUp == null) {
        break missingId;
      }

      id = R.id.recyclerAlbum;
      RecyclerView recyclerAlbum = ViewBindings.findChildViewById(rootView, id);
      if (recyclerAlbum == null) {
        break missingId;
      }

      id = R.id.rlyBottom;
      RelativeLayout rlyBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlyBottom == null) {
        break missingId;
      }

      id = R.id.tvAlbumTitle;
      TextView tvAlbumTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumTitle == null) {
        break missingId;
      }

      // Reached only after all six lookups succeeded. The RelativeLayout cast of the root is the
      // final check and throws ClassCastException otherwise.
      return new DialogAlbumSelectBinding((RelativeLayout) rootView, imgAlbumIndicator,
          layoutAlbumSelector, llyBottomUp, recyclerAlbum, rlyBottom, tvAlbumTitle);
    }
    // Only a break out of the block reaches this line, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
