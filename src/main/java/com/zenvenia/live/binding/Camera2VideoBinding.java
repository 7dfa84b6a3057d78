/*
 * Binds the views of the layout_camera2_video layout to typed fields: a camera preview, shutter,
 * flash, switch and back icons, timer texts, a permission mask and two ConstraintLayout Groups.
 * inflate creates the tree and delegates to bind. bind looks up twenty ids in a fixed order under
 * the root and hands them to the private constructor. A binding is returned only after all twenty
 * ids resolve. The first missing id ends the lookup with a NullPointerException that names it.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.ChatBubbleLayout;
import com.zenvenia.live.widget.LiMiCircleView;
import com.zenvenia.live.widget.media.LiMiCamera2View;
import com.ixnobex.baselibrary.widget.shape.ShapeTextView;

public final class Camera2VideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from the id circle_view, not from an id that matches the field name.
   */
  @NonNull
  public final LiMiCircleView recordDot;

  /**
   * A ConstraintLayout Group bound from group_capture; changing a Group's visibility applies to
   * every view it references.
   */
  @NonNull
  public final Group idleControls;

  /**
   * Group bound from the id group_hint.
   */
  @NonNull
  public final Group tipView;

  @NonNull
  public final ImageView ivBack;

  /**
   * Bound from the id iv_flash_mode.
   */
  @NonNull
  public final ImageView ivFlash;

  /**
   * An ImageView bound from the id iv_gallery.
   */
  @NonNull
  public final ImageView btnVideo;

  @NonNull
  public final ImageView ivSwitchCamera;

  /**
   * Bound from the id iv_take_video.
   */
  @NonNull
  public final ImageView ivShutter;

  /**
   * A ShapeTextView bound from the id stv_setting.
   */
  @NonNull
  public final ShapeTextView btnSetting;

  /**
   * Bound from the id tv_capture_countdown_hint.
   */
  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvRecordTime;

  /**
   * A ConstraintLayout bound from the id view_no_permissions.
   */
  @NonNull
  public final ConstraintLayout maskView;

  private Camera2VideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChatBubbleLayout chatSampleVideo, @NonNull LiMiCircleView recordDot,
      @NonNull Group idleControls, @NonNull Group tipView, @NonNull ImageView ivBack,
      @NonNull ImageView ivCaptureHint, @NonNull ImageView ivFlash,
      @NonNull ImageView btnVideo, @NonNull ImageView ivSwitchCamera,
      @NonNull ImageView ivShutter, @NonNull RelativeLayout rlSampleVideo,
      @NonNull ShapeTextView btnSetting, @NonNull TextView tvCountdown,
      @NonNull TextView tvCaptureHint, @NonNull TextView tvChatRed,
      @NonNull TextView tvNoPermissionInfo, @NonNull TextView tvNoPermissionsTitle,
      @NonNull TextView tvRecordTime, @NonNull LiMiCamera2View viewCamera,
      @NonNull ConstraintLayout maskView) {
    this.rootView = rootView;
    this.recordDot = recordDot;
    this.idleControls = idleControls;
    this.tipView = tipView;
    this.ivBack = ivBack;
    this.ivFlash = ivFlash;
    this.btnVideo = btnVideo;
    this.ivSwitchCamera = ivSwitchCamera;
    this.ivShutter = ivShutter;
    this.btnSetting = btnSetting;
    this.tvCountdown = tvCountdown;
    this.tvRecordTime = tvRecordTime;
    this.maskView = maskView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Camera2VideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params; attachment happens through the
    // explicit addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_camera2_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Camera2VideoBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first view that is missing.
    int id;
    // The root is not cast until the constructor call, so a missing id is reported before a root
    // that is not a ConstraintLayout can fail its cast.
    missingId: {
      // Lookups run in this order and stop at the first null. With iv_back and view_camera both
      // absent, the message names iv_back. A view found under an id but of another class throws
      // ClassCastException at the assignment.
      id = R.id.chat_sample_video;
      ChatBubbleLayout chatSampleVideo = rootView.findViewById(id);
      if (chatSampleVideo == null) {
        break missingId;
      }

      id = R.id.circle_view;
      LiMiCircleView recordDot = rootView.findViewById(id);
      if (recordDot == null) {
        break missingId;
      }

      id = R.id.group_capture;
      Group idleControls = rootView.findViewById(id);
      if (idleControls == null) {
        break missingId;
      }

      id = R.id.group_hint;
      Group tipView = rootView.findViewById(id);
      if (tipView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_capture_hint;
      ImageView ivCaptureHint = rootView.findViewById(id);
      if (ivCaptureHint == null) {
        break missingId;
      }

      id = R.id.iv_flash_mode;
      ImageView ivFlash = rootView.findViewById(id);
      if (ivFlash == null) {
        break missingId;
      }

      id = R.id.iv_gallery;
      ImageView btnVideo = rootView.findViewById(id);
      if (btnVideo == null) {
        break missingId;
      }

      id = R.id.iv_switch_camera;
      ImageView ivSwitchCamera = rootView.findViewById(id);
      if (ivSwitchCamera == null) {
        break missingId;
      }

      id = R.id.iv_take_video;
      ImageView ivShutter = rootView.findViewById(id);
      if (ivShutter == null) {
        break missingId;
      }

      id = R.id.rl_sample_video;
      RelativeLayout rlSampleVideo = rootView.findViewById(id);
      if (rlSampleVideo == null) {
        break missingId;
      }

      id = R.id.stv_setting;
      ShapeTextView btnSetting = rootView.findViewById(id);
      if (btnSetting == null) {
        break missingId;
      }

      id = R.id.tv_capture_countdown_hint;
      TextView tvCountdown = rootView.findViewById(id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tv_capture_hint;
      TextView tvCaptureHint = rootView.findViewById(id);
      if (tvCaptureHint == null) {
        break missingId;
      }

      id = R.id.tv_chat_red;
      TextView tvChatRed = rootView.findViewById(id);
      if (tvChatRed == null) {
        break missingId;
      }

      id = R.id.tv_no_permission_info;
      TextView tvNoPermissionInfo = rootView.findViewById(id);
      if (tvNoPermissionInfo == null) {
        break missingId;
      }

      id = R.id.tv_no_permissions_title;
      TextView tvNoPermissionsTitle = rootView.findViewById(id);
      if (tvNoPermissionsTitle == null) {
        break missingId;
      }

      id = R.id.tv_record_time;
      TextView tvRecordTime = rootView.findViewById(id);
      if (tvRecordTime == null) {
        break missingId;
      }

      id = R.id.view_camera;
      LiMiCamera2View viewCamera = rootView.findViewById(id);
      if (viewCamera == null) {
        break missingId;
      }

      id = R.id.view_no_permissions;
      ConstraintLayout maskView = rootView.findViewById(id);
      if (maskView == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned a view; the root cast to ConstraintLayout
      // can still throw here.
      return new Camera2VideoBinding((ConstraintLayout) rootView, chatSampleVideo, recordDot,
          idleControls, tipView, ivBack, ivCaptureHint, ivFlash, btnVideo, ivSwitchCamera,
          ivShutter, rlSampleVideo, btnSetting, tvCountdown, tvCaptureHint, tvChatRed,
          tvNoPermissionInfo, tvNoPermissionsTitle, tvRecordTime, viewCamera, maskView);
    }
    // Reached only by a break, so id is the last id assigned, the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
