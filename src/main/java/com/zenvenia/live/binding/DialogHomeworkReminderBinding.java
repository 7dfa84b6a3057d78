/*
 * Binds the homework reminder dialog layout, whose root is a RelativeLayout, and exposes its two
 * shape text views. bind checks four child IDs in order and requires all of them before
 * constructing the instance. The two plain text views must be present as well, though the binding
 * keeps no field for them.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.ixnobex.baselibrary.widget.shape.ShapeTextView;

public final class DialogHomeworkReminderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShapeTextView handHomework;

  @NonNull
  public final ShapeTextView nextTime;

  private DialogHomeworkReminderBinding(@NonNull RelativeLayout rootView,
      @NonNull ShapeTextView handHomework, @NonNull TextView homeworkInfo,
      @NonNull ShapeTextView nextTime, @NonNull TextView viewHomeworkMsgTitle) {
    this.rootView = rootView;
    this.handHomework = handHomework;
    this.nextTime = nextTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHomeworkReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload that inflates without a parent, so nothing is attached and no parent
    // layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHomeworkReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the RelativeLayout root that bind casts;
    // attaching, if asked, is done separately.
    View root = inflater.inflate(R.layout.dialog_homework_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHomeworkReminderBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing view to report its ID.
    int id;
    // id is overwritten before each lookup, so on break it holds the ID of the first view found
    // missing. For example, it holds tv_next_time when the first two views exist but that one does
    // not.
    missingId: {
      id = R.id.tv_hand_homework;
      ShapeTextView handHomework = rootView.findViewById(id);
      if (handHomework == null) {
        break missingId;
      }

      id = R.id.tv_homework_info;
      TextView homeworkInfo = rootView.findViewById(id);
      if (homeworkInfo == null) {
        break missingId;
      }

      id = R.id.tv_next_time;
      ShapeTextView nextTime = rootView.findViewById(id);
      if (nextTime == null) {
        break missingId;
      }

      id = R.id.view_homework_msg_title;
      TextView viewHomeworkMsgTitle = rootView.findViewById(id);
      if (viewHomeworkMsgTitle == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only once all four views are found.
      return new DialogHomeworkReminderBinding((RelativeLayout) rootView, handHomework, homeworkInfo,
          nextTime, viewHomeworkMsgTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
