/*
 * Inflates the camera video layout and holds typed references to its camera view, frame container
 * and toast views under a ConstraintLayout root. Both inflate overloads end in bind, which looks
 * up four child IDs in order. It either returns a fully populated binding or throws an exception
 * naming the first view it could not find.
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
import com.zenvenia.live.widget.media.Camera2VideoLayout;

public final class ActivityCameraxVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Camera2VideoLayout camera;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RelativeLayout toastLayout;

  @NonNull
  public final TextView toastText;

  private ActivityCameraxVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Camera2VideoLayout camera, @NonNull FrameLayout container,
      @NonNull RelativeLayout toastLayout, @NonNull TextView toastText) {
    this.rootView = rootView;
    this.camera = camera;
    this.container = container;
    this.toastLayout = toastLayout;
    this.toastText = toastText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraxVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so nothing is attached and no parent-derived layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraxVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects; a non-null
    // parent only supplies layout params here.
    View root = inflater.inflate(fendefen.student.app.mobile.R.layout.activity_camerax_video,
        parent, false);
    // When true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraxVideoBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing view to report its ID.
    int id;
    // id keeps the last ID tried, so leaving the block sends that ID to the error path.
    missingId: {
      // This ID comes from the imported Material R class, while the layout and the other three IDs
      // use the app's R class.
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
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
      Camera2VideoLayout camera = rootView.findViewById(id);
      if (camera == null) {
        break missingId;
      }

      return new ActivityCameraxVideoBinding((ConstraintLayout) rootView, camera, container,
          toastLayout, toastText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
