/*
 * Checks and wraps the inflated tree of a layout rooted at a ConstraintLayout, keeping five of the
 * found views as public fields. inflate builds the tree and calls bind. bind looks up eleven ids
 * in a fixed order and either passes every found view to the private constructor or throws
 * NullPointerException naming the first missing one. All lookups go through the root's
 * findViewById, so the ids may sit anywhere below the root.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

public final class FragmentInspectionSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvSystemVersionName;

  @NonNull
  public final View viewNetworkSpeakerLine;

  @NonNull
  public final View viewSpeakerMicroPhoneLine;

  @NonNull
  public final View viewTitle;

  private FragmentInspectionSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack, @NonNull ImageView ivInspectionSuccess,
      @NonNull ImageView ivMicroPhone, @NonNull ImageView ivNetwork, @NonNull ImageView ivSpeaker,
      @NonNull TextView tvEquipmentInspection, @NonNull TextView tvInspectionNetwork,
      @NonNull TextView tvSystemVersionName, @NonNull View viewNetworkSpeakerLine,
      @NonNull View viewSpeakerMicroPhoneLine, @NonNull View viewTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvSystemVersionName = tvSystemVersionName;
    this.viewNetworkSpeakerLine = viewNetworkSpeakerLine;
    this.viewSpeakerMicroPhoneLine = viewSpeakerMicroPhoneLine;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInspectionSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build the root's layout
    // params from it without attaching. Attachment is done by addView below, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_inspection_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInspectionSuccessBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one leaves the block and is reported.
    int id;
    // id always holds the id of the lookup in progress, so after a break it names the view that
    // was not found. For example, if iv_network is absent, the first three lookups succeed, id is
    // left at R.id.iv_network, and that name is reported.
    missingId: {
      id = R.id.iv_back;
      // findViewById's result type is inferred from the variable, so a view with this id that is
      // not an ImageView throws ClassCastException here instead of being reported as missing.
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_inspection_success;
      ImageView ivInspectionSuccess = rootView.findViewById(id);
      if (ivInspectionSuccess == null) {
        break missingId;
      }

      id = R.id.iv_micro_phone;
      ImageView ivMicroPhone = rootView.findViewById(id);
      if (ivMicroPhone == null) {
        break missingId;
      }

      id = R.id.iv_network;
      ImageView ivNetwork = rootView.findViewById(id);
      if (ivNetwork == null) {
        break missingId;
      }

      id = R.id.iv_speaker;
      ImageView ivSpeaker = rootView.findViewById(id);
      if (ivSpeaker == null) {
        break missingId;
      }

      id = R.id.tv_equipment_inspection;
      TextView tvEquipmentInspection = rootView.findViewById(id);
      if (tvEquipmentInspection == null) {
        break missingId;
      }

      id = R.id.tv_inspection_network;
      TextView tvInspectionNetwork = rootView.findViewById(id);
      if (tvInspectionNetwork == null) {
        break missingId;
      }

      id = R.id.tv_system_version_name;
      TextView tvSystemVersionName = rootView.findViewById(id);
      if (tvSystemVersionName == null) {
        break missingId;
      }

      id = R.id.view_network_speaker_line;
      View viewNetworkSpeakerLine = rootView.findViewById(id);
      if (viewNetworkSpeakerLine == null) {
        break missingId;
      }

      id = R.id.view_speaker_micro_phone_line;
      View viewSpeakerMicroPhoneLine = rootView.findViewById(id);
      if (viewSpeakerMicroPhoneLine == null) {
        break missingId;
      }

      id = R.id.view_title;
      View viewTitle = rootView.findViewById(id);
      if (viewTitle == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if bind was given another
      // kind of view.
      return new FragmentInspectionSuccessBinding((ConstraintLayout) rootView, ivBack,
          ivInspectionSuccess, ivMicroPhone, ivNetwork, ivSpeaker, tvEquipmentInspection,
          tvInspectionNetwork, tvSystemVersionName, viewNetworkSpeakerLine,
          viewSpeakerMicroPhoneLine, viewTitle);
    }
    // getResourceName turns the numeric id into its package, type and entry name for the message.
    // It throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
