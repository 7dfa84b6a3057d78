/*
 * Binds the view_limi_camera layout: a FocusView and an AutoFitTextureView preview inside a
 * ConstraintLayout root. inflate builds the tree and calls bind, which finds both views by ID in
 * order and throws NullPointerException naming the first one that is absent.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.layout.AutoFitTextureView;
import com.zenvenia.live.widget.media.FocusView;

public final class LimiCameraViewBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final FocusView focusView;

  public final AutoFitTextureView videoPreview;

  private LimiCameraViewBinding(ConstraintLayout rootView, FocusView focusView,
      AutoFitTextureView videoPreview) {
    this.rootView = rootView;
    this.focusView = focusView;
    this.videoPreview = videoPreview;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LimiCameraViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching and then adds the root only if asked, so the returned binding
    // always wraps the inflated root, never the parent.
    View root = inflater.inflate(R.layout.view_limi_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LimiCameraViewBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.focus_view;
      FocusView focusView = rootView.findViewById(id);
      if (focusView == null) {
        break missingId;
      }

      id = R.id.video_preview;
      // A view with this ID that is a different class fails with ClassCastException here, not on
      // the missing-ID path.
      AutoFitTextureView videoPreview = rootView.findViewById(id);
      if (videoPreview == null) {
        break missingId;
      }

      return new LimiCameraViewBinding((ConstraintLayout) rootView, focusView, videoPreview);
    }
    // Only reached after a break, when id holds the ID of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
