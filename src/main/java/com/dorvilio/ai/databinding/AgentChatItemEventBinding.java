/*
 * Binds the agent_chat_item_event layout, holding its ConstraintLayout root and five required
 * children as final fields. inflate creates the tree and passes the root to bind; bind finds each
 * child by id in order, throws NullPointerException naming the first one missing, and otherwise
 * constructs the binding. The root appears both through getRoot and through the root field, which
 * hold the same object.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvilio.ai.R;

public final class AgentChatItemEventBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final ImageView buyCreditsIcon;
    @NonNull public final LinearLayout buyCreditsLayout;
    @NonNull public final TextView buyCreditsText;
    /**
     * Same object as rootView and as what getRoot returns; bind fills it by casting, not by an id
     * lookup.
     */
    @NonNull public final ConstraintLayout root;
    @NonNull public final TextView statusLoadingDesc;
    @NonNull public final LottieAnimationView statusLoadingLottie;

    private AgentChatItemEventBinding(@NonNull ConstraintLayout rootView,
        @NonNull ImageView buyCreditsIcon, @NonNull LinearLayout buyCreditsLayout,
        @NonNull TextView buyCreditsText, @NonNull ConstraintLayout root,
        @NonNull TextView statusLoadingDesc,
        @NonNull LottieAnimationView statusLoadingLottie) {
      this.rootView = rootView;
      this.buyCreditsIcon = buyCreditsIcon;
      this.buyCreditsLayout = buyCreditsLayout;
      this.buyCreditsText = buyCreditsText;
      this.root = root;
      this.statusLoadingDesc = statusLoadingDesc;
      this.statusLoadingLottie = statusLoadingLottie;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static AgentChatItemEventBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static AgentChatItemEventBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // Returns the layout root since attachment is off; the parent only supplies layout params,
      // and attaching waits for the check below, which needs a non-null parent when true.
      View root = inflater.inflate(R.layout.agent_chat_item_event, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    /**
     * Order is buyCreditsIcon, buyCreditsLayout, buyCreditsText, then the root cast,
     * statusLoadingDesc, statusLoadingLottie; a missing buyCreditsText is reported even if
     * statusLoadingDesc is also absent.
     */
    @NonNull
    public static AgentChatItemEventBinding bind(@NonNull View rootView) {
      // A missing child breaks out of the block with its id kept for the error message.
      int id;
      missingId: {
        id = R.id.buyCreditsIcon;
        ImageView buyCreditsIcon = ViewBindings.findChildViewById(rootView, id);
        if (buyCreditsIcon == null) {
          break missingId;
        }

        id = R.id.buyCreditsLayout;
        LinearLayout buyCreditsLayout = ViewBindings.findChildViewById(rootView, id);
        if (buyCreditsLayout == null) {
          break missingId;
        }

        id = R.id.buyCreditsText;
        TextView buyCreditsText = ViewBindings.findChildViewById(rootView, id);
        if (buyCreditsText == null) {
          break missingId;
        }

        // The cast keeps id unchanged and throws ClassCastException for a root that is not a
        // ConstraintLayout, before the last two lookups run.
        ConstraintLayout root = (ConstraintLayout) rootView;

        id = R.id.statusLoadingDesc;
        TextView statusLoadingDesc = ViewBindings.findChildViewById(rootView, id);
        if (statusLoadingDesc == null) {
          break missingId;
        }

        id = R.id.statusLoadingLottie;
        LottieAnimationView statusLoadingLottie = ViewBindings.findChildViewById(rootView, id);
        if (statusLoadingLottie == null) {
          break missingId;
        }

        // The same root is passed twice, once as rootView and once as root.
        return new AgentChatItemEventBinding((ConstraintLayout) rootView, buyCreditsIcon,
            buyCreditsLayout, buyCreditsText, root, statusLoadingDesc, statusLoadingLottie);
      }
      // id is the one from the failed lookup; getResourceName expands it to package:type/entry
      // form.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
