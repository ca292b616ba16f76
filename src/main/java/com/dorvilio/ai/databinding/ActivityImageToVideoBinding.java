/*
 * Binds the activity_image_to_video layout to final fields, so callers reach its views without
 * their own findViewById calls. inflate builds the view tree and delegates to bind, and bind can
 * also wrap a tree inflated elsewhere. bind resolves each ID one after another and wraps the view
 * with ID include in a LayoutImg2videoButtonsBinding. It constructs the object only after every
 * lookup has produced a view. If any view is absent, no instance is returned and a
 * NullPointerException names the first absent ID.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.dorvilio.ai.R;

public final class ActivityImageToVideoBinding implements ViewBinding {
  /**
   * Root view stored as it was passed to bind. The cast in bind requires the layout's top element
   * to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText editPrompt;

  @NonNull
  public final ConstraintLayout editPromptConstraintLayout;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final AppCompatImageView imgBack;

  /**
   * ShapeableImageView is a Material ImageView that clips its content to a shape appearance, such
   * as rounded corners, set in the layout or in code.
   */
  @NonNull
  public final ShapeableImageView imgChoose;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final AppCompatImageView imgFens;

  @NonNull
  public final AppCompatImageView imgMagicPrompt;

  @NonNull
  public final ShapeableImageView imgPreview;

  /**
   * Nested binding for the included layout. Its views are reached through this field, not through
   * fields of this class.
   */
  @NonNull
  public final LayoutImg2videoButtonsBinding include;

  @NonNull
  public final LinearLayout liLinearLayout;

  @NonNull
  public final ConstraintLayout magicPromptConstraintLayout;

  @NonNull
  public final ConstraintLayout modelLayout;

  /**
   * Typed as ConstraintLayout despite its name, so ConstraintLayout constraints apply to its
   * children, not RelativeLayout rules.
   */
  @NonNull
  public final ConstraintLayout reRelativeLayout;

  @NonNull
  public final AppCompatTextView texDuration;

  @NonNull
  public final AppCompatTextView texModel;

  @NonNull
  public final AppCompatTextView textFens;

  @NonNull
  public final AppCompatTextView textFives;

  @NonNull
  public final AppCompatTextView textHighQuality;

  @NonNull
  public final AppCompatTextView textMagicPrompt;

  @NonNull
  public final AppCompatTextView textTurbo;

  /**
   * Typed as MaterialTextView, a TextView that also reads Material text appearance attributes such
   * as line height.
   */
  @NonNull
  public final MaterialTextView title;

  /**
   * Reached only from bind, after every lookup has returned a view, so none of these arguments is
   * null.
   */
  private ActivityImageToVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText editPrompt, @NonNull ConstraintLayout editPromptConstraintLayout,
      @NonNull FrameLayout fragmentContainer, @NonNull AppCompatImageView imgBack,
      @NonNull ShapeableImageView imgChoose, @NonNull AppCompatImageView imgClose,
      @NonNull AppCompatImageView imgFens, @NonNull AppCompatImageView imgMagicPrompt,
      @NonNull ShapeableImageView imgPreview, @NonNull LayoutImg2videoButtonsBinding include,
      @NonNull LinearLayout liLinearLayout, @NonNull ConstraintLayout magicPromptConstraintLayout,
      @NonNull ConstraintLayout modelLayout, @NonNull ConstraintLayout reRelativeLayout,
      @NonNull AppCompatTextView texDuration, @NonNull AppCompatTextView texModel,
      @NonNull AppCompatTextView textFens, @NonNull AppCompatTextView textFives,
      @NonNull AppCompatTextView textHighQuality, @NonNull AppCompatTextView textMagicPrompt,
      @NonNull AppCompatTextView textTurbo, @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.editPrompt = editPrompt;
    this.editPromptConstraintLayout = editPromptConstraintLayout;
    this.fragmentContainer = fragmentContainer;
    this.imgBack = imgBack;
    this.imgChoose = imgChoose;
    this.imgClose = imgClose;
    this.imgFens = imgFens;
    this.imgMagicPrompt = imgMagicPrompt;
    this.imgPreview = imgPreview;
    this.include = include;
    this.liLinearLayout = liLinearLayout;
    this.magicPromptConstraintLayout = magicPromptConstraintLayout;
    this.modelLayout = modelLayout;
    this.reRelativeLayout = reRelativeLayout;
    this.texDuration = texDuration;
    this.texModel = texModel;
    this.textFens = textFens;
    this.textFives = textFives;
    this.textHighQuality = textHighQuality;
    this.textMagicPrompt = textMagicPrompt;
    this.textTurbo = textTurbo;
    this.title = title;
  }

  /**
   * Returns the root passed to bind, which is the view an activity passes to setContentView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root element's layout_ attributes cannot be resolved and are
   * dropped by LayoutInflater.
   */
  @NonNull
  public static ActivityImageToVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageToVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching. The parent, if any, only supplies LayoutParams, and
    // attaching is done by addView below.
    View root = inflater.inflate(R.layout.activity_image_to_video, parent, false);
    // A true flag with a null parent throws a NullPointerException at addView, after inflation has
    // already run.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageToVideoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its ID to id before the lookup, so after a break id names the view that was
    // missing. Lookups stop at the first miss, so IDs further down are not reported.
    missingId: {
      id = R.id.edit_prompt;
      // findChildViewById looks under rootView and returns null when nothing has this ID. Because
      // the target type is inferred, a view of another class with the ID throws ClassCastException
      // here.
      AppCompatEditText editPrompt = ViewBindings.findChildViewById(rootView, id);
      if (editPrompt == null) {
        break missingId;
      }

      id = R.id.edit_prompt_constraintLayout;
      ConstraintLayout editPromptConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (editPromptConstraintLayout == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgChoose;
      ShapeableImageView imgChoose = ViewBindings.findChildViewById(rootView, id);
      if (imgChoose == null) {
        break missingId;
      }

      id = R.id.img_close;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.imgFens;
      AppCompatImageView imgFens = ViewBindings.findChildViewById(rootView, id);
      if (imgFens == null) {
        break missingId;
      }

      id = R.id.img_magic_prompt;
      AppCompatImageView imgMagicPrompt = ViewBindings.findChildViewById(rootView, id);
      if (imgMagicPrompt == null) {
        break missingId;
      }

      id = R.id.img_preview;
      ShapeableImageView imgPreview = ViewBindings.findChildViewById(rootView, id);
      if (imgPreview == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The included view is bound by LayoutImg2videoButtonsBinding, which checks its own child
      // IDs and throws its own NullPointerException before the remaining lookups here run.
      LayoutImg2videoButtonsBinding binding_include = LayoutImg2videoButtonsBinding.bind(include);

      id = R.id.liLinearLayout;
      LinearLayout liLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (liLinearLayout == null) {
        break missingId;
      }

      id = R.id.magic_prompt_constraintLayout;
      ConstraintLayout magicPromptConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (magicPromptConstraintLayout == null) {
        break missingId;
      }

      id = R.id.modelLayout;
      ConstraintLayout modelLayout = ViewBindings.findChildViewById(rootView, id);
      if (modelLayout == null) {
        break missingId;
      }

      id = R.id.reRelativeLayout;
      ConstraintLayout reRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (reRelativeLayout == null) {
        break missingId;
      }

      id = R.id.texDuration;
      AppCompatTextView texDuration = ViewBindings.findChildViewById(rootView, id);
      if (texDuration == null) {
        break missingId;
      }

      id = R.id.texModel;
      AppCompatTextView texModel = ViewBindings.findChildViewById(rootView, id);
      if (texModel == null) {
        break missingId;
      }

      id = R.id.textFens;
      AppCompatTextView textFens = ViewBindings.findChildViewById(rootView, id);
      if (textFens == null) {
        break missingId;
      }

      id = R.id.textFives;
      AppCompatTextView textFives = ViewBindings.findChildViewById(rootView, id);
      if (textFives == null) {
        break missingId;
      }

      id = R.id.textHighQuality;
      AppCompatTextView textHighQuality = ViewBindings.findChildViewById(rootView, id);
      if (textHighQuality == null) {
        break missingId;
      }

      id = R.id.text_magic_prompt;
      AppCompatTextView textMagicPrompt = ViewBindings.findChildViewById(rootView, id);
      if (textMagicPrompt == null) {
        break missingId;
      }

      id = R.id.textTurbo;
      AppCompatTextView textTurbo = ViewBindings.findChildViewById(rootView, id);
      if (textTurbo == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. The cast throws ClassCastException when
      // rootView is not a ConstraintLayout.
      return new ActivityImageToVideoBinding((ConstraintLayout) rootView, editPrompt,
          editPromptConstraintLayout, fragmentContainer, imgBack, imgChoose, imgClose, imgFens,
          imgMagicPrompt, imgPreview, binding_include, liLinearLayout, magicPromptConstraintLayout,
          modelLayout, reRelativeLayout, texDuration, texModel, textFens, textFives,
          textHighQuality, textMagicPrompt, textTurbo, title);
    }
    // getResourceName gives the full package:type/entry name, so a missing R.id.title yields a
    // message ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
