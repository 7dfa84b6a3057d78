/*
 * Binds the camera-capture screen layout to typed view references, so callers reach its buttons,
 * preview, sample and hint views without repeated lookups. inflate creates the layout from its
 * resource and hands the root to bind, or a caller passes an already inflated root straight to
 * bind. bind looks up each required id in a fixed order, stops at the first one not found and
 * throws with that id's resource name. Otherwise it passes the views to the private constructor,
 * which stores them in public final fields; the instance keeps no other state.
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
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.ChatBubbleLayout;
import com.zenvenia.live.widget.media.LiMiCameraXView;
import com.ixnobex.baselibrary.widget.shape.ShapeConstraintLayout;
import com.ixnobex.baselibrary.widget.shape.ShapeLinearLayout;
import com.ixnobex.baselibrary.widget.shape.ShapeTextView;

public final class CameraxPictureBinding implements ViewBinding {
  /**
   * The root given to bind, cast to ConstraintLayout; getRoot hands back this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChatBubbleLayout chatSamplePicture;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCaptureSampleHint;

  @NonNull
  public final ImageView ivFlashMode;

  @NonNull
  public final ImageView ivGallery;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ImageView ivSubmit;

  @NonNull
  public final ImageView ivSwitchCamera;

  @NonNull
  public final ImageView ivTakePicture;

  @NonNull
  public final RelativeLayout rlSamplePicture;

  @NonNull
  public final ShapeConstraintLayout sclCaptureSampleHint;

  @NonNull
  public final ShapeLinearLayout slvSample;

  @NonNull
  public final ShapeTextView stvPreview;

  @NonNull
  public final ShapeTextView stvSetting;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvRemake;

  @NonNull
  public final View viewBottom;

  /**
   * Found under R.id.view_camera; the lookup casts to LiMiCameraXView, so a view of another class
   * at that id makes bind throw ClassCastException rather than leave this field null.
   */
  @NonNull
  public final LiMiCameraXView viewCamera;

  @NonNull
  public final ConstraintLayout viewNoPermissions;

  /**
   * Private, so instances come only from bind, which calls it after all twenty-three lookups
   * succeed; that is what the non-null marks on the fields rely on.
   */
  private CameraxPictureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChatBubbleLayout chatSamplePicture, @NonNull ImageView ivBack,
      @NonNull ImageView ivCaptureSampleHint, @NonNull ImageView ivFlashMode,
      @NonNull ImageView ivGallery, @NonNull ImageView ivPhoto, @NonNull ImageView ivSubmit,
      @NonNull ImageView ivSwitchCamera, @NonNull ImageView ivTakePicture,
      @NonNull RelativeLayout rlSamplePicture,
      @NonNull ShapeConstraintLayout sclCaptureSampleHint, @NonNull ShapeLinearLayout slvSample,
      @NonNull ShapeTextView stvPreview, @NonNull ShapeTextView stvSetting,
      @NonNull TextView tvCaptureSampleHint, @NonNull TextView tvChatRed, @NonNull TextView tvHint,
      @NonNull TextView tvNoPermissionInfo, @NonNull TextView tvNoPermissionsTitle,
      @NonNull TextView tvRemake, @NonNull View viewBottom, @NonNull LiMiCameraXView viewCamera,
      @NonNull ConstraintLayout viewNoPermissions) {
    this.rootView = rootView;
    this.chatSamplePicture = chatSamplePicture;
    this.ivBack = ivBack;
    this.ivCaptureSampleHint = ivCaptureSampleHint;
    this.ivFlashMode = ivFlashMode;
    this.ivGallery = ivGallery;
    this.ivPhoto = ivPhoto;
    this.ivSubmit = ivSubmit;
    this.ivSwitchCamera = ivSwitchCamera;
    this.ivTakePicture = ivTakePicture;
    this.rlSamplePicture = rlSamplePicture;
    this.sclCaptureSampleHint = sclCaptureSampleHint;
    this.slvSample = slvSample;
    this.stvPreview = stvPreview;
    this.stvSetting = stvSetting;
    this.tvHint = tvHint;
    this.tvRemake = tvRemake;
    this.viewBottom = viewBottom;
    this.viewCamera = viewCamera;
    this.viewNoPermissions = viewNoPermissions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraxPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given: the parent still supplies layout
    // parameters for the root, while inflate returns the layout's own root rather than the parent,
    // which is what bind needs.
    View root = inflater.inflate(R.layout.layout_camerax_picture, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already in parent at this point, so if bind throws for a missing view, the
    // parent keeps the half-bound layout.
    return bind(root);
  }

  /**
   * Requires rootView to be a ConstraintLayout and to contain every id below; the first absent id
   * ends the lookups.
   */
  @NonNull
  public static CameraxPictureBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported by name if that view is missing.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with break; the
    // success path returns from inside the block, so the code after it runs only when a view is
    // missing.
    missingId: {
      id = R.id.chat_sample_picture;
      // findViewById searches rootView and its descendants and returns null when no view has the
      // id; the result is cast to the declared type, so a view of the wrong class throws
      // ClassCastException here instead of breaking out.
      ChatBubbleLayout chatSamplePicture = rootView.findViewById(id);
      if (chatSamplePicture == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_capture_sample_hint;
      ImageView ivCaptureSampleHint = rootView.findViewById(id);
      if (ivCaptureSampleHint == null) {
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

      id = R.id.iv_photo;
      ImageView ivPhoto = rootView.findViewById(id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.iv_submit;
      ImageView ivSubmit = rootView.findViewById(id);
      if (ivSubmit == null) {
        break missingId;
      }

      id = R.id.iv_switch_camera;
      ImageView ivSwitchCamera = rootView.findViewById(id);
      if (ivSwitchCamera == null) {
        break missingId;
      }

      id = R.id.iv_take_picture;
      ImageView ivTakePicture = rootView.findViewById(id);
      if (ivTakePicture == null) {
        break missingId;
      }

      id = R.id.rl_sample_picture;
      RelativeLayout rlSamplePicture = rootView.findViewById(id);
      if (rlSamplePicture == null) {
        break missingId;
      }

      id = R.id.scl_capture_sample_hint;
      ShapeConstraintLayout sclCaptureSampleHint = rootView.findViewById(id);
      if (sclCaptureSampleHint == null) {
        break missingId;
      }

      id = R.id.slv_sample;
      ShapeLinearLayout slvSample = rootView.findViewById(id);
      if (slvSample == null) {
        break missingId;
      }

      id = R.id.stv_preview;
      ShapeTextView stvPreview = rootView.findViewById(id);
      if (stvPreview == null) {
        break missingId;
      }

      id = R.id.stv_setting;
      ShapeTextView stvSetting = rootView.findViewById(id);
      if (stvSetting == null) {
        break missingId;
      }

      // No field keeps this view, yet bind still requires the id, as it does tv_chat_red,
      // tv_no_permission_info and tv_no_permissions_title; dropping any of them from the layout
      // makes every bind call throw.
      id = R.id.tv_capture_sample_hint;
      TextView tvCaptureSampleHint = rootView.findViewById(id);
      if (tvCaptureSampleHint == null) {
        break missingId;
      }

      id = R.id.tv_chat_red;
      TextView tvChatRed = rootView.findViewById(id);
      if (tvChatRed == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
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

      id = R.id.tv_remake;
      TextView tvRemake = rootView.findViewById(id);
      if (tvRemake == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View viewBottom = rootView.findViewById(id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.view_camera;
      LiMiCameraXView viewCamera = rootView.findViewById(id);
      if (viewCamera == null) {
        break missingId;
      }

      id = R.id.view_no_permissions;
      ConstraintLayout viewNoPermissions = rootView.findViewById(id);
      if (viewNoPermissions == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout, even after every
      // lookup succeeded.
      return new CameraxPictureBinding((ConstraintLayout) rootView, chatSamplePicture, ivBack,
          ivCaptureSampleHint, ivFlashMode, ivGallery, ivPhoto, ivSubmit, ivSwitchCamera,
          ivTakePicture, rlSamplePicture, sclCaptureSampleHint, slvSample, stvPreview, stvSetting,
          tvCaptureSampleHint, tvChatRed, tvHint, tvNoPermissionInfo, tvNoPermissionsTitle,
          tvRemake, viewBottom, viewCamera, viewNoPermissions);
    }
    // id still holds the failed lookup's id; for example, if iv_back is absent it is R.id.iv_back,
    // and getResourceName turns it into a name of the form package:id/iv_back for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
