/*
 * Binds a playback control layout with a seek bar and two time text views under a ConstraintLayout
 * root. inflate loads the layout unattached and passes its root to bind. bind resolves the seek
 * bar, current time and end time in that order and returns a binding only when all three exist.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.seekbar.LiMiSeekBar;

public final class ViewPlayControlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LiMiSeekBar seekBar;

  @NonNull
  public final TextView currentTime;

  @NonNull
  public final TextView endTime;

  private ViewPlayControlBinding(@NonNull ConstraintLayout rootView, @NonNull LiMiSeekBar seekBar,
      @NonNull TextView currentTime, @NonNull TextView endTime) {
    this.rootView = rootView;
    this.seekBar = seekBar;
    this.currentTime = currentTime;
    this.endTime = endTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlayControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent lends layout params only; the view joins it solely when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.view_play_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlayControlBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing view to report its ID.
    int id;
    // If the seek bar exists but tv_current_play_control does not, id holds that second ID when
    // the block is left, and that name goes into the exception.
    missingId: {
      id = R.id.seek_bar_play_control;
      LiMiSeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_current_play_control;
      TextView currentTime = rootView.findViewById(id);
      if (currentTime == null) {
        break missingId;
      }

      id = R.id.tv_end_play_control;
      TextView endTime = rootView.findViewById(id);
      if (endTime == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout at the top of view_play_control.
      return new ViewPlayControlBinding((ConstraintLayout) rootView, seekBar, currentTime, endTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
