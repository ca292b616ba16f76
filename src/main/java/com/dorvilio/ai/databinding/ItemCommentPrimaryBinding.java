/*
 * Binds the item_comment_primary layout, whose root is a ConstraintLayout, to thirteen required
 * child views: avatar, names, author tags, content, time, reply and like controls, and a Group.
 * Both inflate overloads funnel into bind. It looks each id up in declaration order and stops at
 * the first miss, so a single layout change can surface only one missing id per failure. The
 * constructor is private, so every instance has all thirteen references non-null.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilio.ai.R;

public final class ItemCommentPrimaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group groupReplied;

  @NonNull
  public final SimpleDraweeView ivAvatar;

  @NonNull
  public final AppCompatImageView ivLike;

  @NonNull
  public final AppCompatImageView ivReplyArrow;

  @NonNull
  public final LinearLayout llLike;

  @NonNull
  public final AppCompatTextView tagRepliedUserAuthor;

  @NonNull
  public final AppCompatTextView tagUserAuthor;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvLikeCount;

  @NonNull
  public final AppCompatTextView tvRepliedUserName;

  @NonNull
  public final AppCompatTextView tvReply;

  @NonNull
  public final AppCompatTextView tvTime;

  @NonNull
  public final AppCompatTextView tvUserName;

  private ItemCommentPrimaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupReplied, @NonNull SimpleDraweeView ivAvatar,
      @NonNull AppCompatImageView ivLike, @NonNull AppCompatImageView ivReplyArrow,
      @NonNull LinearLayout llLike, @NonNull AppCompatTextView tagRepliedUserAuthor,
      @NonNull AppCompatTextView tagUserAuthor, @NonNull AppCompatTextView tvContent,
      @NonNull AppCompatTextView tvLikeCount, @NonNull AppCompatTextView tvRepliedUserName,
      @NonNull AppCompatTextView tvReply, @NonNull AppCompatTextView tvTime,
      @NonNull AppCompatTextView tvUserName) {
    this.rootView = rootView;
    this.groupReplied = groupReplied;
    this.ivAvatar = ivAvatar;
    this.ivLike = ivLike;
    this.ivReplyArrow = ivReplyArrow;
    this.llLike = llLike;
    this.tagRepliedUserAuthor = tagRepliedUserAuthor;
    this.tagUserAuthor = tagUserAuthor;
    this.tvContent = tvContent;
    this.tvLikeCount = tvLikeCount;
    this.tvRepliedUserName = tvRepliedUserName;
    this.tvReply = tvReply;
    this.tvTime = tvTime;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentPrimaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the caller to add the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentPrimaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the root is added by addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_comment_primary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentPrimaryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Order matters for the report. If tvLikeCount and tvTime are both absent, the ninth lookup
    // breaks with id set to tvLikeCount, and tvTime is never searched.
    missingId: {
      // These R.id names mix camelCase (groupReplied) and snake_case (iv_reply_arrow, ll_like);
      // each must match the layout's id exactly or this lookup returns null.
      id = R.id.groupReplied;
      Group groupReplied = ViewBindings.findChildViewById(rootView, id);
      if (groupReplied == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      SimpleDraweeView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivLike;
      AppCompatImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.iv_reply_arrow;
      AppCompatImageView ivReplyArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivReplyArrow == null) {
        break missingId;
      }

      id = R.id.ll_like;
      // The like icon and count are bound separately from this container, so all three must exist
      // even if only the container handles taps.
      LinearLayout llLike = ViewBindings.findChildViewById(rootView, id);
      if (llLike == null) {
        break missingId;
      }

      id = R.id.tagRepliedUserAuthor;
      AppCompatTextView tagRepliedUserAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tagRepliedUserAuthor == null) {
        break missingId;
      }

      id = R.id.tagUserAuthor;
      AppCompatTextView tagUserAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tagUserAuthor == null) {
        break missingId;
      }

      id = R.id.tvContent;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvLikeCount;
      AppCompatTextView tvLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeCount == null) {
        break missingId;
      }

      id = R.id.tvRepliedUserName;
      AppCompatTextView tvRepliedUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvRepliedUserName == null) {
        break missingId;
      }

      id = R.id.tvReply;
      AppCompatTextView tvReply = ViewBindings.findChildViewById(rootView, id);
      if (tvReply == null) {
        break missingId;
      }

      id = R.id.tvTime;
      AppCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      AppCompatTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Casting assumes the root is a ConstraintLayout; a different root type throws
      // ClassCastException only after all children were found.
      return new ItemCommentPrimaryBinding((ConstraintLayout) rootView, groupReplied, ivAvatar,
          ivLike, ivReplyArrow, llLike, tagRepliedUserAuthor, tagUserAuthor, tvContent, tvLikeCount,
          tvRepliedUserName, tvReply, tvTime, tvUserName);
    }
    // The message carries the full resource name of the first id that failed, taken from the id
    // left set before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
