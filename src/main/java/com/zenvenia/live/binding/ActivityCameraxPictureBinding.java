/*
 * Wraps the inflated picture-camera layout so callers reach its CameraXPictureLayout through a
 * field instead of looking it up. Either inflate overload builds the view tree detached, adds it
 * to a parent only on request, and hands it to bind, which checks the one required view and builds
 * the instance. Calling bind alone wraps a tree that was inflated elsewhere.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.media.CameraXPictureLayout;

public final class ActivityCameraxPictureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CameraXPictureLayout cameraLayout;

  private ActivityCameraxPictureBinding(@NonNull ConstraintLayout rootView,
      @NonNull CameraXPictureLayout cameraLayout) {
    this.rootView = rootView;
    this.cameraLayout = cameraLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraxPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraxPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself while parent still supplies its
    // layout params; attaching here would return the parent instead of the root bind needs.
    View root = inflater.inflate(R.layout.activity_camerax_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraxPictureBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.view_camera;
      CameraXPictureLayout cameraLayout = rootView.findViewById(id);
      if (cameraLayout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityCameraxPictureBinding((ConstraintLayout) rootView, cameraLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
