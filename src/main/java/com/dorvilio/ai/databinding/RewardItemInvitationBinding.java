/*
 * Binds the reward_item_invitation layout to 25 typed public fields, covering plain views, text
 * views, images, an EditText, a GradientRingLoadingView and a RecyclerView. Both inflate overloads
 * produce the view tree and pass it to bind. bind resolves 24 of the fields by id in declaration
 * order and stops with an exception at the first one it cannot find. cardInviteReward is not
 * looked up: it is the root itself cast to ConstraintLayout, so it and getRoot refer to the same
 * view, and a returned instance never has a null field.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.ui.reward.widget.GradientRingLoadingView;

/**
 * A view binding represents a reference to a layout file
 * and provides direct access to its views.
 */
public final class RewardItemInvitationBinding implements ViewBinding {
  /**
   * Same object as cardInviteReward; held separately so getRoot can return it as the ViewBinding
   * interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View beSharedBackground;

  @NonNull
  public final TextView beSharedButton;

  @NonNull
  public final ImageView beSharedIcon;

  @NonNull
  public final EditText beSharedInputCode;

  /**
   * An app-specific view class, so the layout must place exactly that type, or a subclass, at this
   * id, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final GradientRingLoadingView beSharedLoading;

  @NonNull
  public final View beSharedOutBackground;

  @NonNull
  public final TextView beSharedTitle;

  /**
   * Not a child view: bind fills it with the root itself, so it duplicates rootView under a public
   * name.
   */
  @NonNull
  public final ConstraintLayout cardInviteReward;

  @NonNull
  public final View contentBackground;

  @NonNull
  public final View contentBottomLine;

  @NonNull
  public final TextView contentButton;

  @NonNull
  public final ImageView contentButtonLeft;

  @NonNull
  public final TextView contentButtonRight;

  @NonNull
  public final TextView contentInvitedCount;

  /**
   * Only the view is located here; this binding sets no adapter or layout manager, so the caller
   * must supply both before the list can show items.
   */
  @NonNull
  public final RecyclerView contentProgress;

  @NonNull
  public final View contentProgressEndShape;

  @NonNull
  public final View contentProgressStartShape;

  @NonNull
  public final TextView contentSubTitle;

  @NonNull
  public final TextView contentTitle;

  @NonNull
  public final View copyCodeBackground;

  @NonNull
  public final TextView invitationCode;

  @NonNull
  public final ImageView invitationCodeIcon;

  @NonNull
  public final ImageView invitationQuestion;

  @NonNull
  public final TextView topStartTitle;

  @NonNull
  public final View viewUnderline;

  /**
   * The arguments are positional, 26 views in a fixed order, so a new field must be added to this
   * list, to the assignments, and at the matching position in bind's final constructor call.
   */
  private RewardItemInvitationBinding(@NonNull ConstraintLayout rootView,
      @NonNull View beSharedBackground, @NonNull TextView beSharedButton,
      @NonNull ImageView beSharedIcon, @NonNull EditText beSharedInputCode,
      @NonNull GradientRingLoadingView beSharedLoading, @NonNull View beSharedOutBackground,
      @NonNull TextView beSharedTitle, @NonNull ConstraintLayout cardInviteReward,
      @NonNull View contentBackground, @NonNull View contentBottomLine,
      @NonNull TextView contentButton, @NonNull ImageView contentButtonLeft,
      @NonNull TextView contentButtonRight, @NonNull TextView contentInvitedCount,
      @NonNull RecyclerView contentProgress, @NonNull View contentProgressEndShape,
      @NonNull View contentProgressStartShape, @NonNull TextView contentSubTitle,
      @NonNull TextView contentTitle, @NonNull View copyCodeBackground,
      @NonNull TextView invitationCode, @NonNull ImageView invitationCodeIcon,
      @NonNull ImageView invitationQuestion, @NonNull TextView topStartTitle,
      @NonNull View viewUnderline) {
    this.rootView = rootView;
    this.beSharedBackground = beSharedBackground;
    this.beSharedButton = beSharedButton;
    this.beSharedIcon = beSharedIcon;
    this.beSharedInputCode = beSharedInputCode;
    this.beSharedLoading = beSharedLoading;
    this.beSharedOutBackground = beSharedOutBackground;
    this.beSharedTitle = beSharedTitle;
    this.cardInviteReward = cardInviteReward;
    this.contentBackground = contentBackground;
    this.contentBottomLine = contentBottomLine;
    this.contentButton = contentButton;
    this.contentButtonLeft = contentButtonLeft;
    this.contentButtonRight = contentButtonRight;
    this.contentInvitedCount = contentInvitedCount;
    this.contentProgress = contentProgress;
    this.contentProgressEndShape = contentProgressEndShape;
    this.contentProgressStartShape = contentProgressStartShape;
    this.contentSubTitle = contentSubTitle;
    this.contentTitle = contentTitle;
    this.copyCodeBackground = copyCodeBackground;
    this.invitationCode = invitationCode;
    this.invitationCodeIcon = invitationCodeIcon;
    this.invitationQuestion = invitationQuestion;
    this.topStartTitle = topStartTitle;
    this.viewUnderline = viewUnderline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardItemInvitationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is built without parent layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardItemInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the inflated root rather than the parent, which
    // bind needs.
    View root = inflater.inflate(R.layout.reward_item_invitation, parent, false);
    // With attachToParent true a null parent fails at addView, so callers that attach must pass a
    // real container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardItemInvitationBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    // Every lookup stores its id before searching, and a null result breaks out to the error path
    // below. The first missing id in this order is therefore the one reported, even when several
    // are absent: with both beSharedTitle and viewUnderline gone, the message names beSharedTitle.
    missingId: {
      id = R.id.beSharedBackground;
      View beSharedBackground = ViewBindings.findChildViewById(rootView, id);
      if (beSharedBackground == null) {
        break missingId;
      }

      id = R.id.beSharedButton;
      TextView beSharedButton = ViewBindings.findChildViewById(rootView, id);
      if (beSharedButton == null) {
        break missingId;
      }

      id = R.id.beSharedIcon;
      ImageView beSharedIcon = ViewBindings.findChildViewById(rootView, id);
      if (beSharedIcon == null) {
        break missingId;
      }

      id = R.id.beSharedInputCode;
      EditText beSharedInputCode = ViewBindings.findChildViewById(rootView, id);
      if (beSharedInputCode == null) {
        break missingId;
      }

      id = R.id.beSharedLoading;
      GradientRingLoadingView beSharedLoading = ViewBindings.findChildViewById(rootView, id);
      if (beSharedLoading == null) {
        break missingId;
      }

      id = R.id.beSharedOutBackground;
      View beSharedOutBackground = ViewBindings.findChildViewById(rootView, id);
      if (beSharedOutBackground == null) {
        break missingId;
      }

      id = R.id.beSharedTitle;
      TextView beSharedTitle = ViewBindings.findChildViewById(rootView, id);
      if (beSharedTitle == null) {
        break missingId;
      }

      // Sits in alphabetical position among the lookups. As a result, a root that is not a
      // ConstraintLayout throws ClassCastException here before any lookup from contentBackground
      // onward, though a missing beShared view would still be reported first.
      ConstraintLayout cardInviteReward = (ConstraintLayout) rootView;

      id = R.id.contentBackground;
      View contentBackground = ViewBindings.findChildViewById(rootView, id);
      if (contentBackground == null) {
        break missingId;
      }

      id = R.id.contentBottomLine;
      View contentBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (contentBottomLine == null) {
        break missingId;
      }

      id = R.id.contentButton;
      TextView contentButton = ViewBindings.findChildViewById(rootView, id);
      if (contentButton == null) {
        break missingId;
      }

      id = R.id.contentButtonLeft;
      ImageView contentButtonLeft = ViewBindings.findChildViewById(rootView, id);
      if (contentButtonLeft == null) {
        break missingId;
      }

      id = R.id.contentButtonRight;
      TextView contentButtonRight = ViewBindings.findChildViewById(rootView, id);
      if (contentButtonRight == null) {
        break missingId;
      }

      id = R.id.contentInvitedCount;
      TextView contentInvitedCount = ViewBindings.findChildViewById(rootView, id);
      if (contentInvitedCount == null) {
        break missingId;
      }

      id = R.id.contentProgress;
      RecyclerView contentProgress = ViewBindings.findChildViewById(rootView, id);
      if (contentProgress == null) {
        break missingId;
      }

      id = R.id.contentProgressEndShape;
      View contentProgressEndShape = ViewBindings.findChildViewById(rootView, id);
      if (contentProgressEndShape == null) {
        break missingId;
      }

      id = R.id.contentProgressStartShape;
      View contentProgressStartShape = ViewBindings.findChildViewById(rootView, id);
      if (contentProgressStartShape == null) {
        break missingId;
      }

      id = R.id.contentSubTitle;
      TextView contentSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentSubTitle == null) {
        break missingId;
      }

      id = R.id.contentTitle;
      TextView contentTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentTitle == null) {
        break missingId;
      }

      id = R.id.copyCodeBackground;
      View copyCodeBackground = ViewBindings.findChildViewById(rootView, id);
      if (copyCodeBackground == null) {
        break missingId;
      }

      id = R.id.invitationCode;
      TextView invitationCode = ViewBindings.findChildViewById(rootView, id);
      if (invitationCode == null) {
        break missingId;
      }

      id = R.id.invitationCodeIcon;
      ImageView invitationCodeIcon = ViewBindings.findChildViewById(rootView, id);
      if (invitationCodeIcon == null) {
        break missingId;
      }

      id = R.id.invitationQuestion;
      ImageView invitationQuestion = ViewBindings.findChildViewById(rootView, id);
      if (invitationQuestion == null) {
        break missingId;
      }

      id = R.id.topStartTitle;
      TextView topStartTitle = ViewBindings.findChildViewById(rootView, id);
      if (topStartTitle == null) {
        break missingId;
      }

      id = R.id.viewUnderline;
      View viewUnderline = ViewBindings.findChildViewById(rootView, id);
      if (viewUnderline == null) {
        break missingId;
      }

      // Casts rootView a second time; by this point the earlier cast for cardInviteReward has
      // already succeeded, so this one cannot fail.
      return new RewardItemInvitationBinding((ConstraintLayout) rootView, beSharedBackground,
          beSharedButton, beSharedIcon, beSharedInputCode, beSharedLoading, beSharedOutBackground,
          beSharedTitle, cardInviteReward, contentBackground, contentBottomLine, contentButton,
          contentButtonLeft, contentButtonRight, contentInvitedCount, contentProgress,
          contentProgressEndShape, contentProgressStartShape, contentSubTitle, contentTitle,
          copyCodeBackground, invitationCode, invitationCodeIcon, invitationQuestion,
          topStartTitle, viewUnderline);
    }
    // For example, a missing viewUnderline produces a name like "com.dorvilio.ai:id/viewUnderline"
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned; a layout change that drops or renames any of the 24 ids
    // makes every bind of this layout throw here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
