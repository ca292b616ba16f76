/*
 * Binds the views of the layout activity_main_v2 to typed public fields, so callers can use them
 * without their own id lookups or casts. There are two entry points: the inflate overloads create
 * the view tree and pass its root to bind, or a caller can hand an existing view straight to bind.
 * bind looks up each required child id under the root and stops at the first one it cannot find,
 * throwing an exception that names it. When every lookup succeeds, bind passes all the views to
 * the private constructor. Once built, an instance only holds these references; getRoot returns
 * the same top-level ConstraintLayout that is also exposed as the field root.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.GradientMarqueeTextView;

public final class ActivityMainV2Binding implements ViewBinding {
  /**
   * This is the object getRoot returns, the same ConstraintLayout that bind received and cast, and
   * it is also exposed publicly as root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowYellow;

  /**
   * This field is typed as a plain View, unlike barrierReward and barrierRewardInvite, so bind
   * accepts any view class under R.id.barrier without a cast failure.
   */
  @NonNull
  public final View barrier;

  @NonNull
  public final Barrier barrierReward;

  @NonNull
  public final Barrier barrierRewardInvite;

  /**
   * bgCredits, clickViewReward, gradientRewardInvite, line, placeholderReward, tabBg and titleBg
   * are all held as plain View, so no subclass is required of them in the layout.
   */
  @NonNull
  public final View bgCredits;

  @NonNull
  public final View clickViewReward;

  @NonNull
  public final FrameLayout flBottomReward;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final FrameLayout frameLayoutTop;

  @NonNull
  public final View gradientRewardInvite;

  /**
   * These are ConstraintLayout Group helpers; setting a Group's visibility applies it to every
   * view the Group references, so a single call can show or hide several views together.
   */
  @NonNull
  public final Group groupReward;

  @NonNull
  public final Group groupRewardInvite;

  @NonNull
  public final Group groupTitleReward;

  /**
   * This field is held as a TextView, so bind fails with a ClassCastException if the view under
   * R.id.ivBottomReward is not a TextView or a subclass of it.
   */
  @NonNull
  public final TextView ivBottomReward;

  @NonNull
  public final ConstraintLayout layoutReward;

  @NonNull
  public final View line;

  @NonNull
  public final AppCompatTextView mainTitle;

  @NonNull
  public final ConstraintLayout mainTitleLayout;

  @NonNull
  public final View placeholderReward;

  @NonNull
  public final RelativeLayout rlyLogin;

  /**
   * This is not a child found by id. It is the same instance as rootView, cast in bind, so root
   * and getRoot() always refer to one object.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView tabAgentIcon;

  /**
   * Each tab's LinearLayout, icon and text are stored as separate references, so a caller can
   * change one of them without walking the tab's children.
   */
  @NonNull
  public final LinearLayout tabAgentLayout;

  @NonNull
  public final AppCompatTextView tabAgentText;

  @NonNull
  public final View tabBg;

  @NonNull
  public final AppCompatImageView tabHomeIcon;

  @NonNull
  public final LinearLayout tabHomeLayout;

  @NonNull
  public final AppCompatTextView tabHomeText;

  @NonNull
  public final AppCompatImageView tabMineIcon;

  @NonNull
  public final LinearLayout tabMineLayout;

  @NonNull
  public final AppCompatTextView tabMineText;

  @NonNull
  public final AppCompatImageView tabTemplateIcon;

  @NonNull
  public final LinearLayout tabTemplateLayout;

  @NonNull
  public final AppCompatTextView tabTemplateText;

  @NonNull
  public final View titleBg;

  @NonNull
  public final ImageView titleCreditsCountImg;

  @NonNull
  public final AppCompatTextView titleUserCreditsCount;

  @NonNull
  public final AppCompatTextView titleUserLevel;

  @NonNull
  public final AppCompatTextView tvReward;

  /**
   * GradientMarqueeTextView is this app's own view class; the binding stores the reference and
   * calls nothing on it.
   */
  @NonNull
  public final GradientMarqueeTextView tvRewardInvite;

  private ActivityMainV2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrowYellow,
      @NonNull View barrier, @NonNull Barrier barrierReward, @NonNull Barrier barrierRewardInvite,
      @NonNull View bgCredits, @NonNull View clickViewReward, @NonNull FrameLayout flBottomReward,
      @NonNull FrameLayout frameLayout, @NonNull FrameLayout frameLayoutTop,
      @NonNull View gradientRewardInvite, @NonNull Group groupReward,
      @NonNull Group groupRewardInvite, @NonNull Group groupTitleReward,
      @NonNull TextView ivBottomReward, @NonNull ConstraintLayout layoutReward, @NonNull View line,
      @NonNull AppCompatTextView mainTitle, @NonNull ConstraintLayout mainTitleLayout,
      @NonNull View placeholderReward, @NonNull RelativeLayout rlyLogin, @NonNull ConstraintLayout root,
      @NonNull AppCompatImageView tabAgentIcon, @NonNull LinearLayout tabAgentLayout,
      @NonNull AppCompatTextView tabAgentText, @NonNull View tabBg,
      @NonNull AppCompatImageView tabHomeIcon, @NonNull LinearLayout tabHomeLayout,
      @NonNull AppCompatTextView tabHomeText, @NonNull AppCompatImageView tabMineIcon,
      @NonNull LinearLayout tabMineLayout, @NonNull AppCompatTextView tabMineText,
      @NonNull AppCompatImageView tabTemplateIcon, @NonNull LinearLayout tabTemplateLayout,
      @NonNull AppCompatTextView tabTemplateText, @NonNull View titleBg,
      @NonNull ImageView titleCreditsCountImg, @NonNull AppCompatTextView titleUserCreditsCount,
      @NonNull AppCompatTextView titleUserLevel, @NonNull AppCompatTextView tvReward,
      @NonNull GradientMarqueeTextView tvRewardInvite) {
    this.rootView = rootView;
    this.arrowYellow = arrowYellow;
    this.barrier = barrier;
    this.barrierReward = barrierReward;
    this.barrierRewardInvite = barrierRewardInvite;
    this.bgCredits = bgCredits;
    this.clickViewReward = clickViewReward;
    this.flBottomReward = flBottomReward;
    this.frameLayout = frameLayout;
    this.frameLayoutTop = frameLayoutTop;
    this.gradientRewardInvite = gradientRewardInvite;
    this.groupReward = groupReward;
    this.groupRewardInvite = groupRewardInvite;
    this.groupTitleReward = groupTitleReward;
    this.ivBottomReward = ivBottomReward;
    this.layoutReward = layoutReward;
    this.line = line;
    this.mainTitle = mainTitle;
    this.mainTitleLayout = mainTitleLayout;
    this.placeholderReward = placeholderReward;
    this.rlyLogin = rlyLogin;
    this.root = root;
    this.tabAgentIcon = tabAgentIcon;
    this.tabAgentLayout = tabAgentLayout;
    this.tabAgentText = tabAgentText;
    this.tabBg = tabBg;
    this.tabHomeIcon = tabHomeIcon;
    this.tabHomeLayout = tabHomeLayout;
    this.tabHomeText = tabHomeText;
    this.tabMineIcon = tabMineIcon;
    this.tabMineLayout = tabMineLayout;
    this.tabMineText = tabMineText;
    this.tabTemplateIcon = tabTemplateIcon;
    this.tabTemplateLayout = tabTemplateLayout;
    this.tabTemplateText = tabTemplateText;
    this.titleBg = titleBg;
    this.titleCreditsCountImg = titleCreditsCountImg;
    this.titleUserCreditsCount = titleUserCreditsCount;
    this.titleUserLevel = titleUserLevel;
    this.tvReward = tvReward;
    this.tvRewardInvite = tvRewardInvite;
  }

  /**
   * This returns the top view of the inflated layout. It is the view a caller places on screen,
   * and it is the same instance as the field root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent means the root's layout_* attributes are not resolved against any
   * container, and the returned view stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityMainV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is called with attachToRoot false even when attaching. This makes it return the
    // layout's own root rather than parent, while still building layout params from parent when
    // parent is non-null; bind then runs on the correct view, and the view is added by hand below.
    View root = inflater.inflate(R.layout.activity_main_v2, parent, false);
    // If attachToParent is true while parent is null, addView throws a NullPointerException, so
    // any caller that asks to attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * This works on any view whose tree holds these ids, for example one inflated elsewhere.
   * rootView must be a ConstraintLayout, or the cast below throws a ClassCastException once the
   * earlier lookups have passed.
   */
  @NonNull
  public static ActivityMainV2Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id set, so the exception can name it.
    int id;
    missingId: {
      // ViewBindings.findChildViewById returns null when rootView is not a ViewGroup or when no
      // view below it has the id. Its generic result is cast to the declared local type, so a view
      // of the wrong class under a correct id throws a ClassCastException instead of breaking out.
      id = R.id.arrow_yellow;
      ImageView arrowYellow = ViewBindings.findChildViewById(rootView, id);
      if (arrowYellow == null) {
        break missingId;
      }

      id = R.id.barrier;
      View barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.barrier_reward;
      Barrier barrierReward = ViewBindings.findChildViewById(rootView, id);
      if (barrierReward == null) {
        break missingId;
      }

      id = R.id.barrier_reward_invite;
      Barrier barrierRewardInvite = ViewBindings.findChildViewById(rootView, id);
      if (barrierRewardInvite == null) {
        break missingId;
      }

      id = R.id.bg_credits;
      View bgCredits = ViewBindings.findChildViewById(rootView, id);
      if (bgCredits == null) {
        break missingId;
      }

      id = R.id.click_view_reward;
      View clickViewReward = ViewBindings.findChildViewById(rootView, id);
      if (clickViewReward == null) {
        break missingId;
      }

      id = R.id.flBottomReward;
      FrameLayout flBottomReward = ViewBindings.findChildViewById(rootView, id);
      if (flBottomReward == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.frameLayoutTop;
      FrameLayout frameLayoutTop = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutTop == null) {
        break missingId;
      }

      id = R.id.gradient_reward_invite;
      View gradientRewardInvite = ViewBindings.findChildViewById(rootView, id);
      if (gradientRewardInvite == null) {
        break missingId;
      }

      id = R.id.group_reward;
      Group groupReward = ViewBindings.findChildViewById(rootView, id);
      if (groupReward == null) {
        break missingId;
      }

      id = R.id.group_reward_invite;
      Group groupRewardInvite = ViewBindings.findChildViewById(rootView, id);
      if (groupRewardInvite == null) {
        break missingId;
      }

      id = R.id.group_title_reward;
      Group groupTitleReward = ViewBindings.findChildViewById(rootView, id);
      if (groupTitleReward == null) {
        break missingId;
      }

      id = R.id.ivBottomReward;
      TextView ivBottomReward = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomReward == null) {
        break missingId;
      }

      id = R.id.layout_reward;
      ConstraintLayout layoutReward = ViewBindings.findChildViewById(rootView, id);
      if (layoutReward == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.main_title;
      AppCompatTextView mainTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainTitle == null) {
        break missingId;
      }

      id = R.id.main_title_layout;
      ConstraintLayout mainTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainTitleLayout == null) {
        break missingId;
      }

      id = R.id.placeholder_reward;
      View placeholderReward = ViewBindings.findChildViewById(rootView, id);
      if (placeholderReward == null) {
        break missingId;
      }

      id = R.id.rlyLogin;
      RelativeLayout rlyLogin = ViewBindings.findChildViewById(rootView, id);
      if (rlyLogin == null) {
        break missingId;
      }

      // The layout's top view is the binding root itself, so it is cast here rather than looked
      // up. A rootView of another class fails at this point, before any of the tab lookups run.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tab_agent_icon;
      AppCompatImageView tabAgentIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabAgentIcon == null) {
        break missingId;
      }

      id = R.id.tab_agent_layout;
      LinearLayout tabAgentLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabAgentLayout == null) {
        break missingId;
      }

      id = R.id.tab_agent_text;
      AppCompatTextView tabAgentText = ViewBindings.findChildViewById(rootView, id);
      if (tabAgentText == null) {
        break missingId;
      }

      id = R.id.tab_bg;
      View tabBg = ViewBindings.findChildViewById(rootView, id);
      if (tabBg == null) {
        break missingId;
      }

      id = R.id.tab_home_icon;
      AppCompatImageView tabHomeIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabHomeIcon == null) {
        break missingId;
      }

      id = R.id.tab_home_layout;
      LinearLayout tabHomeLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabHomeLayout == null) {
        break missingId;
      }

      id = R.id.tab_home_text;
      AppCompatTextView tabHomeText = ViewBindings.findChildViewById(rootView, id);
      if (tabHomeText == null) {
        break missingId;
      }

      id = R.id.tab_mine_icon;
      AppCompatImageView tabMineIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabMineIcon == null) {
        break missingId;
      }

      id = R.id.tab_mine_layout;
      LinearLayout tabMineLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabMineLayout == null) {
        break missingId;
      }

      id = R.id.tab_mine_text;
      AppCompatTextView tabMineText = ViewBindings.findChildViewById(rootView, id);
      if (tabMineText == null) {
        break missingId;
      }

      id = R.id.tab_template_icon;
      AppCompatImageView tabTemplateIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabTemplateIcon == null) {
        break missingId;
      }

      id = R.id.tab_template_layout;
      LinearLayout tabTemplateLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabTemplateLayout == null) {
        break missingId;
      }

      id = R.id.tab_template_text;
      AppCompatTextView tabTemplateText = ViewBindings.findChildViewById(rootView, id);
      if (tabTemplateText == null) {
        break missingId;
      }

      id = R.id.title_bg;
      View titleBg = ViewBindings.findChildViewById(rootView, id);
      if (titleBg == null) {
        break missingId;
      }

      id = R.id.title_credits_count_img;
      ImageView titleCreditsCountImg = ViewBindings.findChildViewById(rootView, id);
      if (titleCreditsCountImg == null) {
        break missingId;
      }

      id = R.id.title_user_credits_count;
      AppCompatTextView titleUserCreditsCount = ViewBindings.findChildViewById(rootView, id);
      if (titleUserCreditsCount == null) {
        break missingId;
      }

      id = R.id.title_user_level;
      AppCompatTextView titleUserLevel = ViewBindings.findChildViewById(rootView, id);
      if (titleUserLevel == null) {
        break missingId;
      }

      id = R.id.tv_reward;
      AppCompatTextView tvReward = ViewBindings.findChildViewById(rootView, id);
      if (tvReward == null) {
        break missingId;
      }

      id = R.id.tv_reward_invite;
      GradientMarqueeTextView tvRewardInvite = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardInvite == null) {
        break missingId;
      }

      // This line is reached only when every lookup returned non-null. rootView is passed in
      // twice: once for the private field behind getRoot, and once through root for the public
      // field.
      return new ActivityMainV2Binding((ConstraintLayout) rootView, arrowYellow, barrier,
          barrierReward, barrierRewardInvite, bgCredits, clickViewReward, flBottomReward,
          frameLayout, frameLayoutTop, gradientRewardInvite, groupReward, groupRewardInvite,
          groupTitleReward, ivBottomReward, layoutReward, line, mainTitle, mainTitleLayout,
          placeholderReward, rlyLogin, root, tabAgentIcon, tabAgentLayout, tabAgentText, tabBg,
          tabHomeIcon, tabHomeLayout, tabHomeText, tabMineIcon, tabMineLayout, tabMineText,
          tabTemplateIcon, tabTemplateLayout, tabTemplateText, titleBg, titleCreditsCountImg,
          titleUserCreditsCount, titleUserLevel, tvReward, tvRewardInvite);
    }
    // getResourceName turns the numeric id into its full package:type/entry name. For example, a
    // layout without tab_bg fails here with a message ending in id/tab_bg.
    String missingId = rootView.getResources().getResourceName(id);
    // This is an unchecked exception, so it also propagates out of both inflate overloads without
    // being declared; callers never get back a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
