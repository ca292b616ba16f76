/*
 * Binds the views of the view_template_skeleton layout to typed final fields, so callers reach
 * each one without repeated lookups. inflate adds the layout to a required parent and passes that
 * parent to bind. bind looks up 51 child views by resource id in a fixed order, stops at the first
 * one it cannot find, and builds the binding only when every lookup succeeds. A missing view ends
 * in a NullPointerException naming the first absent id. Nothing can be reassigned after
 * construction, and getRoot returns whichever view bind was given.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilio.ai.R;
import com.dorvilio.ai.view.OvalImageView;

/**
 * Holds one field per looked-up view plus the root, all final and all set once by the private
 * constructor. The only public way to get an instance is through inflate or bind.
 */
public final class ViewTemplateSkeletonBinding implements ViewBinding {
  /**
   * Whatever view was passed to bind. After inflate this is the caller's parent, not a view
   * created from the layout, because the layout is attached directly into that parent.
   */
  @NonNull
  private final View rootView;

  /**
   * Looked up by R.id.rlyBanner. It is the first lookup in bind, so a layout missing this view
   * reports rlyBanner even if other views are also missing.
   */
  @NonNull
  public final LinearLayout rlyBanner;

  /**
   * Action fields follow the id's underscore parts. For example, skeletonAction11 comes from
   * skeleton_action_1_1 and skeletonAction4 from skeleton_action_4. That gives four single-digit
   * fields plus four runs of five, 24 in all.
   */
  @NonNull
  public final OvalImageView skeletonAction1;

  @NonNull
  public final OvalImageView skeletonAction11;

  @NonNull
  public final OvalImageView skeletonAction12;

  @NonNull
  public final OvalImageView skeletonAction13;

  @NonNull
  public final OvalImageView skeletonAction14;

  @NonNull
  public final OvalImageView skeletonAction15;

  @NonNull
  public final OvalImageView skeletonAction2;

  @NonNull
  public final OvalImageView skeletonAction21;

  @NonNull
  public final OvalImageView skeletonAction22;

  @NonNull
  public final OvalImageView skeletonAction23;

  @NonNull
  public final OvalImageView skeletonAction24;

  @NonNull
  public final OvalImageView skeletonAction25;

  @NonNull
  public final OvalImageView skeletonAction3;

  @NonNull
  public final OvalImageView skeletonAction31;

  @NonNull
  public final OvalImageView skeletonAction32;

  @NonNull
  public final OvalImageView skeletonAction33;

  @NonNull
  public final OvalImageView skeletonAction34;

  @NonNull
  public final OvalImageView skeletonAction35;

  @NonNull
  public final OvalImageView skeletonAction4;

  @NonNull
  public final OvalImageView skeletonAction41;

  @NonNull
  public final OvalImageView skeletonAction42;

  @NonNull
  public final OvalImageView skeletonAction43;

  @NonNull
  public final OvalImageView skeletonAction44;

  @NonNull
  public final OvalImageView skeletonAction45;

  /**
   * Card fields are Fresco SimpleDraweeView instances, not plain ImageViews, so any image work on
   * them goes through that class. The 20 ids run from skeleton_card_1_1 to skeleton_card_4_5.
   */
  @NonNull
  public final SimpleDraweeView skeletonCard11;

  @NonNull
  public final SimpleDraweeView skeletonCard12;

  @NonNull
  public final SimpleDraweeView skeletonCard13;

  @NonNull
  public final SimpleDraweeView skeletonCard14;

  @NonNull
  public final SimpleDraweeView skeletonCard15;

  @NonNull
  public final SimpleDraweeView skeletonCard21;

  @NonNull
  public final SimpleDraweeView skeletonCard22;

  @NonNull
  public final SimpleDraweeView skeletonCard23;

  @NonNull
  public final SimpleDraweeView skeletonCard24;

  @NonNull
  public final SimpleDraweeView skeletonCard25;

  @NonNull
  public final SimpleDraweeView skeletonCard31;

  @NonNull
  public final SimpleDraweeView skeletonCard32;

  @NonNull
  public final SimpleDraweeView skeletonCard33;

  @NonNull
  public final SimpleDraweeView skeletonCard34;

  @NonNull
  public final SimpleDraweeView skeletonCard35;

  @NonNull
  public final SimpleDraweeView skeletonCard41;

  @NonNull
  public final SimpleDraweeView skeletonCard42;

  @NonNull
  public final SimpleDraweeView skeletonCard43;

  @NonNull
  public final SimpleDraweeView skeletonCard44;

  @NonNull
  public final SimpleDraweeView skeletonCard45;

  /**
   * Only two plain ImageView fields exist: skeleton_item_1_1 and skeleton_item_2. The item ids
   * have no full grid like the action and card ids.
   */
  @NonNull
  public final ImageView skeletonItem11;

  @NonNull
  public final ImageView skeletonItem2;

  /**
   * The four title views are OvalImageView, the same type as the action views, bound from
   * skeleton_title_1 through skeleton_title_4.
   */
  @NonNull
  public final OvalImageView skeletonTitle1;

  @NonNull
  public final OvalImageView skeletonTitle2;

  @NonNull
  public final OvalImageView skeletonTitle3;

  @NonNull
  public final OvalImageView skeletonTitle4;

  /**
   * Private, so every instance comes from bind after all 51 lookups have succeeded. Arguments are
   * matched by position. Many neighbouring parameters share the type OvalImageView or
   * SimpleDraweeView, so swapping two of them in the call from bind would still compile but wire
   * the wrong views to fields.
   */
  private ViewTemplateSkeletonBinding(@NonNull View rootView, @NonNull LinearLayout rlyBanner,
      @NonNull OvalImageView skeletonAction1, @NonNull OvalImageView skeletonAction11,
      @NonNull OvalImageView skeletonAction12, @NonNull OvalImageView skeletonAction13,
      @NonNull OvalImageView skeletonAction14, @NonNull OvalImageView skeletonAction15,
      @NonNull OvalImageView skeletonAction2, @NonNull OvalImageView skeletonAction21,
      @NonNull OvalImageView skeletonAction22, @NonNull OvalImageView skeletonAction23,
      @NonNull OvalImageView skeletonAction24, @NonNull OvalImageView skeletonAction25,
      @NonNull OvalImageView skeletonAction3, @NonNull OvalImageView skeletonAction31,
      @NonNull OvalImageView skeletonAction32, @NonNull OvalImageView skeletonAction33,
      @NonNull OvalImageView skeletonAction34, @NonNull OvalImageView skeletonAction35,
      @NonNull OvalImageView skeletonAction4, @NonNull OvalImageView skeletonAction41,
      @NonNull OvalImageView skeletonAction42, @NonNull OvalImageView skeletonAction43,
      @NonNull OvalImageView skeletonAction44, @NonNull OvalImageView skeletonAction45,
      @NonNull SimpleDraweeView skeletonCard11, @NonNull SimpleDraweeView skeletonCard12,
      @NonNull SimpleDraweeView skeletonCard13, @NonNull SimpleDraweeView skeletonCard14,
      @NonNull SimpleDraweeView skeletonCard15, @NonNull SimpleDraweeView skeletonCard21,
      @NonNull SimpleDraweeView skeletonCard22, @NonNull SimpleDraweeView skeletonCard23,
      @NonNull SimpleDraweeView skeletonCard24, @NonNull SimpleDraweeView skeletonCard25,
      @NonNull SimpleDraweeView skeletonCard31, @NonNull SimpleDraweeView skeletonCard32,
      @NonNull SimpleDraweeView skeletonCard33, @NonNull SimpleDraweeView skeletonCard34,
      @NonNull SimpleDraweeView skeletonCard35, @NonNull SimpleDraweeView skeletonCard41,
      @NonNull SimpleDraweeView skeletonCard42, @NonNull SimpleDraweeView skeletonCard43,
      @NonNull SimpleDraweeView skeletonCard44, @NonNull SimpleDraweeView skeletonCard45,
      @NonNull ImageView skeletonItem11, @NonNull ImageView skeletonItem2,
      @NonNull OvalImageView skeletonTitle1, @NonNull OvalImageView skeletonTitle2,
      @NonNull OvalImageView skeletonTitle3, @NonNull OvalImageView skeletonTitle4) {
    // Plain field assignments with no null checks. The non-null guarantee rests entirely on bind
    // breaking out before it reaches the constructor call.
    this.rootView = rootView;
    this.rlyBanner = rlyBanner;
    this.skeletonAction1 = skeletonAction1;
    this.skeletonAction11 = skeletonAction11;
    this.skeletonAction12 = skeletonAction12;
    this.skeletonAction13 = skeletonAction13;
    this.skeletonAction14 = skeletonAction14;
    this.skeletonAction15 = skeletonAction15;
    this.skeletonAction2 = skeletonAction2;
    this.skeletonAction21 = skeletonAction21;
    this.skeletonAction22 = skeletonAction22;
    this.skeletonAction23 = skeletonAction23;
    this.skeletonAction24 = skeletonAction24;
    this.skeletonAction25 = skeletonAction25;
    this.skeletonAction3 = skeletonAction3;
    this.skeletonAction31 = skeletonAction31;
    this.skeletonAction32 = skeletonAction32;
    this.skeletonAction33 = skeletonAction33;
    this.skeletonAction34 = skeletonAction34;
    this.skeletonAction35 = skeletonAction35;
    this.skeletonAction4 = skeletonAction4;
    this.skeletonAction41 = skeletonAction41;
    this.skeletonAction42 = skeletonAction42;
    this.skeletonAction43 = skeletonAction43;
    this.skeletonAction44 = skeletonAction44;
    this.skeletonAction45 = skeletonAction45;
    this.skeletonCard11 = skeletonCard11;
    this.skeletonCard12 = skeletonCard12;
    this.skeletonCard13 = skeletonCard13;
    this.skeletonCard14 = skeletonCard14;
    this.skeletonCard15 = skeletonCard15;
    this.skeletonCard21 = skeletonCard21;
    this.skeletonCard22 = skeletonCard22;
    this.skeletonCard23 = skeletonCard23;
    this.skeletonCard24 = skeletonCard24;
    this.skeletonCard25 = skeletonCard25;
    this.skeletonCard31 = skeletonCard31;
    this.skeletonCard32 = skeletonCard32;
    this.skeletonCard33 = skeletonCard33;
    this.skeletonCard34 = skeletonCard34;
    this.skeletonCard35 = skeletonCard35;
    this.skeletonCard41 = skeletonCard41;
    this.skeletonCard42 = skeletonCard42;
    this.skeletonCard43 = skeletonCard43;
    this.skeletonCard44 = skeletonCard44;
    this.skeletonCard45 = skeletonCard45;
    this.skeletonItem11 = skeletonItem11;
    this.skeletonItem2 = skeletonItem2;
    this.skeletonTitle1 = skeletonTitle1;
    this.skeletonTitle2 = skeletonTitle2;
    this.skeletonTitle3 = skeletonTitle3;
    this.skeletonTitle4 = skeletonTitle4;
  }

  /**
   * Required by the ViewBinding interface. It returns the stored root unchanged, which after
   * inflate is the parent the caller supplied.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * No attachToParent flag is offered: the layout is always added to parent, and the binding is
   * rooted at that parent.
   */
  @NonNull
  public static ViewTemplateSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at run time, so a null parent is rejected here with
    // the message "parent". Otherwise it would fail later inside the inflater or in bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, LayoutInflater.inflate(int, ViewGroup) attaches the inflated views to
    // that root and returns the root. The return value is ignored because parent is what gets
    // bound next.
    inflater.inflate(R.layout.view_template_skeleton, parent);
    // Binds against parent rather than a freshly inflated view. ViewBindings.findChildViewById
    // searches the children of parent, so a view with the same id added to parent earlier can be
    // found before the one just inflated.
    return bind(parent);
  }

  /**
   * Also usable on its own for a view hierarchy inflated elsewhere. It only looks views up and
   * never inflates, so rootView must already contain all 51 ids.
   */
  @NonNull
  public static ViewTemplateSkeletonBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // The labeled block gives all 51 checks one shared exit. Any break skips the return at the end
    // of the block and drops straight to the throw below, with id still holding the id that
    // failed.
    missingId: {
      id = R.id.rlyBanner;
      // findChildViewById is generic, and its result is cast to the declared type at this
      // assignment. A view that exists but has the wrong class therefore throws ClassCastException
      // here instead of taking the missing-view path.
      LinearLayout rlyBanner = ViewBindings.findChildViewById(rootView, id);
      if (rlyBanner == null) {
        break missingId;
      }

      // Action lookups run in id order, first the bare skeleton_action_1 and then
      // skeleton_action_1_1 to _1_5, before moving on to group 2. If both skeleton_action_1_3 and
      // skeleton_action_2 are missing, only skeleton_action_1_3 is reported.
      id = R.id.skeleton_action_1;
      OvalImageView skeletonAction1 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonAction1 == null) {
        break missingId;
      }

      id = R.id.skeleton_action_1_1;
      OvalImageView skeletonAction11 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonAction11 == null) {
        break missingId;
      }

      id = R.id.skeleton_action_1_2;
      OvalImageView skeletonAction12 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonAction12 == null) {
        break missingId;
      }

      id = R.id.skeleton_action_1_3;
      OvalImageView skeletonAction13 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonAction13 == null) {
        break missingId;
      }

      id = R.id.skeleton_action_1_4;
      OvalImageView skeletonAction14 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonAction14 == null) {
        break missingId;
      }

      id = R.id.skeleton_action_1_5;
      OvalImageView skeletonAction15 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonAction15 == null) {
        break missingId;
      }

      // Group 2 repeats the group 1 pattern: the bare id first, then its five numbered children.
      // Groups 3 and 4 below follow the same shape.
      id = R.id.skeleton_action_2;
      OvalImageView skeletonAction2 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonAction2 == null) {
        break missingId;
      }

      id = R.id.skeleton_action_2_1;
      OvalImageView skeletonAction21 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonAction21 == null) {
        break missingId;
      }

      id = R.id.skeleton_action_2_2;
      OvalImageView skeletonAction22 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonAction22 == null) {
        break missingId;
      }

      id = R.id.skeleton_action_2_3;
      OvalImageView skeletonAction23 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonAction23 == null) {
        break missingId;
      }

      id = R.id.skeleton_action_2_4;
      OvalImageView skeletonAction24 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonAction24 == null) {
        break missingId;
      }

      id = R.id.skeleton_action_2_5;
      OvalImageView skeletonAction25 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonAction25 == null) {
        break missingId;
      }

      id = R.id.skeleton_action_3;
      OvalImageView skeletonAction3 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonAction3 == null) {
        break missingId;
      }

      id = R.id.skeleton_action_3_1;
      OvalImageView skeletonAction31 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonAction31 == null) {
        break missingId;
      }

      id = R.id.skeleton_action_3_2;
      OvalImageView skeletonAction32 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonAction32 == null) {
        break missingId;
      }

      id = R.id.skeleton_action_3_3;
      OvalImageView skeletonAction33 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonAction33 == null) {
        break missingId;
      }

      id = R.id.skeleton_action_3_4;
      OvalImageView skeletonAction34 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonAction34 == null) {
        break missingId;
      }

      id = R.id.skeleton_action_3_5;
      OvalImageView skeletonAction35 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonAction35 == null) {
        break missingId;
      }

      id = R.id.skeleton_action_4;
      OvalImageView skeletonAction4 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonAction4 == null) {
        break missingId;
      }

      id = R.id.skeleton_action_4_1;
      OvalImageView skeletonAction41 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonAction41 == null) {
        break missingId;
      }

      id = R.id.skeleton_action_4_2;
      OvalImageView skeletonAction42 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonAction42 == null) {
        break missingId;
      }

      id = R.id.skeleton_action_4_3;
      OvalImageView skeletonAction43 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonAction43 == null) {
        break missingId;
      }

      id = R.id.skeleton_action_4_4;
      OvalImageView skeletonAction44 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonAction44 == null) {
        break missingId;
      }

      // Last of the 24 action lookups. Passing it means every OvalImageView in the action set was
      // found before any card is searched for.
      id = R.id.skeleton_action_4_5;
      OvalImageView skeletonAction45 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonAction45 == null) {
        break missingId;
      }

      // Card lookups start here and run row by row, skeleton_card_1_1 to skeleton_card_4_5. They
      // are checked only after all actions, so a missing action is always reported before a
      // missing card.
      id = R.id.skeleton_card_1_1;
      SimpleDraweeView skeletonCard11 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonCard11 == null) {
        break missingId;
      }

      id = R.id.skeleton_card_1_2;
      SimpleDraweeView skeletonCard12 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonCard12 == null) {
        break missingId;
      }

      id = R.id.skeleton_card_1_3;
      SimpleDraweeView skeletonCard13 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonCard13 == null) {
        break missingId;
      }

      id = R.id.skeleton_card_1_4;
      SimpleDraweeView skeletonCard14 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonCard14 == null) {
        break missingId;
      }

      id = R.id.skeleton_card_1_5;
      SimpleDraweeView skeletonCard15 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonCard15 == null) {
        break missingId;
      }

      id = R.id.skeleton_card_2_1;
      SimpleDraweeView skeletonCard21 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonCard21 == null) {
        break missingId;
      }

      id = R.id.skeleton_card_2_2;
      SimpleDraweeView skeletonCard22 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonCard22 == null) {
        break missingId;
      }

      id = R.id.skeleton_card_2_3;
      SimpleDraweeView skeletonCard23 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonCard23 == null) {
        break missingId;
      }

      id = R.id.skeleton_card_2_4;
      SimpleDraweeView skeletonCard24 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonCard24 == null) {
        break missingId;
      }

      id = R.id.skeleton_card_2_5;
      SimpleDraweeView skeletonCard25 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonCard25 == null) {
        break missingId;
      }

      id = R.id.skeleton_card_3_1;
      SimpleDraweeView skeletonCard31 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonCard31 == null) {
        break missingId;
      }

      id = R.id.skeleton_card_3_2;
      SimpleDraweeView skeletonCard32 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonCard32 == null) {
        break missingId;
      }

      id = R.id.skeleton_card_3_3;
      SimpleDraweeView skeletonCard33 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonCard33 == null) {
        break missingId;
      }

      id = R.id.skeleton_card_3_4;
      SimpleDraweeView skeletonCard34 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonCard34 == null) {
        break missingId;
      }

      id = R.id.skeleton_card_3_5;
      SimpleDraweeView skeletonCard35 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonCard35 == null) {
        break missingId;
      }

      id = R.id.skeleton_card_4_1;
      SimpleDraweeView skeletonCard41 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonCard41 == null) {
        break missingId;
      }

      id = R.id.skeleton_card_4_2;
      SimpleDraweeView skeletonCard42 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonCard42 == null) {
        break missingId;
      }

      id = R.id.skeleton_card_4_3;
      SimpleDraweeView skeletonCard43 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonCard43 == null) {
        break missingId;
      }

      id = R.id.skeleton_card_4_4;
      SimpleDraweeView skeletonCard44 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonCard44 == null) {
        break missingId;
      }

      id = R.id.skeleton_card_4_5;
      SimpleDraweeView skeletonCard45 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonCard45 == null) {
        break missingId;
      }

      // The two item ids are looked up back to back, skeleton_item_1_1 and then skeleton_item_2.
      // Both must resolve to ImageView or a subclass of it.
      id = R.id.skeleton_item_1_1;
      ImageView skeletonItem11 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonItem11 == null) {
        break missingId;
      }

      id = R.id.skeleton_item_2;
      ImageView skeletonItem2 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonItem2 == null) {
        break missingId;
      }

      // Titles are the final four lookups. A layout missing only titles therefore gets through
      // every action, card and item check before failing here.
      id = R.id.skeleton_title_1;
      OvalImageView skeletonTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonTitle1 == null) {
        break missingId;
      }

      id = R.id.skeleton_title_2;
      OvalImageView skeletonTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonTitle2 == null) {
        break missingId;
      }

      id = R.id.skeleton_title_3;
      OvalImageView skeletonTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonTitle3 == null) {
        break missingId;
      }

      // The last check in the chain. Once it passes, no break can happen and control reaches the
      // constructor call with every local set and non-null.
      id = R.id.skeleton_title_4;
      OvalImageView skeletonTitle4 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonTitle4 == null) {
        break missingId;
      }

      // Reached only when all 51 lookups returned non-null. The argument order here must stay in
      // step with the constructor's parameter order.
      return new ViewTemplateSkeletonBinding(rootView, rlyBanner, skeletonAction1,
          skeletonAction11, skeletonAction12, skeletonAction13, skeletonAction14, skeletonAction15,
          skeletonAction2, skeletonAction21, skeletonAction22, skeletonAction23, skeletonAction24,
          skeletonAction25, skeletonAction3, skeletonAction31, skeletonAction32, skeletonAction33,
          skeletonAction34, skeletonAction35, skeletonAction4, skeletonAction41, skeletonAction42,
          skeletonAction43, skeletonAction44, skeletonAction45, skeletonCard11, skeletonCard12,
          skeletonCard13, skeletonCard14, skeletonCard15, skeletonCard21, skeletonCard22,
          skeletonCard23, skeletonCard24, skeletonCard25, skeletonCard31, skeletonCard32,
          skeletonCard33, skeletonCard34, skeletonCard35, skeletonCard41, skeletonCard42,
          skeletonCard43, skeletonCard44, skeletonCard45, skeletonItem11, skeletonItem2,
          skeletonTitle1, skeletonTitle2, skeletonTitle3, skeletonTitle4);
    }
    // Reached only through a break, so id is the first id in lookup order that was not found.
    // getResourceName gives the full package:type/entry form, so a missing card would be reported
    // with a name ending in id/skeleton_card_2_3.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException rather than a checked exception, so callers of bind and inflate are
    // not forced to handle it. A layout without one of these views fails at bind time instead of
    // later, when a field would be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
