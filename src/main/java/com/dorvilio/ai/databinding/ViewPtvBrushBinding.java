package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

/**
 * Holds the views of view_ptv_brush. The root is the view given to bind, which may be the parent the
 * layout was inflated into.
 */
public final class ViewPtvBrushBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View vViewPtvBrushPoint;

  @NonNull
  public final TextView vViewPtvBrushTxt;

  @NonNull
  public final ConstraintLayout vViewPtvParent;

  private ViewPtvBrushBinding(@NonNull View rootView, @NonNull View vViewPtvBrushPoint,
      @NonNull TextView vViewPtvBrushTxt, @NonNull ConstraintLayout vViewPtvParent) {
    this.rootView = rootView;
    this.vViewPtvBrushPoint = vViewPtvBrushPoint;
    this.vViewPtvBrushTxt = vViewPtvBrushTxt;
    this.vViewPtvParent = vViewPtvParent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPtvBrushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_ptv_brush, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPtvBrushBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.v_view_ptv_brush_point;
      View vViewPtvBrushPoint = rootView.findViewById(id);
      if (vViewPtvBrushPoint == null) {
        break missingId;
      }

      id = R.id.v_view_ptv_brush_txt;
      TextView vViewPtvBrushTxt = rootView.findViewById(id);
      if (vViewPtvBrushTxt == null) {
        break missingId;
      }

      id = R.id.v_view_ptv_parent;
      ConstraintLayout vViewPtvParent = rootView.findViewById(id);
      if (vViewPtvParent == null) {
        break missingId;
      }

      return new ViewPtvBrushBinding(rootView, vViewPtvBrushPoint, vViewPtvBrushTxt, vViewPtvParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
