/*
 * Holds typed references to the views with IDs in the photo-to-video activity layout, so the
 * screen's code can reach them without doing its own lookups. A caller gets an instance by
 * inflating the layout through either inflate overload, both of which end in bind, or by calling
 * bind on a view tree it already has. bind resolves every child before it constructs, so a
 * returned instance never holds a null reference, and all fields are final. The root must be a
 * ConstraintLayout, because bind casts it twice.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.ui.ptv.view.PhotoToVideoGuideView;
import com.dorvilio.ai.ui.ptv.view.PhotoToVideoView;

public final class ActivityPhotoToVideoBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot; bind fills it with the same object as
   * vP2vParent, so the two fields point at one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideLine1;

  @NonNull
  public final Guideline guideLine2;

  /**
   * Despite its name this child is typed as a ConstraintLayout, so a layout tag of any other class
   * would make the assignment cast in bind throw a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final ImageView vP2vBack;

  @NonNull
  public final ImageView vP2vBottomBrushAdd;

  @NonNull
  public final ImageView vP2vBottomBrushDel;

  @NonNull
  public final LinearLayout vP2vBottomBrushParent;

  @NonNull
  public final ImageView vP2vBottomBrushReset;

  @NonNull
  public final HorizontalScrollView vP2vBottomBrushScroll;

  @NonNull
  public final ImageView vP2vBottomClose;

  @NonNull
  public final ConstraintLayout vP2vBottomParentBase;

  @NonNull
  public final ImageView vP2vBottomParentBaseBrush;

  @NonNull
  public final ImageView vP2vBottomParentBaseTrack;

  @NonNull
  public final ConstraintLayout vP2vBottomParentBrushTrack;

  @NonNull
  public final ImageView vP2vBottomRedo;

  @NonNull
  public final ImageView vP2vBottomSuccess;

  @NonNull
  public final ImageView vP2vBottomUndo;

  @NonNull
  public final ImageView vP2vDone;

  /**
   * Custom view class; the layout must create this exact class or a subclass, or the cast in bind
   * fails.
   */
  @NonNull
  public final PhotoToVideoGuideView vP2vGuide;

  @NonNull
  public final ConstraintLayout vP2vHead;

  /**
   * Not looked up among the children: bind sets it to the root view itself, so it is the same
   * object as rootView.
   */
  @NonNull
  public final ConstraintLayout vP2vParent;

  @NonNull
  public final View vP2vTitle;

  @NonNull
  public final PhotoToVideoView vP2vView;

  @NonNull
  public final View vP2vViewHolder;

  /**
   * Private, so every instance comes from bind after each view has been found; the arguments are
   * stored as given.
   */
  private ActivityPhotoToVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideLine1, @NonNull Guideline guideLine2,
      @NonNull ConstraintLayout linearLayout, @NonNull ImageView vP2vBack,
      @NonNull ImageView vP2vBottomBrushAdd, @NonNull ImageView vP2vBottomBrushDel,
      @NonNull LinearLayout vP2vBottomBrushParent, @NonNull ImageView vP2vBottomBrushReset,
      @NonNull HorizontalScrollView vP2vBottomBrushScroll, @NonNull ImageView vP2vBottomClose,
      @NonNull ConstraintLayout vP2vBottomParentBase,
      @NonNull ImageView vP2vBottomParentBaseBrush,
      @NonNull ImageView vP2vBottomParentBaseTrack,
      @NonNull ConstraintLayout vP2vBottomParentBrushTrack, @NonNull ImageView vP2vBottomRedo,
      @NonNull ImageView vP2vBottomSuccess, @NonNull ImageView vP2vBottomUndo,
      @NonNull ImageView vP2vDone, @NonNull PhotoToVideoGuideView vP2vGuide,
      @NonNull ConstraintLayout vP2vHead, @NonNull ConstraintLayout vP2vParent,
      @NonNull View vP2vTitle, @NonNull PhotoToVideoView vP2vView, @NonNull View vP2vViewHolder) {
    this.rootView = rootView;
    this.guideLine1 = guideLine1;
    this.guideLine2 = guideLine2;
    this.linearLayout = linearLayout;
    this.vP2vBack = vP2vBack;
    this.vP2vBottomBrushAdd = vP2vBottomBrushAdd;
    this.vP2vBottomBrushDel = vP2vBottomBrushDel;
    this.vP2vBottomBrushParent = vP2vBottomBrushParent;
    this.vP2vBottomBrushReset = vP2vBottomBrushReset;
    this.vP2vBottomBrushScroll = vP2vBottomBrushScroll;
    this.vP2vBottomClose = vP2vBottomClose;
    this.vP2vBottomParentBase = vP2vBottomParentBase;
    this.vP2vBottomParentBaseBrush = vP2vBottomParentBaseBrush;
    this.vP2vBottomParentBaseTrack = vP2vBottomParentBaseTrack;
    this.vP2vBottomParentBrushTrack = vP2vBottomParentBrushTrack;
    this.vP2vBottomRedo = vP2vBottomRedo;
    this.vP2vBottomSuccess = vP2vBottomSuccess;
    this.vP2vBottomUndo = vP2vBottomUndo;
    this.vP2vDone = vP2vDone;
    this.vP2vGuide = vP2vGuide;
    this.vP2vHead = vP2vHead;
    this.vP2vParent = vP2vParent;
    this.vP2vTitle = vP2vTitle;
    this.vP2vView = vP2vView;
    this.vP2vViewHolder = vP2vViewHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root stored at construction, the same ConstraintLayout that was passed to bind.
    return rootView;
  }

  @NonNull
  public static ActivityPhotoToVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout parameters from a
    // parent until someone adds it to one.
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so the root's layout parameters can be generated
   * from it; attachToRoot is always false and attaching is done here with addView instead. When
   * attachToParent is true the parent must not be null, since addView is called on it directly.
   * The root is attached before bind runs, so a missing child still leaves the root added to the
   * parent when the exception is thrown.
   */
  @NonNull
  public static ActivityPhotoToVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_photo_to_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A missing child leads to a NullPointerException naming its resource, and a child or root of an
   * unexpected class leads to a ClassCastException.
   */
  @NonNull
  public static ActivityPhotoToVideoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Labelled block: each failed lookup breaks out of it, skipping the constructor call and
    // landing on the throw below with id still holding the ID just tried. For example, if
    // guideLine1 is found but guideLine2 is not, id is R.id.guideLine2 when the block is left, and
    // only that name is reported even when later views are missing too.
    missingId: {
      id = R.id.guideLine1;
      // findChildViewById searches beneath the root rather than matching the root itself, and the
      // result is cast to the declared type by the assignment.
      Guideline guideLine1 = ViewBindings.findChildViewById(rootView, id);
      if (guideLine1 == null) {
        break missingId;
      }

      id = R.id.guideLine2;
      Guideline guideLine2 = ViewBindings.findChildViewById(rootView, id);
      if (guideLine2 == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      ConstraintLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.v_p2v_back;
      ImageView vP2vBack = ViewBindings.findChildViewById(rootView, id);
      if (vP2vBack == null) {
        break missingId;
      }

      id = R.id.v_p2v_bottom_brush_add;
      ImageView vP2vBottomBrushAdd = ViewBindings.findChildViewById(rootView, id);
      if (vP2vBottomBrushAdd == null) {
        break missingId;
      }

      id = R.id.v_p2v_bottom_brush_del;
      ImageView vP2vBottomBrushDel = ViewBindings.findChildViewById(rootView, id);
      if (vP2vBottomBrushDel == null) {
        break missingId;
      }

      id = R.id.v_p2v_bottom_brush_parent;
      LinearLayout vP2vBottomBrushParent = ViewBindings.findChildViewById(rootView, id);
      if (vP2vBottomBrushParent == null) {
        break missingId;
      }

      id = R.id.v_p2v_bottom_brush_reset;
      ImageView vP2vBottomBrushReset = ViewBindings.findChildViewById(rootView, id);
      if (vP2vBottomBrushReset == null) {
        break missingId;
      }

      id = R.id.v_p2v_bottom_brush_scroll;
      HorizontalScrollView vP2vBottomBrushScroll = ViewBindings.findChildViewById(rootView, id);
      if (vP2vBottomBrushScroll == null) {
        break missingId;
      }

      id = R.id.v_p2v_bottom_close;
      ImageView vP2vBottomClose = ViewBindings.findChildViewById(rootView, id);
      if (vP2vBottomClose == null) {
        break missingId;
      }

      id = R.id.v_p2v_bottom_parent_base;
      ConstraintLayout vP2vBottomParentBase = ViewBindings.findChildViewById(rootView, id);
      if (vP2vBottomParentBase == null) {
        break missingId;
      }

      id = R.id.v_p2v_bottom_parent_base_brush;
      ImageView vP2vBottomParentBaseBrush = ViewBindings.findChildViewById(rootView, id);
      if (vP2vBottomParentBaseBrush == null) {
        break missingId;
      }

      id = R.id.v_p2v_bottom_parent_base_track;
      ImageView vP2vBottomParentBaseTrack = ViewBindings.findChildViewById(rootView, id);
      if (vP2vBottomParentBaseTrack == null) {
        break missingId;
      }

      id = R.id.v_p2v_bottom_parent_brush_track;
      ConstraintLayout vP2vBottomParentBrushTrack = ViewBindings.findChildViewById(rootView, id);
      if (vP2vBottomParentBrushTrack == null) {
        break missingId;
      }

      id = R.id.v_p2v_bottom_redo;
      ImageView vP2vBottomRedo = ViewBindings.findChildViewById(rootView, id);
      if (vP2vBottomRedo == null) {
        break missingId;
      }

      id = R.id.v_p2v_bottom_success;
      ImageView vP2vBottomSuccess = ViewBindings.findChildViewById(rootView, id);
      if (vP2vBottomSuccess == null) {
        break missingId;
      }

      id = R.id.v_p2v_bottom_undo;
      ImageView vP2vBottomUndo = ViewBindings.findChildViewById(rootView, id);
      if (vP2vBottomUndo == null) {
        break missingId;
      }

      id = R.id.v_p2v_done;
      ImageView vP2vDone = ViewBindings.findChildViewById(rootView, id);
      if (vP2vDone == null) {
        break missingId;
      }

      id = R.id.v_p2v_guide;
      PhotoToVideoGuideView vP2vGuide = ViewBindings.findChildViewById(rootView, id);
      if (vP2vGuide == null) {
        break missingId;
      }

      id = R.id.v_p2v_head;
      ConstraintLayout vP2vHead = ViewBindings.findChildViewById(rootView, id);
      if (vP2vHead == null) {
        break missingId;
      }

      // The root is not searched for; it is cast and reused as this field, so a root of another
      // class fails with ClassCastException before the remaining lookups run.
      ConstraintLayout vP2vParent = (ConstraintLayout) rootView;

      id = R.id.v_p2v_title;
      View vP2vTitle = ViewBindings.findChildViewById(rootView, id);
      if (vP2vTitle == null) {
        break missingId;
      }

      id = R.id.v_p2v_view;
      PhotoToVideoView vP2vView = ViewBindings.findChildViewById(rootView, id);
      if (vP2vView == null) {
        break missingId;
      }

      id = R.id.v_p2v_view_holder;
      View vP2vViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (vP2vViewHolder == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded; the root is cast again for the rootView
      // field, giving the same object as vP2vParent.
      return new ActivityPhotoToVideoBinding((ConstraintLayout) rootView, guideLine1, guideLine2,
          linearLayout, vP2vBack, vP2vBottomBrushAdd, vP2vBottomBrushDel, vP2vBottomBrushParent,
          vP2vBottomBrushReset, vP2vBottomBrushScroll, vP2vBottomClose, vP2vBottomParentBase,
          vP2vBottomParentBaseBrush, vP2vBottomParentBaseTrack, vP2vBottomParentBrushTrack,
          vP2vBottomRedo, vP2vBottomSuccess, vP2vBottomUndo, vP2vDone, vP2vGuide, vP2vHead,
          vP2vParent, vP2vTitle, vP2vView, vP2vViewHolder);
    }
    // getResourceName turns the numeric ID into its full package, type and entry name, so the
    // message names the view as written in the layout; this local shares its name with the block
    // label, which Java keeps in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a binding with a null field, so callers never need to null-check
    // the fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
