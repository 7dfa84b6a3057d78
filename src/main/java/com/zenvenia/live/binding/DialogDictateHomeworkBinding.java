/*
 * Binds the views of the dialog_dicate_homework layout to typed fields. inflate creates the view
 * tree and delegates to bind. bind requires five ids under the root, checked in a fixed order, and
 * throws naming the first one that is absent. When all five are present, it hands them and the
 * root, cast to ConstraintLayout, to the constructor. The constructor exposes the two text views,
 * the close image and the root.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

/**
 * 作业弹窗
 */
public final class DialogDictateHomeworkBinding implements ViewBinding {
  /**
   * Non-null root held as a ConstraintLayout. getRoot returns this same instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dialogDictateHomeworkAudioTv;

  @NonNull
  public final TextView dialogDictateHomeworkVideoTv;

  @NonNull
  public final ImageView ivClose;

  private DialogDictateHomeworkBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dialogDictateHomeworkAudioTv, @NonNull ImageView dialogDictateHomeworkContent,
      @NonNull TextView dialogDictateHomeworkTitle, @NonNull TextView dialogDictateHomeworkVideoTv,
      @NonNull ImageView ivClose, @NonNull ConstraintLayout rlRoot) {
    this.rootView = rootView;
    this.dialogDictateHomeworkAudioTv = dialogDictateHomeworkAudioTv;
    this.dialogDictateHomeworkVideoTv = dialogDictateHomeworkVideoTv;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDictateHomeworkBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so adding the returned root to a hierarchy is
    // left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDictateHomeworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the inflater return the layout root itself. A non-null
    // parent only supplies its layout params here.
    View root = inflater.inflate(R.layout.dialog_dicate_homework, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDictateHomeworkBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when that view is missing.
    int id;
    // A failed lookup breaks out of this block and leaves id at the failing id for the error
    // below. For example, if both dialog_dictate_homework_title and iv_close are missing, the
    // title is reported because it is checked first.
    missingId: {
      id = R.id.dialog_dictate_homework_audio_tv;
      TextView dialogDictateHomeworkAudioTv = rootView.findViewById(id);
      if (dialogDictateHomeworkAudioTv == null) {
        break missingId;
      }

      id = R.id.dialog_dictate_homework_content;
      ImageView dialogDictateHomeworkContent = rootView.findViewById(id);
      if (dialogDictateHomeworkContent == null) {
        break missingId;
      }

      id = R.id.dialog_dictate_homework_title;
      TextView dialogDictateHomeworkTitle = rootView.findViewById(id);
      if (dialogDictateHomeworkTitle == null) {
        break missingId;
      }

      id = R.id.dialog_dictate_homework_video_tv;
      TextView dialogDictateHomeworkVideoTv = rootView.findViewById(id);
      if (dialogDictateHomeworkVideoTv == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      // rlRoot is the root view itself, cast, rather than a child found by id. It adds no lookup,
      // but a root that is not a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout rlRoot = (ConstraintLayout) rootView;

      return new DialogDictateHomeworkBinding((ConstraintLayout) rootView, dialogDictateHomeworkAudioTv,
          dialogDictateHomeworkContent, dialogDictateHomeworkTitle, dialogDictateHomeworkVideoTv,
          ivClose, rlRoot);
    }
    // The message carries the resource entry name of the missing view, for example one ending in
    // id/iv_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
