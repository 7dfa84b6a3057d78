/*
 * Inflates the picture capture layout and exposes its single capture layout view alongside the
 * ConstraintLayout root. Both inflate overloads funnel into bind, which finds the view by ID and
 * throws if it is absent.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.media.LiMiCapturePictureLayout;

public final class ActivityCapturePictureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LiMiCapturePictureLayout cameraLayout;

  private ActivityCapturePictureBinding(@NonNull ConstraintLayout rootView,
      @NonNull LiMiCapturePictureLayout cameraLayout) {
    this.rootView = rootView;
    this.cameraLayout = cameraLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCapturePictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCapturePictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root for bind; a given parent only
    // supplies layout params here, and attaching is a separate addView step.
    View root = inflater.inflate(R.layout.activity_capture_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCapturePictureBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing view to report its ID.
    int id;
    // With one lookup, the only ID that can reach the error path is view_camera.
    missingId: {
      id = R.id.view_camera;
      LiMiCapturePictureLayout cameraLayout = rootView.findViewById(id);
      if (cameraLayout == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new ActivityCapturePictureBinding((ConstraintLayout) rootView, cameraLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
