/*
 * Binds the item_album_select layout, whose root is a RelativeLayout, exposing a cover image, a
 * nested RelativeLayout and two text views for album count and name. inflate builds the tree and
 * bind checks the four children by id in a fixed order. A successful bind returns a holder with
 * every field set; any absent child makes bind throw with that child's resource name.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class ItemAlbumSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgCover;

  /**
   * A separate RelativeLayout found by id under the root, not the root itself. It is therefore a
   * different object from the one getRoot() returns.
   */
  @NonNull
  public final RelativeLayout rlySelect;

  @NonNull
  public final TextView tvAlbumCount;

  @NonNull
  public final TextView tvAlbumName;

  /**
   * The root is left detached and gets no layout params from a container.
   */
  @NonNull
  public static ItemAlbumSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent shapes the layout params only. addView then attaches the root, and parent must not be
    // null if attachToParent is true.
    View root = inflater.inflate(R.layout.item_album_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  private ItemAlbumSelectBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgCover,
      @NonNull RelativeLayout rlySelect, @NonNull TextView tvAlbumCount,
      @NonNull TextView tvAlbumName) {
    this.rootView = rootView;
    this.imgCover = imgCover;
    this.rlySelect = rlySelect;
    this.tvAlbumCount = tvAlbumCount;
    this.tvAlbumName = tvAlbumName;
  }

  @NonNull
  public static ItemAlbumSelectBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run as imgCover, rlySelect, tvAlbumCount, tvAlbumName. If rlySelect is absent, the
    // break leaves id on rlySelect, and the two text views are never searched.
    missingId: {
      id = R.id.imgCover;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.rlySelect;
      RelativeLayout rlySelect = ViewBindings.findChildViewById(rootView, id);
      if (rlySelect == null) {
        break missingId;
      }

      id = R.id.tvAlbumCount;
      TextView tvAlbumCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumCount == null) {
        break missingId;
      }

      id = R.id.tvAlbumName;
      TextView tvAlbumName = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumName == null) {
        break missingId;
      }

      // The root cast raises ClassCastException if the layout's top element is not a
      // RelativeLayout.
      return new ItemAlbumSelectBinding((RelativeLayout) rootView, imgCover, rlySelect, tvAlbumCount,
          tvAlbumName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
