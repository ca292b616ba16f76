package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvilio.ai.R;

/**
 * Holds the views of view_ptv_guide. The root is the view given to bind, which may be the parent the
 * layout was inflated into.
 */
public final class ViewPtvGuideBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView vViewPtvGuideBrush;

  @NonNull
  public final ImageView vViewPtvGuideHandBrush;

  @NonNull
  public final ImageView vViewPtvGuideHandTrack;

  @NonNull
  public final ImageView vViewPtvGuideTrack;

  private ViewPtvGuideBinding(@NonNull View rootView, @NonNull ImageView vViewPtvGuideBrush,
      @NonNull ImageView vViewPtvGuideHandBrush, @NonNull ImageView vViewPtvGuideHandTrack,
      @NonNull ImageView vViewPtvGuideTrack) {
    this.rootView = rootView;
    this.vViewPtvGuideBrush = vViewPtvGuideBrush;
    this.vViewPtvGuideHandBrush = vViewPtvGuideHandBrush;
    this.vViewPtvGuideHandTrack = vViewPtvGuideHandTrack;
    this.vViewPtvGuideTrack = vViewPtvGuideTrack;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPtvGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_ptv_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPtvGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.v_view_ptv_guide_brush;
      ImageView vViewPtvGuideBrush = rootView.findViewById(id);
      if (vViewPtvGuideBrush == null) {
        break missingId;
      }

      id = R.id.v_view_ptv_guide_hand_brush;
      ImageView vViewPtvGuideHandBrush = rootView.findViewById(id);
      if (vViewPtvGuideHandBrush == null) {
        break missingId;
      }

      id = R.id.v_view_ptv_guide_hand_track;
      ImageView vViewPtvGuideHandTrack = rootView.findViewById(id);
      if (vViewPtvGuideHandTrack == null) {
        break missingId;
      }

      id = R.id.v_view_ptv_guide_track;
      ImageView vViewPtvGuideTrack = rootView.findViewById(id);
      if (vViewPtvGuideTrack == null) {
        break missingId;
      }

      return new ViewPtvGuideBinding(rootView, vViewPtvGuideBrush, vViewPtvGuideHandBrush,
          vViewPtvGuideHandTrack, vViewPtvGuideTrack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
