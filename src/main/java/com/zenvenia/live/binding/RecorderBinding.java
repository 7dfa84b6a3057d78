/*
 * Wraps activity_recorder. inflate builds the tree without attaching it and passes its root to
 * bind, which finds five children by ID and gives them with the root to the private constructor.
 * bind throws before construction if any child is absent, so the public fields are never null.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.LiMiChronometer;

public final class RecorderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final LiMiChronometer chronometer;

  @NonNull
  public final ImageView recordIv;

  @NonNull
  public final ImageView recordingWaveIv;

  @NonNull
  public final View viewTitle;

  /**
   * Parameter order differs from field declaration order; recordIv and recordingWaveIv are both
   * ImageView, so swapping them in bind's call would still compile.
   */
  private RecorderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backIv,
      @NonNull ImageView recordIv, @NonNull ImageView recordingWaveIv,
      @NonNull LiMiChronometer chronometer, @NonNull View viewTitle) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.recordIv = recordIv;
    this.recordingWaveIv = recordingWaveIv;
    this.chronometer = chronometer;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecorderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, giving a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root itself, not parent, which bind needs.
    View root = inflater.inflate(R.layout.activity_recorder, parent, false);
    // A true flag needs a non-null parent or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecorderBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView backIv = rootView.findViewById(id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.iv_record;
      ImageView recordIv = rootView.findViewById(id);
      if (recordIv == null) {
        break missingId;
      }

      id = R.id.iv_recording_wave;
      ImageView recordingWaveIv = rootView.findViewById(id);
      if (recordingWaveIv == null) {
        break missingId;
      }

      // The view at tv_chronometer must be a LiMiChronometer or subclass for this assignment to
      // succeed.
      id = R.id.tv_chronometer;
      LiMiChronometer chronometer = rootView.findViewById(id);
      if (chronometer == null) {
        break missingId;
      }

      id = R.id.view_title;
      View viewTitle = rootView.findViewById(id);
      if (viewTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new RecorderBinding((ConstraintLayout) rootView, backIv, recordIv, recordingWaveIv,
          chronometer, viewTitle);
    }
    // Example: if iv_recording_wave is absent, id holds that ID after two successful lookups, and
    // the message ends in a name of the form <package>:id/iv_recording_wave.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
