/*
 * Binds the views of the layout_template_header_menus layout. inflate attaches that layout
 * straight into a caller-supplied parent instead of returning a new root. bind then searches the
 * given view for nine required children by id and throws on the first one absent. After inflate,
 * the binding's root is the parent itself rather than a view of its own.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class LayoutTemplateHeaderMenusBinding implements ViewBinding {
  /**
   * Holds whatever view bind received. After inflate this is the caller's parent, so getRoot()
   * returns a container the caller already owns.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout layoutImg2video;

  @NonNull
  public final ConstraintLayout layoutTxt2img;

  @NonNull
  public final ConstraintLayout layoutTxt2video;

  @NonNull
  public final ImageView skeletonItem11;

  @NonNull
  public final ImageView skeletonItem2;

  @NonNull
  public final ImageView skeletonItem3;

  @NonNull
  public final AppCompatTextView skeletonItemName1;

  @NonNull
  public final AppCompatTextView skeletonItemName2;

  @NonNull
  public final AppCompatTextView skeletonItemName3;

  private LayoutTemplateHeaderMenusBinding(@NonNull View rootView,
      @NonNull ConstraintLayout layoutImg2video, @NonNull ConstraintLayout layoutTxt2img,
      @NonNull ConstraintLayout layoutTxt2video, @NonNull ImageView skeletonItem11,
      @NonNull ImageView skeletonItem2, @NonNull ImageView skeletonItem3,
      @NonNull AppCompatTextView skeletonItemName1, @NonNull AppCompatTextView skeletonItemName2,
      @NonNull AppCompatTextView skeletonItemName3) {
    this.rootView = rootView;
    this.layoutImg2video = layoutImg2video;
    this.layoutTxt2img = layoutTxt2img;
    this.layoutTxt2video = layoutTxt2video;
    this.skeletonItem11 = skeletonItem11;
    this.skeletonItem2 = skeletonItem2;
    this.skeletonItem3 = skeletonItem3;
    this.skeletonItemName1 = skeletonItemName1;
    this.skeletonItemName2 = skeletonItemName2;
    this.skeletonItemName3 = skeletonItemName3;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTemplateHeaderMenusBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at run time. This explicit check makes a null parent
    // fail with the message "parent" before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent and no attach flag, this inflate call adds the layout's views to
    // parent. Its return value is ignored because binding works from parent.
    inflater.inflate(R.layout.layout_template_header_menus, parent);
    // Binding the parent means bind searches everything under parent, not only the views just
    // added by the line above.
    return bind(parent);
  }

  @NonNull
  public static LayoutTemplateHeaderMenusBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, so a break leaves the missing view's id for the
    // message below. Checks run in field order and stop at the first miss.
    missingId: {
      id = R.id.layout_img2video;
      ConstraintLayout layoutImg2video = ViewBindings.findChildViewById(rootView, id);
      if (layoutImg2video == null) {
        break missingId;
      }

      id = R.id.layout_txt2img;
      ConstraintLayout layoutTxt2img = ViewBindings.findChildViewById(rootView, id);
      if (layoutTxt2img == null) {
        break missingId;
      }

      id = R.id.layout_txt2video;
      ConstraintLayout layoutTxt2video = ViewBindings.findChildViewById(rootView, id);
      if (layoutTxt2video == null) {
        break missingId;
      }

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

      id = R.id.skeleton_item_3;
      ImageView skeletonItem3 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonItem3 == null) {
        break missingId;
      }

      id = R.id.skeleton_item_name_1;
      AppCompatTextView skeletonItemName1 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonItemName1 == null) {
        break missingId;
      }

      id = R.id.skeleton_item_name_2;
      AppCompatTextView skeletonItemName2 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonItemName2 == null) {
        break missingId;
      }

      id = R.id.skeleton_item_name_3;
      AppCompatTextView skeletonItemName3 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonItemName3 == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. rootView is stored as given, with no cast, so
      // any View type is accepted as the root.
      return new LayoutTemplateHeaderMenusBinding(rootView, layoutImg2video, layoutTxt2img,
          layoutTxt2video, skeletonItem11, skeletonItem2, skeletonItem3, skeletonItemName1,
          skeletonItemName2, skeletonItemName3);
    }
    // Looks up the resource name of the first missing id so the error names that view. The error
    // is thrown as an unchecked NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
