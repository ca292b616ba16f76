/*
 * Binds the fragment_home_mine layout, whose root is a LinearLayout, and exposes twenty-five views
 * as public final fields. inflate turns the layout resource into a view tree and passes it to
 * bind. bind resolves twenty-four of the views by id, one after another in field order, and fills
 * the remaining field, root, by casting the tree's root. The first id that finds nothing ends the
 * lookup and is named in a NullPointerException, so a returned binding always has every field
 * filled. Callers read the fields directly and reach the top view through getRoot.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dorvilio.ai.R;
import com.dorvilio.ai.widget.ViewPager2Container;

/**
 * The main purpose of this class is to bind views
 **/
public final class FragmentHomeMineBinding implements ViewBinding {
  /**
   * Private handle for getRoot; the public field root refers to this same LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgTitleMessage;

  @NonNull
  public final ImageView imgTitleSetting;

  /**
   * Declared as plain View, so a view of any type under this id passes the lookup, but callers get
   * no subtype methods without a cast.
   */
  @NonNull
  public final View indicator;

  @NonNull
  public final LinearLayout llRbBusinessWrapper;

  @NonNull
  public final LinearLayout llRbFavoriteWrapper;

  @NonNull
  public final LinearLayout llRbHistoryWrapper;

  @NonNull
  public final LinearLayout llSubscribeReward;

  @NonNull
  public final ConstraintLayout meTitleLayout;

  /**
   * Typed as LinearLayout rather than android.widget.RadioGroup, so this binding gives it no
   * checked-child handling.
   */
  @NonNull
  public final LinearLayout radioGroup;

  @NonNull
  public final ConstraintLayout radioGroupContainer;

  /**
   * Another plain View; bind checks only that a view with this id exists.
   */
  @NonNull
  public final View radioGroupDivider;

  /**
   * The rb fields are text views, not RadioButton, so they carry no checked state of their own.
   */
  @NonNull
  public final AppCompatTextView rbBusiness;

  @NonNull
  public final AppCompatTextView rbFavorite;

  @NonNull
  public final AppCompatTextView rbHistory;

  @NonNull
  public final RelativeLayout rlyReward;

  @NonNull
  public final RelativeLayout rlySubscribe;

  /**
   * Same object as rootView, because bind casts the root instead of searching for it.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final TextView tvRewardSubhead;

  @NonNull
  public final TextView tvRewardTitle;

  @NonNull
  public final TextView tvSubscribeSubhead;

  @NonNull
  public final TextView tvSubscribeTitle;

  /**
   * Plain View like indicator; bind checks only that it exists.
   */
  @NonNull
  public final View unreadMessageIndicator;

  @NonNull
  public final ViewPager2 viewPager2Menu;

  /**
   * A view with id view_pager_container of any other type fails with ClassCastException at the
   * assignment in bind, not with the missing-view error.
   */
  @NonNull
  public final ViewPager2Container viewPagerContainer;

  /**
   * Parameters follow field order; bind passes the same LinearLayout for both rootView and root.
   */
  private FragmentHomeMineBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgTitleMessage, @NonNull ImageView imgTitleSetting,
      @NonNull View indicator, @NonNull LinearLayout llRbBusinessWrapper,
      @NonNull LinearLayout llRbFavoriteWrapper, @NonNull LinearLayout llRbHistoryWrapper,
      @NonNull LinearLayout llSubscribeReward, @NonNull ConstraintLayout meTitleLayout,
      @NonNull LinearLayout radioGroup, @NonNull ConstraintLayout radioGroupContainer,
      @NonNull View radioGroupDivider, @NonNull AppCompatTextView rbBusiness,
      @NonNull AppCompatTextView rbFavorite, @NonNull AppCompatTextView rbHistory,
      @NonNull RelativeLayout rlyReward, @NonNull RelativeLayout rlySubscribe,
      @NonNull LinearLayout root, @NonNull AppCompatTextView titleText,
      @NonNull TextView tvRewardSubhead, @NonNull TextView tvRewardTitle,
      @NonNull TextView tvSubscribeSubhead, @NonNull TextView tvSubscribeTitle,
      @NonNull View unreadMessageIndicator, @NonNull ViewPager2 viewPager2Menu,
      @NonNull ViewPager2Container viewPagerContainer) {
    this.rootView = rootView;
    this.imgTitleMessage = imgTitleMessage;
    this.imgTitleSetting = imgTitleSetting;
    this.indicator = indicator;
    this.llRbBusinessWrapper = llRbBusinessWrapper;
    this.llRbFavoriteWrapper = llRbFavoriteWrapper;
    this.llRbHistoryWrapper = llRbHistoryWrapper;
    this.llSubscribeReward = llSubscribeReward;
    this.meTitleLayout = meTitleLayout;
    this.radioGroup = radioGroup;
    this.radioGroupContainer = radioGroupContainer;
    this.radioGroupDivider = radioGroupDivider;
    this.rbBusiness = rbBusiness;
    this.rbFavorite = rbFavorite;
    this.rbHistory = rbHistory;
    this.rlyReward = rlyReward;
    this.rlySubscribe = rlySubscribe;
    this.root = root;
    this.titleText = titleText;
    this.tvRewardSubhead = tvRewardSubhead;
    this.tvRewardTitle = tvRewardTitle;
    this.tvSubscribeSubhead = tvSubscribeSubhead;
    this.tvSubscribeTitle = tvSubscribeTitle;
    this.unreadMessageIndicator = unreadMessageIndicator;
    this.viewPager2Menu = viewPager2Menu;
    this.viewPagerContainer = viewPagerContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeMineBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout params come only from the inflater's defaults and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; with attachToRoot true it would return the parent, and bind
    // needs the layout's own root.
    View root = inflater.inflate(R.layout.fragment_home_mine, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is already in the parent at this point, so a failure in bind leaves it attached.
    return bind(root);
  }

  @NonNull
  public static FragmentHomeMineBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Ids mix naming styles, such as img_title_message here and me_titleLayout below; error
      // messages show the id's name, not the field's.
      id = R.id.img_title_message;
      ImageView imgTitleMessage = ViewBindings.findChildViewById(rootView, id);
      if (imgTitleMessage == null) {
        break missingId;
      }

      id = R.id.img_title_setting;
      ImageView imgTitleSetting = ViewBindings.findChildViewById(rootView, id);
      if (imgTitleSetting == null) {
        break missingId;
      }

      id = R.id.indicator;
      View indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.ll_rb_business_wrapper;
      LinearLayout llRbBusinessWrapper = ViewBindings.findChildViewById(rootView, id);
      if (llRbBusinessWrapper == null) {
        break missingId;
      }

      id = R.id.ll_rb_favorite_wrapper;
      LinearLayout llRbFavoriteWrapper = ViewBindings.findChildViewById(rootView, id);
      if (llRbFavoriteWrapper == null) {
        break missingId;
      }

      id = R.id.ll_rb_history_wrapper;
      LinearLayout llRbHistoryWrapper = ViewBindings.findChildViewById(rootView, id);
      if (llRbHistoryWrapper == null) {
        break missingId;
      }

      id = R.id.ll_subscribe_reward;
      LinearLayout llSubscribeReward = ViewBindings.findChildViewById(rootView, id);
      if (llSubscribeReward == null) {
        break missingId;
      }

      // The id name keeps its mixed form, while the field is meTitleLayout.
      id = R.id.me_titleLayout;
      ConstraintLayout meTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (meTitleLayout == null) {
        break missingId;
      }

      id = R.id.radio_group;
      LinearLayout radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.radio_group_container;
      ConstraintLayout radioGroupContainer = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupContainer == null) {
        break missingId;
      }

      id = R.id.radio_group_divider;
      View radioGroupDivider = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupDivider == null) {
        break missingId;
      }

      id = R.id.rb_business;
      AppCompatTextView rbBusiness = ViewBindings.findChildViewById(rootView, id);
      if (rbBusiness == null) {
        break missingId;
      }

      id = R.id.rb_favorite;
      AppCompatTextView rbFavorite = ViewBindings.findChildViewById(rootView, id);
      if (rbFavorite == null) {
        break missingId;
      }

      id = R.id.rb_history;
      AppCompatTextView rbHistory = ViewBindings.findChildViewById(rootView, id);
      if (rbHistory == null) {
        break missingId;
      }

      id = R.id.rlyReward;
      RelativeLayout rlyReward = ViewBindings.findChildViewById(rootView, id);
      if (rlyReward == null) {
        break missingId;
      }

      id = R.id.rlySubscribe;
      RelativeLayout rlySubscribe = ViewBindings.findChildViewById(rootView, id);
      if (rlySubscribe == null) {
        break missingId;
      }

      // Taken from the root without any lookup; it throws ClassCastException rather than
      // NullPointerException if the layout root is not a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;

      // id is set again before each lookup, so a miss after the root cast still reports its own
      // id; a missing titleText reports the titleText resource name.
      id = R.id.titleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tvRewardSubhead;
      TextView tvRewardSubhead = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardSubhead == null) {
        break missingId;
      }

      id = R.id.tvRewardTitle;
      TextView tvRewardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardTitle == null) {
        break missingId;
      }

      id = R.id.tvSubscribeSubhead;
      TextView tvSubscribeSubhead = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscribeSubhead == null) {
        break missingId;
      }

      id = R.id.tvSubscribeTitle;
      TextView tvSubscribeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscribeTitle == null) {
        break missingId;
      }

      id = R.id.unread_message_indicator;
      View unreadMessageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (unreadMessageIndicator == null) {
        break missingId;
      }

      // The id name viewPager2_menu differs from the field viewPager2Menu; error text uses the
      // id's name.
      id = R.id.viewPager2_menu;
      ViewPager2 viewPager2Menu = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2Menu == null) {
        break missingId;
      }

      // Last of the twenty-four lookups; reaching the return below means every id resolved.
      id = R.id.view_pager_container;
      ViewPager2Container viewPagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerContainer == null) {
        break missingId;
      }

      // This cast repeats the one made for root, so both fields hold the same LinearLayout.
      return new FragmentHomeMineBinding((LinearLayout) rootView, imgTitleMessage, imgTitleSetting,
          indicator, llRbBusinessWrapper, llRbFavoriteWrapper, llRbHistoryWrapper, llSubscribeReward,
          meTitleLayout, radioGroup, radioGroupContainer, radioGroupDivider, rbBusiness, rbFavorite,
          rbHistory, rlyReward, rlySubscribe, root, titleText, tvRewardSubhead, tvRewardTitle,
          tvSubscribeSubhead, tvSubscribeTitle, unreadMessageIndicator, viewPager2Menu,
          viewPagerContainer);
    }
    // Runs only after a break. For example, if every view through rlySubscribe is found but
    // titleText is absent, id equals R.id.titleText, and the message ends with that resource's
    // full name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
