/*
 * Binds the dialog_sheet_setting_new layout, whose root must be a ConstraintLayout holding a
 * RecyclerView with id bottomSheetMenu. inflate hands the inflated root to bind. bind looks up
 * that one child and stores the root twice, as rootView and as constraintLayoutView, both the
 * object getRoot returns.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class DialogSheetSettingNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView bottomSheetMenu;

  @NonNull
  public final ConstraintLayout constraintLayoutView;

  private DialogSheetSettingNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView bottomSheetMenu,
      @NonNull ConstraintLayout constraintLayoutView) {
    this.rootView = rootView;
    this.bottomSheetMenu = bottomSheetMenu;
    this.constraintLayoutView = constraintLayoutView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSheetSettingNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSheetSettingNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so parent only supplies layout params. attachToParent true
    // needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.dialog_sheet_setting_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSheetSettingNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set first so that, on a break, the throw below can name it.
      id = R.id.bottomSheetMenu;
      RecyclerView bottomSheetMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetMenu == null) {
        break missingId;
      }

      // The root itself, cast rather than searched for; a root that is not a ConstraintLayout
      // throws ClassCastException.
      ConstraintLayout constraintLayoutView = (ConstraintLayout) rootView;

      return new DialogSheetSettingNewBinding((ConstraintLayout) rootView, bottomSheetMenu,
          constraintLayoutView);
    }
    // Reached only when bottomSheetMenu is absent, since that is the block's one break, so the
    // message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
