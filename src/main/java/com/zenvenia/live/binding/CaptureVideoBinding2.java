/*
 * Binds the layout_capture_video layout to typed fields. Its ConstraintLayout root holds a
 * LiMiCameraView, ImageViews, TextViews, a ShapeTextView, two constraint Groups and an inner
 * ConstraintLayout. inflate creates the tree and passes its root to bind, which looks up each
 * required id in a fixed order and builds the binding only after all succeed. The first id not
 * found ends the lookup and becomes the name in a NullPointerException. There is no
 * single-argument inflate, so callers always pass a parent and an attach flag.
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
import com.zenvenia.live.widget.media.LiMiCameraView;
import com.ixnobex.baselibrary.widget.shape.ShapeTextView;

public final class CaptureVideoBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from R.id.circle_view, not from an id matching the field name.
   */
  @NonNull
  public final LiMiCircleView ivRecordDot;

  @NonNull
  public final Group groupCapture;

  /**
   * Holds the Group found by R.id.group_hint, not a TextView. As a constraint Group, the
   * visibility set on it applies to the views it references.
   */
  @NonNull
  public final Group tvHint;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFlashMode;

  @NonNull
  public final ImageView ivGallery;

  @NonNull
  public final ImageView ivSwitchCamera;

  /**
   * Filled from R.id.iv_take_video.
   */
  @NonNull
  public final ImageView ivRecord;

  @NonNull
  public final ShapeTextView stvSetting;

  /**
   * Filled from R.id.tv_capture_countdown_hint.
   */
  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvRecordTime;

  @NonNull
  public final LiMiCameraView viewCamera;

  @NonNull
  public final ConstraintLayout viewNoPermissions;

  /**
   * bind passes in seven views that this constructor does not store: chatSampleVideo,
   * ivCaptureHint, rlSampleVideo, tvCaptureHint, tvChatRed, tvNoPermissionInfo and
   * tvNoPermissionsTitle. Their ids are still required, so taking one out of the layout makes bind
   * throw even though no field refers to it.
   */
  private CaptureVideoBinding2(@NonNull ConstraintLayout rootView,
      @NonNull ChatBubbleLayout chatSampleVideo, @NonNull LiMiCircleView ivRecordDot,
      @NonNull Group groupCapture, @NonNull Group tvHint, @NonNull ImageView ivBack,
      @NonNull ImageView ivCaptureHint, @NonNull ImageView ivFlashMode,
      @NonNull ImageView ivGallery, @NonNull ImageView ivSwitchCamera,
      @NonNull ImageView ivRecord, @NonNull RelativeLayout rlSampleVideo,
      @NonNull ShapeTextView stvSetting, @NonNull TextView tvCountdown,
      @NonNull TextView tvCaptureHint, @NonNull TextView tvChatRed,
      @NonNull TextView tvNoPermissionInfo, @NonNull TextView tvNoPermissionsTitle,
      @NonNull TextView tvRecordTime, @NonNull LiMiCameraView viewCamera,
      @NonNull ConstraintLayout viewNoPermissions) {
    this.rootView = rootView;
    this.ivRecordDot = ivRecordDot;
    this.groupCapture = groupCapture;
    this.tvHint = tvHint;
    this.ivBack = ivBack;
    this.ivFlashMode = ivFlashMode;
    this.ivGallery = ivGallery;
    this.ivSwitchCamera = ivSwitchCamera;
    this.ivRecord = ivRecord;
    this.stvSetting = stvSetting;
    this.tvCountdown = tvCountdown;
    this.tvRecordTime = tvRecordTime;
    this.viewCamera = viewCamera;
    this.viewNoPermissions = viewNoPermissions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null whenever attachToParent is true, since addView is called on it. With
   * false, parent may be null and serves only to build layout params for the root.
   */
  @NonNull
  public static CaptureVideoBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned view is always the layout's own root. bind
    // later casts that root to ConstraintLayout.
    View root = inflater.inflate(R.layout.layout_capture_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CaptureVideoBinding2 bind(@NonNull View rootView) {
    // id is declared outside the labeled block and reassigned before each lookup. After a break it
    // still names the view that was missing.
    int id;
    missingId: {
      // Lookups run in this fixed order, and the first null stops the block. For example, if both
      // circle_view and view_camera are absent, only circle_view is reported.
      id = R.id.chat_sample_video;
      ChatBubbleLayout chatSampleVideo = rootView.findViewById(id);
      if (chatSampleVideo == null) {
        break missingId;
      }

      id = R.id.circle_view;
      LiMiCircleView ivRecordDot = rootView.findViewById(id);
      if (ivRecordDot == null) {
        break missingId;
      }

      id = R.id.group_capture;
      Group groupCapture = rootView.findViewById(id);
      if (groupCapture == null) {
        break missingId;
      }

      id = R.id.group_hint;
      Group tvHint = rootView.findViewById(id);
      if (tvHint == null) {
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
      ImageView ivFlashMode = rootView.findViewById(id);
      if (ivFlashMode == null) {
        break missingId;
      }

      id = R.id.iv_gallery;
      ImageView ivGallery = rootView.findViewById(id);
      if (ivGallery == null) {
        break missingId;
      }

      id = R.id.iv_switch_camera;
      ImageView ivSwitchCamera = rootView.findViewById(id);
      if (ivSwitchCamera == null) {
        break missingId;
      }

      id = R.id.iv_take_video;
      ImageView ivRecord = rootView.findViewById(id);
      if (ivRecord == null) {
        break missingId;
      }

      id = R.id.rl_sample_video;
      RelativeLayout rlSampleVideo = rootView.findViewById(id);
      if (rlSampleVideo == null) {
        break missingId;
      }

      id = R.id.stv_setting;
      ShapeTextView stvSetting = rootView.findViewById(id);
      if (stvSetting == null) {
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
      LiMiCameraView viewCamera = rootView.findViewById(id);
      if (viewCamera == null) {
        break missingId;
      }

      id = R.id.view_no_permissions;
      ConstraintLayout viewNoPermissions = rootView.findViewById(id);
      if (viewNoPermissions == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The root cast succeeds only if the view
      // passed to bind is a ConstraintLayout or a subclass.
      return new CaptureVideoBinding2((ConstraintLayout) rootView, chatSampleVideo, ivRecordDot,
          groupCapture, tvHint, ivBack, ivCaptureHint, ivFlashMode, ivGallery, ivSwitchCamera,
          ivRecord, rlSampleVideo, stvSetting, tvCountdown, tvCaptureHint, tvChatRed,
          tvNoPermissionInfo, tvNoPermissionsTitle, tvRecordTime, viewCamera, viewNoPermissions);
    }
    // Converts the failing id into its full resource name, so the exception shows a readable name
    // rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
