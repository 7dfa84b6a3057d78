/*
 * Maps the layout_capture_picture layout onto typed references so callers can drive its camera
 * view, buttons, groups and hint texts without their own lookups. inflate creates the layout and
 * feeds its root to bind, which checks for every required child by id in a fixed order and then
 * builds the binding through the private constructor. A missing child makes bind throw rather than
 * return. Views are assigned once and reached through public final fields, and the root must be a
 * ConstraintLayout since bind casts to it.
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
import com.zenvenia.live.widget.media.LiMiCameraView;
import com.ixnobex.baselibrary.widget.shape.ShapeConstraintLayout;
import com.ixnobex.baselibrary.widget.shape.ShapeLinearLayout;
import com.ixnobex.baselibrary.widget.shape.ShapeTextView;

/**
 * Capture picture.
 */
public final class CapturePictureBinding implements ViewBinding {
    /**
     * Layout root, returned by getRoot typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Group is a ConstraintLayout helper whose visibility is applied to the views it references,
     * so setting one of these three groups shows or hides its set of views together.
     */
    @NonNull
    public final Group groupCapture;

    @NonNull
    public final Group groupPreview;

    @NonNull
    public final Group groupSample;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivCaptureSampleHint;

    @NonNull
    public final ImageView ivFlashMode;

    @NonNull
    public final ImageView ivGallery;

    @NonNull
    public final ImageView ivInfo;

    @NonNull
    public final ImageView ivPhoto;

    @NonNull
    public final ImageView ivSwitchCamera;

    @NonNull
    public final ImageView ivTakePicture;

    @NonNull
    public final ShapeConstraintLayout sclCaptureSampleHint;

    @NonNull
    public final ShapeLinearLayout slvSample;

    @NonNull
    public final ShapeTextView stvSetting;

    @NonNull
    public final TextView tvHint;

    @NonNull
    public final TextView tvRemake;

    /**
     * Typed as plain View, so whatever view class carries view_bottom in the layout satisfies the
     * lookup.
     */
    @NonNull
    public final View viewBottom;

    @NonNull
    public final LiMiCameraView viewCamera;

    /**
     * A ConstraintLayout found by id inside the root, distinct from rootView itself.
     */
    @NonNull
    public final ConstraintLayout viewNoPermissions;

    /**
     * Called only from bind once all lookups have returned non-null views, with the arguments in
     * lookup order.
     */
    private CapturePictureBinding(@NonNull ConstraintLayout rootView,
            @NonNull ChatBubbleLayout chatSamplePicture, @NonNull Group groupCapture,
            @NonNull Group groupPreview, @NonNull Group groupSample, @NonNull ImageView ivBack,
            @NonNull ImageView ivCaptureSampleHint, @NonNull ImageView ivFlashMode,
            @NonNull ImageView ivGallery, @NonNull ImageView ivInfo, @NonNull ImageView ivPhoto,
            @NonNull ImageView ivSwitchCamera, @NonNull ImageView ivTakePicture,
            @NonNull RelativeLayout rlSamplePicture,
            @NonNull ShapeConstraintLayout sclCaptureSampleHint,
            @NonNull ShapeLinearLayout slvSample, @NonNull ShapeTextView stvPreview,
            @NonNull ShapeTextView stvSetting, @NonNull TextView tvCaptureSampleHint,
            @NonNull TextView tvChatRed, @NonNull TextView tvHint,
            @NonNull TextView tvNoPermissionInfo, @NonNull TextView tvNoPermissionsTitle,
            @NonNull TextView tvRemake, @NonNull View viewBottom,
            @NonNull LiMiCameraView viewCamera, @NonNull ConstraintLayout viewNoPermissions) {
        this.rootView = rootView;
        this.groupCapture = groupCapture;
        this.groupPreview = groupPreview;
        this.groupSample = groupSample;
        this.ivBack = ivBack;
        this.ivCaptureSampleHint = ivCaptureSampleHint;
        this.ivFlashMode = ivFlashMode;
        this.ivGallery = ivGallery;
        this.ivInfo = ivInfo;
        this.ivPhoto = ivPhoto;
        this.ivSwitchCamera = ivSwitchCamera;
        this.ivTakePicture = ivTakePicture;
        this.sclCaptureSampleHint = sclCaptureSampleHint;
        this.slvSample = slvSample;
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

    /**
     * attachToRoot is passed as false so the inflater returns the layout root rather than the
     * parent; parent, when given, still sizes the root's layout parameters, and adding it is a
     * separate step.
     */
    @NonNull
    public static CapturePictureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_capture_picture, parent, false);
        // attachToParent true with a null parent would fail at addView, so callers attaching must
        // pass a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after attaching, so a missing child throws while the root is already in
        // parent.
        return bind(root);
    }

    /**
     * Performs 26 lookups in a fixed order under the labeled block; the first null result breaks
     * out and the rest are skipped.
     */
    @NonNull
    public static CapturePictureBinding bind(@NonNull View rootView) {
        int id;
        // Because id is overwritten just before each lookup, it still names the failing view after
        // a break. For example, if both tv_hint and view_camera are missing, the first 19 lookups
        // succeed and tv_hint is the twentieth. Its null check breaks out, so only tv_hint is
        // reported and view_camera is never examined.
        missingId: {
            // chat_sample_picture comes first, so a layout without it fails before any other view
            // is checked.
            id = R.id.chat_sample_picture;
            ChatBubbleLayout chatSamplePicture = rootView.findViewById(id);
            if (chatSamplePicture == null) {
                break missingId;
            }

            id = R.id.group_capture;
            Group groupCapture = rootView.findViewById(id);
            if (groupCapture == null) {
                break missingId;
            }

            id = R.id.group_preview;
            Group groupPreview = rootView.findViewById(id);
            if (groupPreview == null) {
                break missingId;
            }

            id = R.id.group_sample;
            Group groupSample = rootView.findViewById(id);
            if (groupSample == null) {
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

            id = R.id.iv_info;
            ImageView ivInfo = rootView.findViewById(id);
            if (ivInfo == null) {
                break missingId;
            }

            id = R.id.iv_photo;
            ImageView ivPhoto = rootView.findViewById(id);
            if (ivPhoto == null) {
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

            // stv_preview and stv_setting are both required ShapeTextView lookups; either one
            // missing stops bind at that point.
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

            // findViewById is generic, so the LiMiCameraView type is enforced only by the cast at
            // this assignment; a different view class under view_camera throws ClassCastException
            // here rather than returning null.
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

            // The root cast runs last, after all children are found; a root that is not a
            // ConstraintLayout throws ClassCastException at this point.
            return new CapturePictureBinding((ConstraintLayout) rootView, chatSamplePicture,
                    groupCapture, groupPreview, groupSample, ivBack, ivCaptureSampleHint,
                    ivFlashMode, ivGallery, ivInfo, ivPhoto, ivSwitchCamera, ivTakePicture,
                    rlSamplePicture, sclCaptureSampleHint, slvSample, stvPreview, stvSetting,
                    tvCaptureSampleHint, tvChatRed, tvHint, tvNoPermissionInfo,
                    tvNoPermissionsTitle, tvRemake, viewBottom, viewCamera, viewNoPermissions);
        }
        // Only a break lands here; getResourceName converts the numeric id back into its
        // package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Missing views are reported as NullPointerException with the resource name appended to
        // the fixed prefix.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
