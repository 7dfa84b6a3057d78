/*
 * Binds the activity_message_detail layout, which covers the title bar, lesson and message
 * details, comment texts, an empty state, a network error state and a PageRetryView, all under a
 * ConstraintLayout root. inflate passes the built tree to bind. bind runs nineteen lookups in a
 * fixed order and stops at the first null with an exception naming that ID. Several fields are
 * named differently from the IDs they come from, so the ID each field comes from is noted on the
 * field.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.CircleImageView;
import com.zenvenia.live.widget.PageRetryView;

public final class MessageDetailActivityBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Found by R.id.group_comments. As a ConstraintLayout Group, it sets the visibility of the views
   * it references together.
   */
  public final Group lessonInfoLayout;

  /**
   * Found by R.id.group_network; it toggles the network error views as one unit.
   */
  public final Group noNetworkLayout;

  public final CircleImageView avatarView;

  public final ImageView backView;

  /**
   * Found by R.id.ll_no_data.
   */
  public final LinearLayout emptyLayout;

  /**
   * Found by R.id.message_page_retry.
   */
  public final PageRetryView loadStateView;

  /**
   * Found by R.id.sv_body.
   */
  public final NestedScrollView contentLayout;

  /**
   * Found by R.id.tv_begin_time.
   */
  public final TextView lessonTimeView;

  public final TextView contentView;

  /**
   * Found by R.id.tv_course_name.
   */
  public final TextView lessonNameView;

  /**
   * Found by R.id.tv_student_msg_content; commentHeaderView below comes from tv_student_msg_title.
   */
  public final TextView commentView;

  public final TextView commentHeaderView;

  /**
   * Found by R.id.tv_teacher_name.
   */
  public final TextView realNameView;

  /**
   * Found by R.id.tv_time.
   */
  public final TextView createTimeView;

  public final TextView titleView;

  /**
   * Found by R.id.view_body.
   */
  public final ConstraintLayout detailLayout;

  public final View viewLine;

  public final View viewTitle;

  /**
   * ivNetError and tvNetError are accepted but not stored in fields. Their presence is only
   * enforced by the checks in bind.
   */
  private MessageDetailActivityBinding(ConstraintLayout rootView, Group lessonInfoLayout,
      Group noNetworkLayout, CircleImageView avatarView, ImageView backView, ImageView ivNetError,
      LinearLayout emptyLayout, PageRetryView loadStateView, NestedScrollView contentLayout,
      TextView lessonTimeView, TextView contentView, TextView lessonNameView, TextView tvNetError,
      TextView commentView, TextView commentHeaderView, TextView realNameView,
      TextView createTimeView, TextView titleView, ConstraintLayout detailLayout, View viewLine, View viewTitle) {
    this.rootView = rootView;
    this.lessonInfoLayout = lessonInfoLayout;
    this.noNetworkLayout = noNetworkLayout;
    this.avatarView = avatarView;
    this.backView = backView;
    this.emptyLayout = emptyLayout;
    this.loadStateView = loadStateView;
    this.contentLayout = contentLayout;
    this.lessonTimeView = lessonTimeView;
    this.contentView = contentView;
    this.lessonNameView = lessonNameView;
    this.commentView = commentView;
    this.commentHeaderView = commentHeaderView;
    this.realNameView = realNameView;
    this.createTimeView = createTimeView;
    this.titleView = titleView;
    this.detailLayout = detailLayout;
    this.viewLine = viewLine;
    this.viewTitle = viewTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static MessageDetailActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MessageDetailActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_message_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MessageDetailActivityBinding bind(View rootView) {
    int id;
    missingId: {
      // The field and the ID differ in name here. Changing the ID in the layout requires changing
      // this line, or bind throws.
      id = R.id.group_comments;
      Group lessonInfoLayout = rootView.findViewById(id);
      if (lessonInfoLayout == null) {
        break missingId;
      }

      id = R.id.group_network;
      Group noNetworkLayout = rootView.findViewById(id);
      if (noNetworkLayout == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      CircleImageView avatarView = rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView backView = rootView.findViewById(id);
      if (backView == null) {
        break missingId;
      }

      // Required for bind to succeed although no field exposes it; tv_net_error below is handled
      // the same way.
      id = R.id.iv_net_error;
      ImageView ivNetError = rootView.findViewById(id);
      if (ivNetError == null) {
        break missingId;
      }

      id = R.id.ll_no_data;
      LinearLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.message_page_retry;
      PageRetryView loadStateView = rootView.findViewById(id);
      if (loadStateView == null) {
        break missingId;
      }

      id = R.id.sv_body;
      NestedScrollView contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.tv_begin_time;
      TextView lessonTimeView = rootView.findViewById(id);
      if (lessonTimeView == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.tv_course_name;
      TextView lessonNameView = rootView.findViewById(id);
      if (lessonNameView == null) {
        break missingId;
      }

      id = R.id.tv_net_error;
      TextView tvNetError = rootView.findViewById(id);
      if (tvNetError == null) {
        break missingId;
      }

      id = R.id.tv_student_msg_content;
      TextView commentView = rootView.findViewById(id);
      if (commentView == null) {
        break missingId;
      }

      id = R.id.tv_student_msg_title;
      TextView commentHeaderView = rootView.findViewById(id);
      if (commentHeaderView == null) {
        break missingId;
      }

      id = R.id.tv_teacher_name;
      TextView realNameView = rootView.findViewById(id);
      if (realNameView == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView createTimeView = rootView.findViewById(id);
      if (createTimeView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.view_body;
      ConstraintLayout detailLayout = rootView.findViewById(id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_title;
      View viewTitle = rootView.findViewById(id);
      if (viewTitle == null) {
        break missingId;
      }

      // Thirteen of the arguments are TextView or View, so an argument in the wrong position would
      // compile and silently bind the wrong view. The order must match the constructor exactly.
      return new MessageDetailActivityBinding((ConstraintLayout) rootView, lessonInfoLayout,
          noNetworkLayout, avatarView, backView, ivNetError, emptyLayout, loadStateView, contentLayout,
          lessonTimeView, contentView, lessonNameView, tvNetError, commentView, commentHeaderView,
          realNameView, createTimeView, titleView, detailLayout, viewLine, viewTitle);
    }
    // For example, if the layout drops view_title, every earlier check passes, id ends as
    // R.id.view_title, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
