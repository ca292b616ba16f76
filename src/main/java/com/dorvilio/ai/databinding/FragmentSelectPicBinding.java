/*
 * Inflates the fragment_select_pic layout, or wraps a root that is already inflated, and holds
 * twenty-four typed references to views inside it alongside the ConstraintLayout root. Both
 * inflate overloads funnel into bind, which checks each id in the same alphabetical order as the
 * fields and constructor parameters, then hands every reference to the private constructor. If any
 * lookup comes back null, bind throws instead of returning, so callers can use every field without
 * null checks.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class FragmentSelectPicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnNext;

  @NonNull
  public final FrameLayout containerNativeAd;

  @NonNull
  public final FrameLayout flHorizontal;

  @NonNull
  public final AppCompatImageView icPhoto;

  /**
   * Unlike the other image fields, this one is declared as a plain ImageView. Because
   * AppCompatImageView extends ImageView, its lookup accepts either kind under this id.
   */
  @NonNull
  public final ImageView imgAlbumIndicator;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final AppCompatImageView imgPermissionClose;

  @NonNull
  public final LinearLayout layoutAlbumSelector;

  @NonNull
  public final LinearLayout layoutPlaceholder;

  @NonNull
  public final LinearLayout llyBottomUp;

  @NonNull
  public final LinearLayout llyHorizontal;

  @NonNull
  public final LinearLayout llyPic;

  /**
   * This is one of three RecyclerView fields, and each is matched only by its own id. If two of
   * those ids were swapped in the layout, bind would still succeed but hand back the wrong list.
   */
  @NonNull
  public final RecyclerView rcHorizontal;

  @NonNull
  public final RecyclerView recyclerAlbum;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlyAlbum;

  @NonNull
  public final RelativeLayout rlyBottom;

  @NonNull
  public final RelativeLayout rlyPermission;

  @NonNull
  public final RelativeLayout rlyTop;

  @NonNull
  public final TextView tvAlbumTitle;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final TextView tvPermissionHint;

  @NonNull
  public final TextView tvPlus;

  /**
   * Typed as View, so any view class under this id satisfies the lookup, and callers need a cast
   * to use widget-specific methods.
   */
  @NonNull
  public final View vBar;

  @NonNull
  public static FragmentSelectPicBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets default layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching is left to addView,
    // which throws a NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_select_pic, parent, false);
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

  /**
   * The constructor is private, so bind is the only way to get an instance. That is what
   * guarantees every field is non-null.
   */
  private FragmentSelectPicBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnNext, @NonNull FrameLayout containerNativeAd,
      @NonNull FrameLayout flHorizontal, @NonNull AppCompatImageView icPhoto,
      @NonNull ImageView imgAlbumIndicator, @NonNull AppCompatImageView imgClose,
      @NonNull AppCompatImageView imgPermissionClose, @NonNull LinearLayout layoutAlbumSelector,
      @NonNull LinearLayout layoutPlaceholder, @NonNull LinearLayout llyBottomUp,
      @NonNull LinearLayout llyHorizontal, @NonNull LinearLayout llyPic,
      @NonNull RecyclerView rcHorizontal, @NonNull RecyclerView recyclerAlbum,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout rlyAlbum,
      @NonNull RelativeLayout rlyBottom, @NonNull RelativeLayout rlyPermission,
      @NonNull RelativeLayout rlyTop, @NonNull TextView tvAlbumTitle, @NonNull TextView tvIndex,
      @NonNull TextView tvPermissionHint, @NonNull TextView tvPlus, @NonNull View vBar) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.containerNativeAd = containerNativeAd;
    this.flHorizontal = flHorizontal;
    this.icPhoto = icPhoto;
    this.imgAlbumIndicator = imgAlbumIndicator;
    this.imgClose = imgClose;
    this.imgPermissionClose = imgPermissionClose;
    this.layoutAlbumSelector = layoutAlbumSelector;
    this.layoutPlaceholder = layoutPlaceholder;
    this.llyBottomUp = llyBottomUp;
    this.llyHorizontal = llyHorizontal;
    this.llyPic = llyPic;
    this.rcHorizontal = rcHorizontal;
    this.recyclerAlbum = recyclerAlbum;
    this.recyclerView = recyclerView;
    this.rlyAlbum = rlyAlbum;
    this.rlyBottom = rlyBottom;
    this.rlyPermission = rlyPermission;
    this.rlyTop = rlyTop;
    this.tvAlbumTitle = tvAlbumTitle;
    this.tvIndex = tvIndex;
    this.tvPermissionHint = tvPermissionHint;
    this.tvPlus = tvPlus;
    this.vBar = vBar;
  }

  @NonNull
  public static FragmentSelectPicBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a failed lookup reports the missing view.
    int id;
    // The only normal exit from this block is the return at its end. Each break skips it and lands
    // on the throw.
    missingId: {
      id = R.id.btnNext;
      // findChildViewById returns an unchecked generic result, so assigning it to LinearLayout is
      // where a view of another type in the layout throws ClassCastException. That happens before
      // the null check runs.
      LinearLayout btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.containerNativeAd;
      FrameLayout containerNativeAd = ViewBindings.findChildViewById(rootView, id);
      if (containerNativeAd == null) {
        break missingId;
      }

      id = R.id.flHorizontal;
      FrameLayout flHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (flHorizontal == null) {
        break missingId;
      }

      id = R.id.icPhoto;
      AppCompatImageView icPhoto = ViewBindings.findChildViewById(rootView, id);
      if (icPhoto == null) {
        break missingId;
      }

      id = R.id.imgAlbumIndicator;
      ImageView imgAlbumIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imgAlbumIndicator == null) {
        break missingId;
      }

      id = R.id.imgClose;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.imgPermissionClose;
      AppCompatImageView imgPermissionClose = ViewBindings.findChildViewById(rootView, id);
      if (imgPermissionClose == null) {
        break missingId;
      }

      id = R.id.layoutAlbumSelector;
      LinearLayout layoutAlbumSelector = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlbumSelector == null) {
        break missingId;
      }

      id = R.id.layoutPlaceholder;
      LinearLayout layoutPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlaceholder == null) {
        break missingId;
      }

      id = R.id.llyBottomUp;
      LinearLayout llyBottomUp = ViewBindings.findChildViewById(rootView, id);
      if (llyBottomUp == null) {
        break missingId;
      }

      id = R.id.llyHorizontal;
      LinearLayout llyHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (llyHorizontal == null) {
        break missingId;
      }

      id = R.id.llyPic;
      LinearLayout llyPic = ViewBindings.findChildViewById(rootView, id);
      if (llyPic == null) {
        break missingId;
      }

      id = R.id.rcHorizontal;
      RecyclerView rcHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (rcHorizontal == null) {
        break missingId;
      }

      id = R.id.recyclerAlbum;
      RecyclerView recyclerAlbum = ViewBindings.findChildViewById(rootView, id);
      if (recyclerAlbum == null) {
        break missingId;
      }

      // This lookup comes after rcHorizontal and recyclerAlbum. When several views are missing,
      // only the first one in this sequence is named in the exception.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rlyAlbum;
      RelativeLayout rlyAlbum = ViewBindings.findChildViewById(rootView, id);
      if (rlyAlbum == null) {
        break missingId;
      }

      id = R.id.rlyBottom;
      RelativeLayout rlyBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlyBottom == null) {
        break missingId;
      }

      id = R.id.rlyPermission;
      RelativeLayout rlyPermission = ViewBindings.findChildViewById(rootView, id);
      if (rlyPermission == null) {
        break missingId;
      }

      id = R.id.rlyTop;
      RelativeLayout rlyTop = ViewBindings.findChildViewById(rootView, id);
      if (rlyTop == null) {
        break missingId;
      }

      id = R.id.tvAlbumTitle;
      TextView tvAlbumTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumTitle == null) {
        break missingId;
      }

      id = R.id.tvIndex;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      id = R.id.tvPermissionHint;
      TextView tvPermissionHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionHint == null) {
        break missingId;
      }

      id = R.id.tvPlus;
      TextView tvPlus = ViewBindings.findChildViewById(rootView, id);
      if (tvPlus == null) {
        break missingId;
      }

      // This is the last lookup. Getting past it means all twenty-four views were found.
      id = R.id.vBar;
      View vBar = ViewBindings.findChildViewById(rootView, id);
      if (vBar == null) {
        break missingId;
      }

      // The arguments are positional and many share a type, such as the six LinearLayouts and four
      // RelativeLayouts. Swapping two of the same type still compiles but binds the wrong views.
      // The cast also throws if the root is not a ConstraintLayout.
      return new FragmentSelectPicBinding((ConstraintLayout) rootView, btnNext, containerNativeAd,
          flHorizontal, icPhoto, imgAlbumIndicator, imgClose, imgPermissionClose,
          layoutAlbumSelector, layoutPlaceholder, llyBottomUp, llyHorizontal, llyPic, rcHorizontal,
          recyclerAlbum, recyclerView, rlyAlbum, rlyBottom, rlyPermission, rlyTop, tvAlbumTitle,
          tvIndex, tvPermissionHint, tvPlus, vBar);
    }
    // getResourceName returns the full package:type/entry name, so the message ends in id/ plus
    // the entry, for example id/tvPlus when that lookup failed. It throws
    // Resources.NotFoundException instead if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
