/*
 * Gives typed access to the close button, the card and the media3 PlayerView of the
 * dialog_video_preview layout. Both inflate paths end in bind, which looks up the three children
 * in order. bind either constructs the binding or throws a NullPointerException naming the first
 * id it could not find.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class DialogVideoPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final PlayerView playerView;

  private DialogVideoPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnClose, @NonNull CardView cardView, @NonNull PlayerView playerView) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.cardView = cardView;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent shape the root's layout params;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoPreviewBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.playerView;
      // If playerView is missing but btnClose and card_view were found, both earlier lookups are
      // discarded and the message names playerView.
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // Succeeds only if the root is a ConstraintLayout, matching the type that getRoot returns.
      return new DialogVideoPreviewBinding((ConstraintLayout) rootView, btnClose, cardView,
          playerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
