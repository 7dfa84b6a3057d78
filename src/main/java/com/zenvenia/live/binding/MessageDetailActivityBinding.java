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

/**
 * An instance exists only if every id checked in bind was found under the root of
 * activity_message_detail.
 */
public final class MessageDetailActivityBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Group groupComments;

  public final Group groupNetwork;

  public final CircleImageView ivAvatar;

  public final ImageView ivBack;

  public final LinearLayout llNoData;

  public final PageRetryView messagePageRetry;

  public final NestedScrollView svBody;

  public final TextView tvBeginTime;

  public final TextView tvContent;

  public final TextView tvCourseName;

  public final TextView tvStudentMsgContent;

  public final TextView tvStudentMsgTitle;

  public final TextView tvTeacherName;

  public final TextView tvTime;

  public final TextView tvTitle;

  public final ConstraintLayout viewBody;

  public final View viewLine;

  public final View viewTitle;

  private MessageDetailActivityBinding(ConstraintLayout rootView, Group groupComments,
      Group groupNetwork, CircleImageView ivAvatar, ImageView ivBack, ImageView ivNetError,
      LinearLayout llNoData, PageRetryView messagePageRetry, NestedScrollView svBody,
      TextView tvBeginTime, TextView tvContent, TextView tvCourseName, TextView tvNetError,
      TextView tvStudentMsgContent, TextView tvStudentMsgTitle, TextView tvTeacherName,
      TextView tvTime, TextView tvTitle, ConstraintLayout viewBody, View viewLine, View viewTitle) {
    this.rootView = rootView;
    this.groupComments = groupComments;
    this.groupNetwork = groupNetwork;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.llNoData = llNoData;
    this.messagePageRetry = messagePageRetry;
    this.svBody = svBody;
    this.tvBeginTime = tvBeginTime;
    this.tvContent = tvContent;
    this.tvCourseName = tvCourseName;
    this.tvStudentMsgContent = tvStudentMsgContent;
    this.tvStudentMsgTitle = tvStudentMsgTitle;
    this.tvTeacherName = tvTeacherName;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.viewBody = viewBody;
    this.viewLine = viewLine;
    this.viewTitle = viewTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static MessageDetailActivityBinding inflate(LayoutInflater inflater) {
    // With a null parent the inflater ignores layout_ attributes on the root element, so whatever
    // container receives the root decides its size.
    return inflate(inflater, null, false);
  }

  public static MessageDetailActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with false keeps the returned view as the layout root rather than the parent. A
    // non-null parent still supplies matching layout params, and attaching is done by hand just
    // after.
    View root = inflater.inflate(R.layout.activity_message_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MessageDetailActivityBinding bind(View rootView) {
    int id;
    // Each lookup stores its id before searching, so on break the message names exactly the first
    // missing view. Reordering lookups changes which id is reported when several are absent.
    missingId: {
      id = R.id.group_comments;
      Group groupComments = rootView.findViewById(id);
      if (groupComments == null) {
        break missingId;
      }

      id = R.id.group_network;
      Group groupNetwork = rootView.findViewById(id);
      if (groupNetwork == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      CircleImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      // The net error image and text must be present for bind to succeed, even though no public
      // field exposes them.
      id = R.id.iv_net_error;
      ImageView ivNetError = rootView.findViewById(id);
      if (ivNetError == null) {
        break missingId;
      }

      id = R.id.ll_no_data;
      LinearLayout llNoData = rootView.findViewById(id);
      if (llNoData == null) {
        break missingId;
      }

      id = R.id.message_page_retry;
      PageRetryView messagePageRetry = rootView.findViewById(id);
      if (messagePageRetry == null) {
        break missingId;
      }

      id = R.id.sv_body;
      NestedScrollView svBody = rootView.findViewById(id);
      if (svBody == null) {
        break missingId;
      }

      id = R.id.tv_begin_time;
      TextView tvBeginTime = rootView.findViewById(id);
      if (tvBeginTime == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_course_name;
      TextView tvCourseName = rootView.findViewById(id);
      if (tvCourseName == null) {
        break missingId;
      }

      id = R.id.tv_net_error;
      TextView tvNetError = rootView.findViewById(id);
      if (tvNetError == null) {
        break missingId;
      }

      id = R.id.tv_student_msg_content;
      TextView tvStudentMsgContent = rootView.findViewById(id);
      if (tvStudentMsgContent == null) {
        break missingId;
      }

      id = R.id.tv_student_msg_title;
      TextView tvStudentMsgTitle = rootView.findViewById(id);
      if (tvStudentMsgTitle == null) {
        break missingId;
      }

      id = R.id.tv_teacher_name;
      TextView tvTeacherName = rootView.findViewById(id);
      if (tvTeacherName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_body;
      ConstraintLayout viewBody = rootView.findViewById(id);
      if (viewBody == null) {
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

      // The cast throws ClassCastException if bind is handed a root that is not a
      // ConstraintLayout, even after every lookup succeeded.
      return new MessageDetailActivityBinding((ConstraintLayout) rootView, groupComments,
          groupNetwork, ivAvatar, ivBack, ivNetError, llNoData, messagePageRetry, svBody,
          tvBeginTime, tvContent, tvCourseName, tvNetError, tvStudentMsgContent, tvStudentMsgTitle,
          tvTeacherName, tvTime, tvTitle, viewBody, viewLine, viewTitle);
    }
    // This is reached only through a break. getResourceName turns the int id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
