/*
 * Holds the views of the dialog_camera layout, whose root is a CardView. inflate builds the view
 * tree, and bind resolves ten child ids in a fixed order before it constructs the binding. A
 * binding exists only when every one of those ids resolves; otherwise bind throws and names the
 * first missing one. The RecyclerView and six TextViews are exposed as fields.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

public final class CameraDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Bound to id rv_question.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Bound to id tv_actual_aspect_radio.
   */
  @NonNull
  public final TextView tvViewRatio;

  /**
   * Bound to id tv_actual_point.
   */
  @NonNull
  public final TextView tvViewSize;

  /**
   * Bound to id tv_aspect_radio.
   */
  @NonNull
  public final TextView tvCurrentRatio;

  /**
   * Bound to id tv_screen_aspect_radio.
   */
  @NonNull
  public final TextView tvScreenSize;

  /**
   * Bound to id tv_status_height.
   */
  @NonNull
  public final TextView tvDeviceInfo;

  @NonNull
  public final TextView tvSure;

  private CameraDialogBinding(@NonNull CardView rootView, @NonNull EditText etHeight,
      @NonNull EditText etWidth, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvViewRatio, @NonNull TextView tvViewSize,
      @NonNull TextView tvCurrentRatio, @NonNull TextView tvScreenSize,
      @NonNull TextView tvDeviceInfo, @NonNull TextView tvSure,
      @NonNull TextView viewTitle) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvViewRatio = tvViewRatio;
    this.tvViewSize = tvViewSize;
    this.tvCurrentRatio = tvCurrentRatio;
    this.tvScreenSize = tvScreenSize;
    this.tvDeviceInfo = tvDeviceInfo;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the CardView root. Attaching is done by
    // hand below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraDialogBinding bind(@NonNull View rootView) {
    int id;
    // The ten lookups run in order, and the first null stops the search. The throw below reports
    // that id, and later ids are never checked.
    missingId: {
      // et_height is checked first, so a layout missing several ids reports et_height ahead of the
      // others.
      id = R.id.et_height;
      EditText etHeight = rootView.findViewById(R.id.et_height);
      if (etHeight == null) {
        break missingId;
      }

      id = R.id.et_width;
      EditText etWidth = rootView.findViewById(R.id.et_width);
      if (etWidth == null) {
        break missingId;
      }

      id = R.id.rv_question;
      RecyclerView recyclerView = rootView.findViewById(R.id.rv_question);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_actual_aspect_radio;
      TextView tvViewRatio = rootView.findViewById(R.id.tv_actual_aspect_radio);
      if (tvViewRatio == null) {
        break missingId;
      }

      id = R.id.tv_actual_point;
      TextView tvViewSize = rootView.findViewById(R.id.tv_actual_point);
      if (tvViewSize == null) {
        break missingId;
      }

      id = R.id.tv_aspect_radio;
      TextView tvCurrentRatio = rootView.findViewById(R.id.tv_aspect_radio);
      if (tvCurrentRatio == null) {
        break missingId;
      }

      id = R.id.tv_screen_aspect_radio;
      TextView tvScreenSize = rootView.findViewById(R.id.tv_screen_aspect_radio);
      if (tvScreenSize == null) {
        break missingId;
      }

      id = R.id.tv_status_height;
      TextView tvDeviceInfo = rootView.findViewById(R.id.tv_status_height);
      if (tvDeviceInfo == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView tvSure = rootView.findViewById(R.id.tv_sure);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.view_title;
      TextView viewTitle = rootView.findViewById(R.id.view_title);
      if (viewTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout root is a CardView, and it
      // happens only after all lookups pass.
      return new CameraDialogBinding((CardView) rootView, etHeight, etWidth, recyclerView,
          tvViewRatio, tvViewSize, tvCurrentRatio, tvScreenSize, tvDeviceInfo,
          tvSure, viewTitle);
    }
    // id holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
