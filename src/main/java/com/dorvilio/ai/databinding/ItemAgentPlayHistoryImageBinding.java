/*
 * Gives typed access to the item_agent_play_history_image layout: a ViewPager2 plus a download
 * control made of a background view, an icon and a label. Either inflate overload produces a tree
 * that bind checks by id in the order bg_download, iv_download, tv_download, viewPager2. A missing
 * child stops binding with a NullPointerException that names it.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dorvilio.ai.R;

public final class ItemAgentPlayHistoryImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A plain View, so it offers only the base View API, such as click handling and background. It
   * has no image or text methods.
   */
  @NonNull
  public final View bgDownload;

  @NonNull
  public final AppCompatImageView ivDownload;

  @NonNull
  public final AppCompatTextView tvDownload;

  @NonNull
  public final ViewPager2 viewPager2;

  /**
   * The root stays detached and gets no layout params from a parent, so a container must supply
   * them when it adds the view.
   */
  @NonNull
  public static ItemAgentPlayHistoryImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAgentPlayHistoryImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing parent to the inflater only shapes layout params. The separate addView call does the
    // attaching, and it fails if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.item_agent_play_history_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private ItemAgentPlayHistoryImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgDownload, @NonNull AppCompatImageView ivDownload,
      @NonNull AppCompatTextView tvDownload, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.bgDownload = bgDownload;
    this.ivDownload = ivDownload;
    this.tvDownload = tvDownload;
    this.viewPager2 = viewPager2;
  }

  @NonNull
  public static ItemAgentPlayHistoryImageBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. If tv_download is absent, the break happens with id equal
    // to R.id.tv_download, viewPager2 is never searched, and the message names tv_download.
    missingId: {
      id = R.id.bg_download;
      View bgDownload = ViewBindings.findChildViewById(rootView, id);
      if (bgDownload == null) {
        break missingId;
      }

      id = R.id.iv_download;
      AppCompatImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.tv_download;
      AppCompatTextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose top element is not a
      // ConstraintLayout fails here with ClassCastException.
      return new ItemAgentPlayHistoryImageBinding((ConstraintLayout) rootView, bgDownload, ivDownload,
          tvDownload, viewPager2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
