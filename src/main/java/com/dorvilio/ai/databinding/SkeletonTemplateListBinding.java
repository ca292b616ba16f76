/*
 * Wraps the view tree inflated from R.layout.skeleton_template_list and exposes ten of its
 * descendants as typed final fields: six SimpleDraweeView instances and four plain View instances.
 * Callers either use inflate, which inflates the layout and hands the root to bind, or call bind
 * directly on a tree they already hold. bind resolves every ID in a fixed order and builds the
 * binding only when all ten are found, so a returned instance never has a null field. The root
 * must be a LinearLayout, because bind casts it before construction.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilio.ai.R;

public final class SkeletonTemplateListBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; the cast in bind guarantees it is a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView skeletonCard11;

  @NonNull
  public final SimpleDraweeView skeletonCard13;

  @NonNull
  public final SimpleDraweeView skeletonCard21;

  @NonNull
  public final SimpleDraweeView skeletonCard23;

  @NonNull
  public final SimpleDraweeView skeletonCard31;

  @NonNull
  public final SimpleDraweeView skeletonCard33;

  @NonNull
  public final View skeletonTitle12;

  @NonNull
  public final View skeletonTitle14;

  @NonNull
  public final View skeletonTitle22;

  @NonNull
  public final View skeletonTitle24;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private SkeletonTemplateListBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView skeletonCard11, @NonNull SimpleDraweeView skeletonCard13,
      @NonNull SimpleDraweeView skeletonCard21, @NonNull SimpleDraweeView skeletonCard23,
      @NonNull SimpleDraweeView skeletonCard31, @NonNull SimpleDraweeView skeletonCard33,
      @NonNull View skeletonTitle12, @NonNull View skeletonTitle14, @NonNull View skeletonTitle22,
      @NonNull View skeletonTitle24) {
    this.rootView = rootView;
    this.skeletonCard11 = skeletonCard11;
    this.skeletonCard13 = skeletonCard13;
    this.skeletonCard21 = skeletonCard21;
    this.skeletonCard23 = skeletonCard23;
    this.skeletonCard31 = skeletonCard31;
    this.skeletonCard33 = skeletonCard33;
    this.skeletonTitle12 = skeletonTitle12;
    this.skeletonTitle14 = skeletonTitle14;
    this.skeletonTitle22 = skeletonTitle22;
    this.skeletonTitle24 = skeletonTitle24;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkeletonTemplateListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without layout parameters derived from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkeletonTemplateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build layout parameters for
    // the root from it, while attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.skeleton_template_list, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkeletonTemplateListBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    // Breaking out of this block skips the return and falls through to the throw, with id still
    // holding the ID whose lookup failed; for example, if skeleton_card_1_1 and skeleton_card_1_3
    // resolve but skeleton_card_2_1 does not, the message names skeleton_card_2_1 and the later
    // lookups never run.
    missingId: {
      id = R.id.skeleton_card_1_1;
      SimpleDraweeView skeletonCard11 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonCard11 == null) {
        break missingId;
      }

      id = R.id.skeleton_card_1_3;
      SimpleDraweeView skeletonCard13 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonCard13 == null) {
        break missingId;
      }

      id = R.id.skeleton_card_2_1;
      SimpleDraweeView skeletonCard21 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonCard21 == null) {
        break missingId;
      }

      id = R.id.skeleton_card_2_3;
      SimpleDraweeView skeletonCard23 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonCard23 == null) {
        break missingId;
      }

      id = R.id.skeleton_card_3_1;
      SimpleDraweeView skeletonCard31 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonCard31 == null) {
        break missingId;
      }

      id = R.id.skeleton_card_3_3;
      SimpleDraweeView skeletonCard33 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonCard33 == null) {
        break missingId;
      }

      id = R.id.skeleton_title_1_2;
      View skeletonTitle12 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonTitle12 == null) {
        break missingId;
      }

      id = R.id.skeleton_title_1_4;
      View skeletonTitle14 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonTitle14 == null) {
        break missingId;
      }

      id = R.id.skeleton_title_2_2;
      View skeletonTitle22 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonTitle22 == null) {
        break missingId;
      }

      id = R.id.skeleton_title_2_4;
      View skeletonTitle24 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonTitle24 == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null views; a root that is not a
      // LinearLayout throws ClassCastException here.
      return new SkeletonTemplateListBinding((LinearLayout) rootView, skeletonCard11,
          skeletonCard13, skeletonCard21, skeletonCard23, skeletonCard31, skeletonCard33,
          skeletonTitle12, skeletonTitle14, skeletonTitle22, skeletonTitle24);
    }
    // getResourceName turns the numeric ID back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
