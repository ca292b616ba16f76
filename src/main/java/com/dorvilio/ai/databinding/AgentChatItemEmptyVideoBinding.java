/*
 * Binds the agent_chat_item_empty_video layout: a ConstraintLayout root with three required
 * children, a CardView, a media3 PlayerView and a TextView. inflate builds the tree and hands the
 * root to bind, which looks up the children in order, throws on the first one absent and otherwise
 * returns the binding holding all of them.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

/**
 * All views are final fields set in the private constructor; getRoot returns the layout root for
 * placing in a container.
 */
public final class AgentChatItemEmptyVideoBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final CardView cardVideo;
    @NonNull public final PlayerView playerView;
    @NonNull public final TextView tvDesc;

    private AgentChatItemEmptyVideoBinding(@NonNull ConstraintLayout rootView,
        @NonNull CardView cardVideo, @NonNull PlayerView playerView, @NonNull TextView tvDesc) {
      this.rootView = rootView;
      this.cardVideo = cardVideo;
      this.playerView = playerView;
      this.tvDesc = tvDesc;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static AgentChatItemEmptyVideoBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static AgentChatItemEmptyVideoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot false keeps the inflater returning the layout root for bind; the parent, if
      // any, only supplies layout params until addView attaches it.
      View root = inflater.inflate(R.layout.agent_chat_item_empty_video, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    /**
     * With cardVideo and tvDesc both missing, the cardVideo check breaks first, so the message
     * names only cardVideo.
     */
    @NonNull
    public static AgentChatItemEmptyVideoBinding bind(@NonNull View rootView) {
      // A missing child breaks out of the block with its id kept for the error message.
      int id;
      missingId: {
        id = R.id.cardVideo;
        CardView cardVideo = ViewBindings.findChildViewById(rootView, id);
        if (cardVideo == null) {
          break missingId;
        }

        id = R.id.playerView;
        PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
        if (playerView == null) {
          break missingId;
        }

        id = R.id.tvDesc;
        TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
        if (tvDesc == null) {
          break missingId;
        }

        // Cast last, so a root that is not a ConstraintLayout throws ClassCastException only after
        // all three children were found.
        return new AgentChatItemEmptyVideoBinding((ConstraintLayout) rootView, cardVideo,
            playerView, tvDesc);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
