/*
 * Wraps the settings screen layout in an object holding typed, non-null references to its root
 * ConstraintLayout and to seventeen named child views, so callers read fields instead of searching
 * the tree. The two inflate methods build the view tree from R.layout.activity_setting and pass
 * its root to bind. bind looks up every required id in a fixed order and either returns a new
 * instance through the private constructor or throws for the first id it cannot find. Instances
 * hold only these final references, so each binding stays tied to the one view tree it was built
 * from.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

/**
 * Callers get instances only through inflate or bind, because the constructor is private, so every
 * instance has passed the null checks in bind.
 */
public final class ActivitySettingBinding implements ViewBinding {
  /**
   * The object bind received, cast to ConstraintLayout; getRoot returns it as the view to display
   * or attach.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and set once, and points into the view tree under rootView; none is
   * null once construction succeeds.
   */
  @NonNull
  public final ConstraintLayout appbar;

  @NonNull
  public final TextView btnLogout;

  @NonNull
  public final LinearLayout cardLoginContainer;

  @NonNull
  public final LinearLayout cardSettingContainer;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final LinearLayout itemCopyUserId;

  @NonNull
  public final LinearLayout itemDeleteAccount;

  @NonNull
  public final LinearLayout itemFeedback;

  @NonNull
  public final LinearLayout itemLogin;

  @NonNull
  public final LinearLayout itemManageSubscription;

  @NonNull
  public final LinearLayout itemMemberCenter;

  @NonNull
  public final LinearLayout itemPrivacyPolicy;

  @NonNull
  public final LinearLayout itemRateUs;

  @NonNull
  public final LinearLayout itemTermsOfUse;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Stores the references as given without checking them; bind has already rejected nulls, so bind
   * must stay the only caller.
   */
  private ActivitySettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout appbar, @NonNull TextView btnLogout,
      @NonNull LinearLayout cardLoginContainer, @NonNull LinearLayout cardSettingContainer,
      @NonNull AppCompatImageView imgBack, @NonNull LinearLayout itemCopyUserId,
      @NonNull LinearLayout itemDeleteAccount, @NonNull LinearLayout itemFeedback,
      @NonNull LinearLayout itemLogin, @NonNull LinearLayout itemManageSubscription,
      @NonNull LinearLayout itemMemberCenter, @NonNull LinearLayout itemPrivacyPolicy,
      @NonNull LinearLayout itemRateUs, @NonNull LinearLayout itemTermsOfUse,
      @NonNull NestedScrollView scrollContent, @NonNull TextView tvCode,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnLogout = btnLogout;
    this.cardLoginContainer = cardLoginContainer;
    this.cardSettingContainer = cardSettingContainer;
    this.imgBack = imgBack;
    this.itemCopyUserId = itemCopyUserId;
    this.itemDeleteAccount = itemDeleteAccount;
    this.itemFeedback = itemFeedback;
    this.itemLogin = itemLogin;
    this.itemManageSubscription = itemManageSubscription;
    this.itemMemberCenter = itemMemberCenter;
    this.itemPrivacyPolicy = itemPrivacyPolicy;
    this.itemRateUs = itemRateUs;
    this.itemTermsOfUse = itemTermsOfUse;
    this.scrollContent = scrollContent;
    this.tvCode = tvCode;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent: the root is not attached, and the
   * inflater has no container from which to build layout params for it.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because that path
   * dereferences it; when attachToParent is false, parent may be null.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, even when the caller asked to attach. parent still
    // supplies layout params, and attaching is done by hand below. This keeps the returned view
    // the layout's own root rather than the parent, which inflate returns when it attaches.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs on both paths, so an attached layout is still checked for every required id before a
    // binding is returned.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the cast at the end throws ClassCastException. Lookups
   * run in the order below and stop at the first absent id, so with both btn_logout and tv_title
   * missing only btn_logout is reported.
   */
  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error below can name the missing one.
    int id;
    // A labeled block: each failed lookup breaks out past the return to the error path, leaving
    // the id of that lookup in id.
    missingId: {
      id = R.id.appbar;
      // findChildViewById searches the root's descendants and returns the inferred type; if the id
      // belongs to a view of another class, the assignment throws ClassCastException instead of
      // taking the missing-view path.
      ConstraintLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btn_logout;
      TextView btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.card_login_container;
      LinearLayout cardLoginContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardLoginContainer == null) {
        break missingId;
      }

      id = R.id.card_setting_container;
      LinearLayout cardSettingContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardSettingContainer == null) {
        break missingId;
      }

      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.item_copy_user_id;
      LinearLayout itemCopyUserId = ViewBindings.findChildViewById(rootView, id);
      if (itemCopyUserId == null) {
        break missingId;
      }

      id = R.id.item_delete_account;
      LinearLayout itemDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (itemDeleteAccount == null) {
        break missingId;
      }

      id = R.id.item_feedback;
      LinearLayout itemFeedback = ViewBindings.findChildViewById(rootView, id);
      if (itemFeedback == null) {
        break missingId;
      }

      id = R.id.item_login;
      LinearLayout itemLogin = ViewBindings.findChildViewById(rootView, id);
      if (itemLogin == null) {
        break missingId;
      }

      id = R.id.item_manage_subscription;
      LinearLayout itemManageSubscription = ViewBindings.findChildViewById(rootView, id);
      if (itemManageSubscription == null) {
        break missingId;
      }

      id = R.id.item_member_center;
      LinearLayout itemMemberCenter = ViewBindings.findChildViewById(rootView, id);
      if (itemMemberCenter == null) {
        break missingId;
      }

      id = R.id.item_privacy_policy;
      LinearLayout itemPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (itemPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.item_rate_us;
      LinearLayout itemRateUs = ViewBindings.findChildViewById(rootView, id);
      if (itemRateUs == null) {
        break missingId;
      }

      id = R.id.item_terms_of_use;
      LinearLayout itemTermsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (itemTermsOfUse == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.tvCode;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded, so every argument is non-null here.
      return new ActivitySettingBinding((ConstraintLayout) rootView, appbar, btnLogout,
          cardLoginContainer, cardSettingContainer, imgBack, itemCopyUserId, itemDeleteAccount,
          itemFeedback, itemLogin, itemManageSubscription, itemMemberCenter, itemPrivacyPolicy,
          itemRateUs, itemTermsOfUse, scrollContent, tvCode, tvTitle);
    }
    // Turns the numeric id into its full resource name for the message, for example
    // "com.dorvilio.ai:id/appbar".
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on this path, so a caller never receives an instance with some fields
    // unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
