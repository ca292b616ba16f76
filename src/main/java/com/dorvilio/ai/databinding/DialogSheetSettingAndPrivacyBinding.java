/*
 * Holds typed references to the views of the dialog_sheet_setting_and_privacy layout, so callers
 * reach them without their own lookups. Both inflate overloads inflate the layout and hand its
 * root to bind. bind finds twenty-three child views by id and passes them, with the root, to the
 * private constructor. Since only bind builds an instance and every field is final, a returned
 * binding has every reference set. If any required id is absent under the root, bind throws
 * instead of returning a partial binding, naming the first missing id in lookup order.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class DialogSheetSettingAndPrivacyBinding implements ViewBinding {
  /**
   * The layout's top view as passed to bind and cast there to ConstraintLayout; it is kept private
   * and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout deleteMyAccount;

  @NonNull
  public final AppCompatTextView deleteMyAccountText;

  @NonNull
  public final ConstraintLayout manageSubscriptionPlan;

  @NonNull
  public final AppCompatTextView manageSubscriptionPlanText;

  @NonNull
  public final ConstraintLayout manageUserInfo;

  @NonNull
  public final AppCompatImageView manageUserInfoImg;

  @NonNull
  public final AppCompatTextView manageUserInfoText;

  @NonNull
  public final ConstraintLayout privacyPolicy;

  @NonNull
  public final AppCompatImageView privacyPolicyImg;

  @NonNull
  public final AppCompatTextView privacyPolicyText;

  @NonNull
  public final ConstraintLayout shareManageUserInfo;

  @NonNull
  public final AppCompatImageView shareManageUserInfoImg;

  @NonNull
  public final AppCompatTextView shareManageUserInfoText;

  @NonNull
  public final ConstraintLayout termsOfUse;

  @NonNull
  public final AppCompatImageView termsOfUseImg;

  @NonNull
  public final AppCompatTextView termsOfUseText;

  @NonNull
  public final AppCompatTextView textVersionCode;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Typed as plain View, like the four view* fields below, so callers get only base View methods
   * unless they cast.
   */
  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewLinePrivacyPolicyCenterDeleteMyAccount;

  @NonNull
  public final View viewManageShareManageUserInfo;

  @NonNull
  public final View viewManageSubscriptionPlanCenterDeleteMyAccount;

  @NonNull
  public final View viewManageUserInfo;

  /**
   * Private, so bind is the only way to build an instance; it stores each reference as given and
   * checks nothing, because bind has already rejected every null before calling it.
   */
  private DialogSheetSettingAndPrivacyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout deleteMyAccount, @NonNull AppCompatTextView deleteMyAccountText,
      @NonNull ConstraintLayout manageSubscriptionPlan,
      @NonNull AppCompatTextView manageSubscriptionPlanText,
      @NonNull ConstraintLayout manageUserInfo, @NonNull AppCompatImageView manageUserInfoImg,
      @NonNull AppCompatTextView manageUserInfoText, @NonNull ConstraintLayout privacyPolicy,
      @NonNull AppCompatImageView privacyPolicyImg, @NonNull AppCompatTextView privacyPolicyText,
      @NonNull ConstraintLayout shareManageUserInfo,
      @NonNull AppCompatImageView shareManageUserInfoImg,
      @NonNull AppCompatTextView shareManageUserInfoText, @NonNull ConstraintLayout termsOfUse,
      @NonNull AppCompatImageView termsOfUseImg, @NonNull AppCompatTextView termsOfUseText,
      @NonNull AppCompatTextView textVersionCode, @NonNull AppCompatTextView title,
      @NonNull View viewLine, @NonNull View viewLinePrivacyPolicyCenterDeleteMyAccount,
      @NonNull View viewManageShareManageUserInfo,
      @NonNull View viewManageSubscriptionPlanCenterDeleteMyAccount,
      @NonNull View viewManageUserInfo) {
    this.rootView = rootView;
    this.deleteMyAccount = deleteMyAccount;
    this.deleteMyAccountText = deleteMyAccountText;
    this.manageSubscriptionPlan = manageSubscriptionPlan;
    this.manageSubscriptionPlanText = manageSubscriptionPlanText;
    this.manageUserInfo = manageUserInfo;
    this.manageUserInfoImg = manageUserInfoImg;
    this.manageUserInfoText = manageUserInfoText;
    this.privacyPolicy = privacyPolicy;
    this.privacyPolicyImg = privacyPolicyImg;
    this.privacyPolicyText = privacyPolicyText;
    this.shareManageUserInfo = shareManageUserInfo;
    this.shareManageUserInfoImg = shareManageUserInfoImg;
    this.shareManageUserInfoText = shareManageUserInfoText;
    this.termsOfUse = termsOfUse;
    this.termsOfUseImg = termsOfUseImg;
    this.termsOfUseText = termsOfUseText;
    this.textVersionCode = textVersionCode;
    this.title = title;
    this.viewLine = viewLine;
    this.viewLinePrivacyPolicyCenterDeleteMyAccount = viewLinePrivacyPolicyCenterDeleteMyAccount;
    this.viewManageShareManageUserInfo = viewManageShareManageUserInfo;
    this.viewManageSubscriptionPlanCenterDeleteMyAccount = viewManageSubscriptionPlanCenterDeleteMyAccount;
    this.viewManageUserInfo = viewManageUserInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. With no parent the inflater has none to build
   * layout params for the root from, so whoever attaches the root later supplies them.
   */
  @NonNull
  public static DialogSheetSettingAndPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so parent only supplies layout params; attaching,
   * when asked, is done separately by addView. attachToParent true needs a non-null parent,
   * because addView is called on it.
   */
  @NonNull
  public static DialogSheetSettingAndPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_sheet_setting_and_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required child under rootView in a fixed order. Before each lookup the id is
   * written into id, so a break out of the labelled block leaves id naming the view that was not
   * found; reaching the end of the block means all lookups succeeded.
   */
  @NonNull
  public static DialogSheetSettingAndPrivacyBinding bind(@NonNull View rootView) {
    int id;
    // Any break leaves this block and falls through to the throw below; only the return at its end
    // avoids the exception.
    missingId: {
      id = R.id.delete_my_account;
      // findChildViewById searches the descendants of rootView and returns null when no view
      // carries the id. Its result is assigned to the declared type, so a view of another class
      // under that id fails with ClassCastException here rather than null.
      ConstraintLayout deleteMyAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteMyAccount == null) {
        break missingId;
      }

      id = R.id.delete_my_account_text;
      AppCompatTextView deleteMyAccountText = ViewBindings.findChildViewById(rootView, id);
      if (deleteMyAccountText == null) {
        break missingId;
      }

      id = R.id.manage_subscription_plan;
      ConstraintLayout manageSubscriptionPlan = ViewBindings.findChildViewById(rootView, id);
      if (manageSubscriptionPlan == null) {
        break missingId;
      }

      id = R.id.manage_subscription_plan_text;
      AppCompatTextView manageSubscriptionPlanText = ViewBindings.findChildViewById(rootView, id);
      if (manageSubscriptionPlanText == null) {
        break missingId;
      }

      id = R.id.manage_user_info;
      ConstraintLayout manageUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (manageUserInfo == null) {
        break missingId;
      }

      id = R.id.manage_user_info_img;
      AppCompatImageView manageUserInfoImg = ViewBindings.findChildViewById(rootView, id);
      if (manageUserInfoImg == null) {
        break missingId;
      }

      id = R.id.manage_user_info_text;
      AppCompatTextView manageUserInfoText = ViewBindings.findChildViewById(rootView, id);
      if (manageUserInfoText == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      ConstraintLayout privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.privacy_policy_img;
      AppCompatImageView privacyPolicyImg = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyImg == null) {
        break missingId;
      }

      id = R.id.privacy_policy_text;
      AppCompatTextView privacyPolicyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyText == null) {
        break missingId;
      }

      id = R.id.share_manage_user_info;
      ConstraintLayout shareManageUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (shareManageUserInfo == null) {
        break missingId;
      }

      id = R.id.share_manage_user_info_img;
      AppCompatImageView shareManageUserInfoImg = ViewBindings.findChildViewById(rootView, id);
      if (shareManageUserInfoImg == null) {
        break missingId;
      }

      id = R.id.share_manage_user_info_text;
      AppCompatTextView shareManageUserInfoText = ViewBindings.findChildViewById(rootView, id);
      if (shareManageUserInfoText == null) {
        break missingId;
      }

      id = R.id.terms_of_use;
      ConstraintLayout termsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUse == null) {
        break missingId;
      }

      id = R.id.terms_of_use_img;
      AppCompatImageView termsOfUseImg = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUseImg == null) {
        break missingId;
      }

      id = R.id.terms_of_use_text;
      AppCompatTextView termsOfUseText = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUseText == null) {
        break missingId;
      }

      id = R.id.text_version_code;
      AppCompatTextView textVersionCode = ViewBindings.findChildViewById(rootView, id);
      if (textVersionCode == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_line_privacy_policy_center_delete_my_account;
      View viewLinePrivacyPolicyCenterDeleteMyAccount = ViewBindings.findChildViewById(rootView, id);
      if (viewLinePrivacyPolicyCenterDeleteMyAccount == null) {
        break missingId;
      }

      id = R.id.view_manage_share_manage_user_info;
      View viewManageShareManageUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (viewManageShareManageUserInfo == null) {
        break missingId;
      }

      id = R.id.view_manage_subscription_plan_center_delete_my_account;
      View viewManageSubscriptionPlanCenterDeleteMyAccount = ViewBindings.findChildViewById(rootView, id);
      if (viewManageSubscriptionPlanCenterDeleteMyAccount == null) {
        break missingId;
      }

      id = R.id.view_manage_user_info;
      View viewManageUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (viewManageUserInfo == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, so a root of another class throws
      // ClassCastException even after all twenty-three children were found.
      return new DialogSheetSettingAndPrivacyBinding((ConstraintLayout) rootView, deleteMyAccount,
          deleteMyAccountText, manageSubscriptionPlan, manageSubscriptionPlanText, manageUserInfo,
          manageUserInfoImg, manageUserInfoText, privacyPolicy, privacyPolicyImg, privacyPolicyText,
          shareManageUserInfo, shareManageUserInfoImg, shareManageUserInfoText, termsOfUse,
          termsOfUseImg, termsOfUseText, textVersionCode, title, viewLine,
          viewLinePrivacyPolicyCenterDeleteMyAccount, viewManageShareManageUserInfo,
          viewManageSubscriptionPlanCenterDeleteMyAccount, viewManageUserInfo);
    }
    // Reached only after a break, when id holds the first id whose lookup returned null.
    // getResourceName turns it into a package:type/entry string; for example, a missing
    // delete_my_account view gives a message ending in id/delete_my_account, and no later lookups
    // are attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
