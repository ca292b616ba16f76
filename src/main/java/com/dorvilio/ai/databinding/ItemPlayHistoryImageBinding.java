/*
 * Binds the views of the item_play_history_image layout to typed final fields. Both inflate
 * overloads produce the view tree and route its root through bind. bind resolves twelve required
 * descendants by ID in a fixed order and passes them, with the root cast to ConstraintLayout, to
 * the private constructor. A missing view aborts the lookups with NullPointerException naming its
 * ID, so no binding with null fields is created.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.HorizontalIndicatorView;

public final class ItemPlayHistoryImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgBottomPan;

  @NonNull
  public final View bgDownload;

  @NonNull
  public final View bgReEdit;

  /**
   * A ConstraintLayout helper whose visibility is applied to each view it references, letting
   * callers toggle that set together rather than one view at a time.
   */
  @NonNull
  public final Group groupReEdit;

  @NonNull
  public final HorizontalIndicatorView indicator;

  @NonNull
  public final AppCompatImageView ivDownload;

  @NonNull
  public final AppCompatImageView ivReEdit;

  @NonNull
  public final LinearLayout layoutWinkName;

  @NonNull
  public final AppCompatTextView tvDownload;

  @NonNull
  public final AppCompatTextView tvReEdit;

  @NonNull
  public final AppCompatTextView tvWinkName;

  @NonNull
  public final ViewPager2 viewPager2;

  /**
   * Private and reached only from bind once all twelve views are found; each field is assigned
   * exactly once.
   */
  private ItemPlayHistoryImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgBottomPan, @NonNull View bgDownload, @NonNull View bgReEdit,
      @NonNull Group groupReEdit, @NonNull HorizontalIndicatorView indicator,
      @NonNull AppCompatImageView ivDownload, @NonNull AppCompatImageView ivReEdit,
      @NonNull LinearLayout layoutWinkName, @NonNull AppCompatTextView tvDownload,
      @NonNull AppCompatTextView tvReEdit, @NonNull AppCompatTextView tvWinkName,
      @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.bgBottomPan = bgBottomPan;
    this.bgDownload = bgDownload;
    this.bgReEdit = bgReEdit;
    this.groupReEdit = groupReEdit;
    this.indicator = indicator;
    this.ivDownload = ivDownload;
    this.ivReEdit = ivReEdit;
    this.layoutWinkName = layoutWinkName;
    this.tvDownload = tvDownload;
    this.tvReEdit = tvReEdit;
    this.tvWinkName = tvWinkName;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The layout's top-level view; callers add it to a container themselves unless inflate was
    // asked to attach it.
    return rootView;
  }

  @NonNull
  public static ItemPlayHistoryImageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so LayoutInflater attaches no layout params to the root and its
    // layout_width and layout_height from the file are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlayHistoryImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout's root rather than parent;
    // parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.item_play_history_image, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlayHistoryImageBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    // Each lookup first stores its ID in id, so a break leaves the failing ID there. With
    // bg_bottom_pan, bg_download and bg_re_edit present but group_re_edit absent, the fourth check
    // breaks and id equals R.id.group_re_edit.
    missingId: {
      id = R.id.bg_bottom_pan;
      View bgBottomPan = ViewBindings.findChildViewById(rootView, id);
      if (bgBottomPan == null) {
        break missingId;
      }

      id = R.id.bg_download;
      View bgDownload = ViewBindings.findChildViewById(rootView, id);
      if (bgDownload == null) {
        break missingId;
      }

      id = R.id.bg_re_edit;
      View bgReEdit = ViewBindings.findChildViewById(rootView, id);
      if (bgReEdit == null) {
        break missingId;
      }

      id = R.id.group_re_edit;
      Group groupReEdit = ViewBindings.findChildViewById(rootView, id);
      if (groupReEdit == null) {
        break missingId;
      }

      id = R.id.indicator;
      HorizontalIndicatorView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.iv_download;
      AppCompatImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.iv_re_edit;
      AppCompatImageView ivReEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivReEdit == null) {
        break missingId;
      }

      id = R.id.layout_wink_name;
      LinearLayout layoutWinkName = ViewBindings.findChildViewById(rootView, id);
      if (layoutWinkName == null) {
        break missingId;
      }

      id = R.id.tv_download;
      AppCompatTextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tv_re_edit;
      AppCompatTextView tvReEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvReEdit == null) {
        break missingId;
      }

      id = R.id.tv_wink_name;
      AppCompatTextView tvWinkName = ViewBindings.findChildViewById(rootView, id);
      if (tvWinkName == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // Runs only after all twelve views are found; if rootView is not a ConstraintLayout this
      // cast throws ClassCastException.
      return new ItemPlayHistoryImageBinding((ConstraintLayout) rootView, bgBottomPan, bgDownload,
          bgReEdit, groupReEdit, indicator, ivDownload, ivReEdit, layoutWinkName, tvDownload,
          tvReEdit, tvWinkName, viewPager2);
    }
    // getResourceName converts the stored integer ID to its package:id/entry name, for example one
    // ending in id/group_re_edit, so the exception names the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
