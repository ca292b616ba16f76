/*
 * Wraps the inflated dialog_txt_to_image_setting layout so callers get typed references to its
 * root and seventeen child views without repeated id lookups. Both inflate methods build the view
 * tree and hand it to bind. bind resolves every child by id in a fixed order and builds the
 * binding only when all of them are present; otherwise it throws an exception that names the first
 * absent id. Callers can also skip inflate and pass an already inflated tree straight to bind. All
 * references are fixed at construction, so the binding reflects the tree as it was when bind ran.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class DialogTxtToImageSettingBinding implements ViewBinding {
  /**
   * The top view of the layout. It is private and exposed through getRoot, which can return it as
   * a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout durationLayout;

  @NonNull
  public final AppCompatEditText editPrompt;

  @NonNull
  public final ConstraintLayout editPromptConstraintLayout;

  @NonNull
  public final AppCompatImageView imageTrue;

  @NonNull
  public final AppCompatImageView imgFens;

  @NonNull
  public final AppCompatImageView imgMagicPrompt;

  @NonNull
  public final ConstraintLayout magicPromptConstraintLayout;

  @NonNull
  public final ConstraintLayout modelLayout;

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
  public final AppCompatTextView textSetting;

  @NonNull
  public final AppCompatTextView textTurbo;

  /**
   * Typed only as View, so a view of any class under the id view satisfies bind.
   */
  @NonNull
  public final View view;

  /**
   * Private, so bind is the only way to build an instance, and bind has already null-checked every
   * argument.
   */
  private DialogTxtToImageSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout durationLayout, @NonNull AppCompatEditText editPrompt,
      @NonNull ConstraintLayout editPromptConstraintLayout, @NonNull AppCompatImageView imageTrue,
      @NonNull AppCompatImageView imgFens, @NonNull AppCompatImageView imgMagicPrompt,
      @NonNull ConstraintLayout magicPromptConstraintLayout,
      @NonNull ConstraintLayout modelLayout, @NonNull AppCompatTextView texDuration,
      @NonNull AppCompatTextView texModel, @NonNull AppCompatTextView textFens,
      @NonNull AppCompatTextView textFives, @NonNull AppCompatTextView textHighQuality,
      @NonNull AppCompatTextView textMagicPrompt, @NonNull AppCompatTextView textSetting,
      @NonNull AppCompatTextView textTurbo, @NonNull View view) {
    this.rootView = rootView;
    this.durationLayout = durationLayout;
    this.editPrompt = editPrompt;
    this.editPromptConstraintLayout = editPromptConstraintLayout;
    this.imageTrue = imageTrue;
    this.imgFens = imgFens;
    this.imgMagicPrompt = imgMagicPrompt;
    this.magicPromptConstraintLayout = magicPromptConstraintLayout;
    this.modelLayout = modelLayout;
    this.texDuration = texDuration;
    this.texModel = texModel;
    this.textFens = textFens;
    this.textFives = textFives;
    this.textHighQuality = textHighQuality;
    this.textMagicPrompt = textMagicPrompt;
    this.textSetting = textSetting;
    this.textTurbo = textTurbo;
    this.view = view;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to ConstraintLayout, which holds because
   * bind cast the root to that type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree: with no parent, the inflater cannot create layout params for the root,
   * so the root's layout_ attributes are ignored until it is added to a parent.
   */
  @NonNull
  public static DialogTxtToImageSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attachToParent false lets the inflater generate layout params that match
   * parent's type, while the attach itself is done here by addView. attachToParent true with a
   * null parent fails at parent.addView with a NullPointerException.
   */
  @NonNull
  public static DialogTxtToImageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_txt_to_image_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing, the exception comes after the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Checks run in declaration order, so when several ids are absent the message names the earliest
   * one. For example, with edit_prompt and imageTrue both missing, the block is left at the second
   * check and imageTrue is never looked up.
   */
  @NonNull
  public static DialogTxtToImageSettingBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.durationLayout;
      // findChildViewById is generic, so a view under this id of an unrelated class passes the
      // lookup but fails with a ClassCastException at this assignment.
      ConstraintLayout durationLayout = ViewBindings.findChildViewById(rootView, id);
      if (durationLayout == null) {
        break missingId;
      }

      id = R.id.edit_prompt;
      AppCompatEditText editPrompt = ViewBindings.findChildViewById(rootView, id);
      if (editPrompt == null) {
        break missingId;
      }

      id = R.id.edit_prompt_constraintLayout;
      ConstraintLayout editPromptConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (editPromptConstraintLayout == null) {
        break missingId;
      }

      id = R.id.imageTrue;
      AppCompatImageView imageTrue = ViewBindings.findChildViewById(rootView, id);
      if (imageTrue == null) {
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

      id = R.id.text_setting;
      AppCompatTextView textSetting = ViewBindings.findChildViewById(rootView, id);
      if (textSetting == null) {
        break missingId;
      }

      id = R.id.textTurbo;
      AppCompatTextView textTurbo = ViewBindings.findChildViewById(rootView, id);
      if (textTurbo == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout; any other root class
      // throws a ClassCastException here, after all child lookups have succeeded.
      return new DialogTxtToImageSettingBinding((ConstraintLayout) rootView, durationLayout,
          editPrompt, editPromptConstraintLayout, imageTrue, imgFens, imgMagicPrompt,
          magicPromptConstraintLayout, modelLayout, texDuration, texModel, textFens, textFives,
          textHighQuality, textMagicPrompt, textSetting, textTurbo, view);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
