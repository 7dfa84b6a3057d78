/*
 * Binds the view_limi_camerax layout, a ConstraintLayout holding a camera PreviewView and a
 * FocusView. inflate creates the tree without attaching it. bind then finds both children by id
 * and builds the binding, or throws and names the missing id.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.media.FocusView;

public final class CameraXViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FocusView focusView;

  @NonNull
  public final PreviewView videoPreview;

  private CameraXViewBinding(@NonNull ConstraintLayout rootView, @NonNull FocusView focusView,
      @NonNull PreviewView videoPreview) {
    this.rootView = rootView;
    this.focusView = focusView;
    this.videoPreview = videoPreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraXViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the ConstraintLayout itself. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.view_limi_camerax, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraXViewBinding bind(@NonNull View rootView) {
    int id;
    // focus_view is checked before video_preview, so when both are absent the message names
    // focus_view.
    missingId: {
      id = R.id.focus_view;
      FocusView focusView = rootView.findViewById(R.id.focus_view);
      if (focusView == null) {
        break missingId;
      }

      id = R.id.video_preview;
      PreviewView videoPreview = rootView.findViewById(R.id.video_preview);
      if (videoPreview == null) {
        break missingId;
      }

      // The cast happens last, so a wrong root type shows up only once both children exist.
      return new CameraXViewBinding((ConstraintLayout) rootView, focusView, videoPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
