/*
 * Binds the agent intro screen: a ConstraintLayout root with twelve children. They include a
 * ViewPager2 and a CardView, a sample image and two sample text views, a Lottie loading animation,
 * a top icon and top text, two Space spacers, a ConstraintLayout Group, and a plain View for the
 * skip button background. inflate loads the layout and passes its root to bind. bind resolves all
 * twelve ids one by one and constructs the binding only if none is missing. The fields are final
 * and public, so callers reach the views directly through the binding, and the binding never
 * changes which views it refers to.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvilio.ai.R;

public final class ViewAgentIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so without a cast callers get only View members such as click listeners
   * and visibility.
   */
  @NonNull
  public final View bgSkipBtn;

  /**
   * A ConstraintLayout Group draws nothing itself; it applies visibility and elevation to the
   * views it references, so changing this one field changes the whole referenced set.
   */
  @NonNull
  public final Group groupTop;

  @NonNull
  public final ImageView ivSample;

  @NonNull
  public final LottieAnimationView lottieLoading;

  /**
   * Space views take up layout room without drawing anything. Both spacers are still required
   * children, so removing either from the layout makes bind throw.
   */
  @NonNull
  public final Space spacerIntroBottom;

  @NonNull
  public final Space spacerIntroTop;

  @NonNull
  public final ImageView topStartIcon;

  @NonNull
  public final TextView topStartText;

  @NonNull
  public final TextView tvSampleAgent;

  @NonNull
  public final TextView tvSampleUser;

  @NonNull
  public final ViewPager2 viewPager2;

  @NonNull
  public final CardView viewPagerContainer;

  private ViewAgentIntroBinding(@NonNull ConstraintLayout rootView, @NonNull View bgSkipBtn,
      @NonNull Group groupTop, @NonNull ImageView ivSample,
      @NonNull LottieAnimationView lottieLoading, @NonNull Space spacerIntroBottom,
      @NonNull Space spacerIntroTop, @NonNull ImageView topStartIcon,
      @NonNull TextView topStartText, @NonNull TextView tvSampleAgent,
      @NonNull TextView tvSampleUser, @NonNull ViewPager2 viewPager2,
      @NonNull CardView viewPagerContainer) {
    this.rootView = rootView;
    this.bgSkipBtn = bgSkipBtn;
    this.groupTop = groupTop;
    this.ivSample = ivSample;
    this.lottieLoading = lottieLoading;
    this.spacerIntroBottom = spacerIntroBottom;
    this.spacerIntroTop = spacerIntroTop;
    this.topStartIcon = topStartIcon;
    this.topStartText = topStartText;
    this.tvSampleAgent = tvSampleAgent;
    this.tvSampleUser = tvSampleUser;
    this.viewPager2 = viewPager2;
    this.viewPagerContainer = viewPagerContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAgentIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAgentIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachToParent set to true with a null parent fails
    // at addView below.
    View root = inflater.inflate(R.layout.view_agent_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAgentIntroBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bg_skip_btn;
      View bgSkipBtn = ViewBindings.findChildViewById(rootView, id);
      if (bgSkipBtn == null) {
        break missingId;
      }

      id = R.id.group_top;
      // findChildViewById infers its return type from the assignment, so a view of another class
      // under this id throws a ClassCastException rather than returning null.
      Group groupTop = ViewBindings.findChildViewById(rootView, id);
      if (groupTop == null) {
        break missingId;
      }

      id = R.id.iv_sample;
      ImageView ivSample = ViewBindings.findChildViewById(rootView, id);
      if (ivSample == null) {
        break missingId;
      }

      id = R.id.lottie_loading;
      LottieAnimationView lottieLoading = ViewBindings.findChildViewById(rootView, id);
      if (lottieLoading == null) {
        break missingId;
      }

      id = R.id.spacer_intro_bottom;
      Space spacerIntroBottom = ViewBindings.findChildViewById(rootView, id);
      if (spacerIntroBottom == null) {
        break missingId;
      }

      id = R.id.spacer_intro_top;
      Space spacerIntroTop = ViewBindings.findChildViewById(rootView, id);
      if (spacerIntroTop == null) {
        break missingId;
      }

      id = R.id.topStartIcon;
      ImageView topStartIcon = ViewBindings.findChildViewById(rootView, id);
      if (topStartIcon == null) {
        break missingId;
      }

      id = R.id.topStartText;
      TextView topStartText = ViewBindings.findChildViewById(rootView, id);
      if (topStartText == null) {
        break missingId;
      }

      id = R.id.tv_sample_agent;
      TextView tvSampleAgent = ViewBindings.findChildViewById(rootView, id);
      if (tvSampleAgent == null) {
        break missingId;
      }

      id = R.id.tv_sample_user;
      TextView tvSampleUser = ViewBindings.findChildViewById(rootView, id);
      if (tvSampleUser == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      id = R.id.view_pager_container;
      CardView viewPagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerContainer == null) {
        break missingId;
      }

      // The ConstraintLayout cast holds only if the layout root is one; otherwise twelve
      // successful lookups still end in a ClassCastException.
      return new ViewAgentIntroBinding((ConstraintLayout) rootView, bgSkipBtn, groupTop, ivSample,
          lottieLoading, spacerIntroBottom, spacerIntroTop, topStartIcon, topStartText, tvSampleAgent,
          tvSampleUser, viewPager2, viewPagerContainer);
    }
    // Only the first missing id is reported. For example, with lottie_loading absent the block
    // exits at the fourth lookup, the message names lottie_loading, and the eight later ids are
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
