/*
 * Binds the recording playback screen: inflate builds activity_playing_recorder and hands the root
 * to bind. bind resolves nine descendant views in order and throws a NullPointerException naming
 * the first missing id. Every view that bind verifies is also kept as a public field, so callers
 * reach the back and play icons, wave image, progress bar, scale view, submit control, title text
 * and the two plain views directly.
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

import com.zenvenia.live.widget.media.LiMiRecorderProgressBar;
import com.zenvenia.live.widget.media.LiMiRecorderScaleView;
import com.ixnobex.baselibrary.widget.shape.ShapeTextView;

public final class PlayingRecorderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ImageView playImage;

  @NonNull
  public final ImageView waveImage;

  /**
   * Bound from pb_play_recording. The lookup result is assigned to LiMiRecorderProgressBar, so the
   * layout element must be that class or bind throws ClassCastException.
   */
  @NonNull
  public final LiMiRecorderProgressBar progressBar;

  @NonNull
  public final LiMiRecorderScaleView scaleView;

  @NonNull
  public final ShapeTextView submitButton;

  @NonNull
  public final TextView titleText;

  /**
   * Bound from view_play_recording as a plain View, so any view class in the layout satisfies it.
   */
  @NonNull
  public final View playRecordingView;

  @NonNull
  public final View titleView;

  private PlayingRecorderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backImage,
      @NonNull ImageView playImage, @NonNull ImageView waveImage,
      @NonNull LiMiRecorderProgressBar progressBar, @NonNull LiMiRecorderScaleView scaleView,
      @NonNull ShapeTextView submitButton, @NonNull TextView titleText,
      @NonNull View playRecordingView, @NonNull View titleView) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.playImage = playImage;
    this.waveImage = waveImage;
    this.progressBar = progressBar;
    this.scaleView = scaleView;
    this.submitButton = submitButton;
    this.titleText = titleText;
    this.playRecordingView = playRecordingView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayingRecorderBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree: parent is null and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayingRecorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given. Attaching is left to the
    // addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_playing_recorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayingRecorderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // id is updated before each lookup so the code after this block can name what was missing. If
    // iv_play is absent, bind stops there and reports iv_play without checking the seven views
    // after it.
    missingId: {
      id = R.id.iv_back;
      ImageView backImage = rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView playImage = rootView.findViewById(id);
      if (playImage == null) {
        break missingId;
      }

      id = R.id.iv_recording_wave;
      ImageView waveImage = rootView.findViewById(id);
      if (waveImage == null) {
        break missingId;
      }

      id = R.id.pb_play_recording;
      LiMiRecorderProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sv_play_recording;
      LiMiRecorderScaleView scaleView = rootView.findViewById(id);
      if (scaleView == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      ShapeTextView submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_play_recording;
      View playRecordingView = rootView.findViewById(id);
      if (playRecordingView == null) {
        break missingId;
      }

      id = R.id.view_title;
      View titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // All nine lookups succeeded here. The cast requires the root to be a ConstraintLayout.
      return new PlayingRecorderBinding((ConstraintLayout) rootView, backImage, playImage,
          waveImage, progressBar, scaleView, submitButton, titleText, playRecordingView, titleView);
    }
    // Only reached through a break, with id holding the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
