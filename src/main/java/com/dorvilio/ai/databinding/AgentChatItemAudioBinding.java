/*
 * Binds the agent_chat_item_audio layout, exposing its five required children as final fields next
 * to the ConstraintLayout root. inflate creates the tree and passes the root to bind; bind looks
 * up each child in turn, throws NullPointerException naming the first one absent, and only then
 * constructs the binding.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvilio.ai.R;

/**
 * Fields are final and assigned once by the private constructor, so one instance is tied to one
 * view tree.
 */
public final class AgentChatItemAudioBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final ImageView ivRetry;
    @NonNull public final ProgressBar progressLoading;
    @NonNull public final AppCompatTextView tvDuration;
    /**
     * Typed as plain View, so any view class under this id satisfies the lookup.
     */
    @NonNull public final View viewBg;
    @NonNull public final LottieAnimationView voiceLottieView;

    private AgentChatItemAudioBinding(@NonNull ConstraintLayout rootView,
        @NonNull ImageView ivRetry, @NonNull ProgressBar progressLoading,
        @NonNull AppCompatTextView tvDuration, @NonNull View viewBg,
        @NonNull LottieAnimationView voiceLottieView) {
      this.rootView = rootView;
      this.ivRetry = ivRetry;
      this.progressLoading = progressLoading;
      this.tvDuration = tvDuration;
      this.viewBg = viewBg;
      this.voiceLottieView = voiceLottieView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static AgentChatItemAudioBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static AgentChatItemAudioBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // Returns the layout root because attachment is off; the parent, when given, only supplies
      // layout params, and addView below attaches it if requested.
      View root = inflater.inflate(R.layout.agent_chat_item_audio, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    /**
     * Checks run ivRetry, progressLoading, tvDuration, viewBg, voiceLottieView; with both
     * tvDuration and viewBg absent the message names tvDuration.
     */
    @NonNull
    public static AgentChatItemAudioBinding bind(@NonNull View rootView) {
      // A missing child breaks out of the block with its id kept for the error message.
      int id;
      missingId: {
        id = R.id.ivRetry;
        ImageView ivRetry = ViewBindings.findChildViewById(rootView, id);
        if (ivRetry == null) {
          break missingId;
        }

        id = R.id.progressLoading;
        ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
        if (progressLoading == null) {
          break missingId;
        }

        id = R.id.tvDuration;
        AppCompatTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
        if (tvDuration == null) {
          break missingId;
        }

        id = R.id.viewBg;
        View viewBg = ViewBindings.findChildViewById(rootView, id);
        if (viewBg == null) {
          break missingId;
        }

        id = R.id.voiceLottieView;
        LottieAnimationView voiceLottieView = ViewBindings.findChildViewById(rootView, id);
        if (voiceLottieView == null) {
          break missingId;
        }

        // The root cast happens last, so a root that is not a ConstraintLayout throws
        // ClassCastException only after every child was found.
        return new AgentChatItemAudioBinding((ConstraintLayout) rootView, ivRetry, progressLoading,
            tvDuration, viewBg, voiceLottieView);
      }
      // Uses the id left by the failed lookup.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
