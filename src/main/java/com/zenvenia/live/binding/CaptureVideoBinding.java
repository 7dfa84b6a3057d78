/*
 * Binds the video capture screen: inflate builds the activity_capture_video layout, and bind
 * resolves four children into typed fields. bind throws with the resource name of the first child
 * it cannot find. The one-argument inflate returns a tree that has no parent.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.R;
import com.zenvenia.live.widget.media.LiMiCaptureVideoLayout;

public final class CaptureVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final RelativeLayout toastLayout;

  @NonNull
  public final TextView toastText;

  @NonNull
  public final LiMiCaptureVideoLayout cameraView;

  private CaptureVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout containerLayout, @NonNull RelativeLayout toastLayout,
      @NonNull TextView toastText, @NonNull LiMiCaptureVideoLayout cameraView) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.toastLayout = toastLayout;
    this.toastText = toastText;
    this.cameraView = cameraView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CaptureVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no parent layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CaptureVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout parameters but never attaches there. The addView below
    // does that, and it throws NullPointerException if attachToParent is true with a null parent.
    View root = inflater.inflate(fendefen.student.app.mobile.R.layout.activity_capture_video,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CaptureVideoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // R here is the Material library's R class from the import, so this id is the container id
      // declared there. The other ids and the layout are named through the app's R with its full
      // package.
      id = R.id.container;
      FrameLayout containerLayout = rootView.findViewById(id);
      if (containerLayout == null) {
        break missingId;
      }

      id = fendefen.student.app.mobile.R.id.rl_toast;
      RelativeLayout toastLayout = rootView.findViewById(id);
      if (toastLayout == null) {
        break missingId;
      }

      id = fendefen.student.app.mobile.R.id.tv_toast_txt;
      TextView toastText = rootView.findViewById(id);
      if (toastText == null) {
        break missingId;
      }

      id = fendefen.student.app.mobile.R.id.view_camera;
      LiMiCaptureVideoLayout cameraView = rootView.findViewById(id);
      if (cameraView == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ConstraintLayout.
      return new CaptureVideoBinding((ConstraintLayout) rootView, containerLayout, toastLayout,
          toastText, cameraView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
