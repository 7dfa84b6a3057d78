/*
 * Wraps fragment_inspection_fail. inflate builds the tree without attaching it and hands its root
 * to bind, which looks up twenty-six children by ID and passes them, with the root twice, to the
 * private constructor. The constructor keeps nineteen views in public fields; the result row
 * layout, the equipment and per-device inspection labels and the two grass images must exist for
 * bind to succeed but are stored nowhere. Several fields are named differently from their IDs,
 * such as networkSpeakerLine for view_network_speaker_line, and a missing child makes bind throw,
 * so no field is ever null.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

public final class InspectionFailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnReInspection;

  @NonNull
  public final Button btnTechnicalSupport;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final ImageView microPhoneIv;

  @NonNull
  public final ImageView networkIv;

  /**
   * Plain View from view_network_speaker_line, assigned from the constructor's viewLine parameter.
   */
  @NonNull
  public final View networkSpeakerLine;

  /**
   * This and the other Space fields come from the view_*_space IDs, which must hold
   * android.widget.Space instances or subclasses.
   */
  @NonNull
  public final Space networkSpeakerSpace;

  @NonNull
  public final ImageView speakerIv;

  @NonNull
  public final View speakerMicroPhoneLine;

  @NonNull
  public final Space speakerMicroPhoneSpace;

  @NonNull
  public final Space systemInfoSpace;

  @NonNull
  public final TextView systemInfoTv;

  @NonNull
  public final TextView systemVersionNameTv;

  @NonNull
  public final ImageView troubleshootProblemsIv;

  @NonNull
  public final TextView troubleshootProblemsMicroPhoneTv;

  @NonNull
  public final TextView troubleshootProblemsNetworkTv;

  @NonNull
  public final TextView troubleshootProblemsSpeakerTv;

  @NonNull
  public final TextView troubleshootProblemsTv;

  /**
   * Filled from view_title; typed as plain View, so any widget class at that ID is accepted.
   */
  @NonNull
  public final View titleView;

  /**
   * Twenty-eight parameters, most sharing ImageView, TextView or Space types, so swapped arguments
   * compile silently; bind's call must follow this order exactly. constraintLayout,
   * inspectionResultLl, equipmentInspectionTv, the three inspection*Tv labels and both grass
   * images are accepted but never assigned.
   */
  private InspectionFailBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnReInspection, @NonNull Button btnTechnicalSupport,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView backIv,
      @NonNull ImageView microPhoneIv, @NonNull ImageView networkIv, @NonNull ImageView speakerIv,
      @NonNull ImageView troubleshootProblemsIv, @NonNull LinearLayout inspectionResultLl,
      @NonNull TextView equipmentInspectionTv, @NonNull TextView inspectionMicroPhoneTv,
      @NonNull TextView inspectionNetworkTv, @NonNull TextView inspectionSpeakerTv,
      @NonNull ImageView leftGrassIv, @NonNull ImageView rightGrassIv,
      @NonNull TextView systemInfoTv, @NonNull TextView systemVersionNameTv,
      @NonNull TextView troubleshootProblemsTv,
      @NonNull TextView troubleshootProblemsMicroPhoneTv,
      @NonNull TextView troubleshootProblemsNetworkTv,
      @NonNull TextView troubleshootProblemsSpeakerTv, @NonNull View viewLine,
      @NonNull Space viewNetworkSpeakerSpace, @NonNull View viewSpeakerMicroPhoneLine,
      @NonNull Space viewSpeakerMicroPhoneSpace, @NonNull Space viewSystemInfoSpace,
      @NonNull View viewTitle) {
    this.rootView = rootView;
    this.btnReInspection = btnReInspection;
    this.btnTechnicalSupport = btnTechnicalSupport;
    this.backIv = backIv;
    this.microPhoneIv = microPhoneIv;
    this.networkIv = networkIv;
    this.speakerIv = speakerIv;
    this.troubleshootProblemsIv = troubleshootProblemsIv;
    this.systemInfoTv = systemInfoTv;
    this.systemVersionNameTv = systemVersionNameTv;
    this.troubleshootProblemsMicroPhoneTv = troubleshootProblemsMicroPhoneTv;
    this.troubleshootProblemsNetworkTv = troubleshootProblemsNetworkTv;
    this.troubleshootProblemsSpeakerTv = troubleshootProblemsSpeakerTv;
    this.troubleshootProblemsTv = troubleshootProblemsTv;
    // From here on the fields take shorter names than their view_* parameters, so trace a view by
    // its ID name rather than its field name.
    this.networkSpeakerLine = viewLine;
    this.networkSpeakerSpace = viewNetworkSpeakerSpace;
    this.speakerMicroPhoneLine = viewSpeakerMicroPhoneLine;
    this.speakerMicroPhoneSpace = viewSpeakerMicroPhoneSpace;
    this.systemInfoSpace = viewSystemInfoSpace;
    this.titleView = viewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InspectionFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root instead of parent, which bind needs; parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_inspection_fail, parent, false);
    // parent must be non-null when this is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InspectionFailBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its resource name.
    int id;
    missingId: {
      // Lookups follow alphabetical ID order, so with several views missing only the first in this
      // order is reported.
      id = R.id.btn_re_inspection;
      Button btnReInspection = rootView.findViewById(id);
      if (btnReInspection == null) {
        break missingId;
      }

      id = R.id.btn_technical_support;
      Button btnTechnicalSupport = rootView.findViewById(id);
      if (btnTechnicalSupport == null) {
        break missingId;
      }

      // This cast is not a lookup: it leaves id unchanged and throws ClassCastException before any
      // later lookup if the root is not a ConstraintLayout. The result is the same object the
      // constructor also receives as rootView.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.iv_back;
      ImageView backIv = rootView.findViewById(id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.iv_micro_phone;
      ImageView microPhoneIv = rootView.findViewById(id);
      if (microPhoneIv == null) {
        break missingId;
      }

      id = R.id.iv_network;
      ImageView networkIv = rootView.findViewById(id);
      if (networkIv == null) {
        break missingId;
      }

      id = R.id.iv_speaker;
      ImageView speakerIv = rootView.findViewById(id);
      if (speakerIv == null) {
        break missingId;
      }

      id = R.id.iv_troubleshoot_problems;
      ImageView troubleshootProblemsIv = rootView.findViewById(id);
      if (troubleshootProblemsIv == null) {
        break missingId;
      }

      // This and the next six lookups serve only as presence checks; their results reach the
      // constructor but no field.
      id = R.id.ll_inspection_result;
      LinearLayout inspectionResultLl = rootView.findViewById(id);
      if (inspectionResultLl == null) {
        break missingId;
      }

      id = R.id.tv_equipment_inspection;
      TextView equipmentInspectionTv = rootView.findViewById(id);
      if (equipmentInspectionTv == null) {
        break missingId;
      }

      id = R.id.tv_inspection_micro_phone;
      TextView inspectionMicroPhoneTv = rootView.findViewById(id);
      if (inspectionMicroPhoneTv == null) {
        break missingId;
      }

      id = R.id.tv_inspection_network;
      TextView inspectionNetworkTv = rootView.findViewById(id);
      if (inspectionNetworkTv == null) {
        break missingId;
      }

      id = R.id.tv_inspection_speaker;
      TextView inspectionSpeakerTv = rootView.findViewById(id);
      if (inspectionSpeakerTv == null) {
        break missingId;
      }

      // Despite the tv_ prefix the result is assigned to ImageView, so the view at this ID must be
      // an ImageView or subclass, otherwise the assignment throws ClassCastException.
      id = R.id.tv_left_grass;
      ImageView leftGrassIv = rootView.findViewById(id);
      if (leftGrassIv == null) {
        break missingId;
      }

      id = R.id.tv_right_grass;
      ImageView rightGrassIv = rootView.findViewById(id);
      if (rightGrassIv == null) {
        break missingId;
      }

      id = R.id.tv_system_info;
      TextView systemInfoTv = rootView.findViewById(id);
      if (systemInfoTv == null) {
        break missingId;
      }

      id = R.id.tv_system_version_name;
      TextView systemVersionNameTv = rootView.findViewById(id);
      if (systemVersionNameTv == null) {
        break missingId;
      }

      id = R.id.tv_troubleshoot_problems;
      TextView troubleshootProblemsTv = rootView.findViewById(id);
      if (troubleshootProblemsTv == null) {
        break missingId;
      }

      id = R.id.tv_troubleshoot_problems_micro_phone;
      TextView troubleshootProblemsMicroPhoneTv = rootView.findViewById(id);
      if (troubleshootProblemsMicroPhoneTv == null) {
        break missingId;
      }

      id = R.id.tv_troubleshoot_problems_network;
      TextView troubleshootProblemsNetworkTv = rootView.findViewById(id);
      if (troubleshootProblemsNetworkTv == null) {
        break missingId;
      }

      id = R.id.tv_troubleshoot_problems_speaker;
      TextView troubleshootProblemsSpeakerTv = rootView.findViewById(id);
      if (troubleshootProblemsSpeakerTv == null) {
        break missingId;
      }

      id = R.id.view_network_speaker_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_network_speaker_space;
      // Typed Space, so a different widget at view_network_speaker_space fails with
      // ClassCastException at the assignment rather than reaching the missing-view path.
      Space viewNetworkSpeakerSpace = rootView.findViewById(id);
      if (viewNetworkSpeakerSpace == null) {
        break missingId;
      }

      id = R.id.view_speaker_micro_phone_line;
      View viewSpeakerMicroPhoneLine = rootView.findViewById(id);
      if (viewSpeakerMicroPhoneLine == null) {
        break missingId;
      }

      id = R.id.view_speaker_micro_phone_space;
      Space viewSpeakerMicroPhoneSpace = rootView.findViewById(id);
      if (viewSpeakerMicroPhoneSpace == null) {
        break missingId;
      }

      id = R.id.view_system_info_space;
      Space viewSystemInfoSpace = rootView.findViewById(id);
      if (viewSystemInfoSpace == null) {
        break missingId;
      }

      // Last lookup; reaching the return means all twenty-six IDs resolved.
      id = R.id.view_title;
      View viewTitle = rootView.findViewById(id);
      if (viewTitle == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as constraintLayout, both the same instance cast
      // earlier.
      return new InspectionFailBinding((ConstraintLayout) rootView, btnReInspection,
          btnTechnicalSupport, constraintLayout, backIv, microPhoneIv, networkIv, speakerIv,
          troubleshootProblemsIv, inspectionResultLl, equipmentInspectionTv, inspectionMicroPhoneTv,
          inspectionNetworkTv, inspectionSpeakerTv, leftGrassIv, rightGrassIv, systemInfoTv,
          systemVersionNameTv, troubleshootProblemsTv,
          troubleshootProblemsMicroPhoneTv, troubleshootProblemsNetworkTv,
          troubleshootProblemsSpeakerTv, viewLine, viewNetworkSpeakerSpace, viewSpeakerMicroPhoneLine,
          viewSpeakerMicroPhoneSpace, viewSystemInfoSpace, viewTitle);
    }
    // Example: with tv_system_info absent, the fourteen lookups before it pass, id keeps
    // tv_system_info, and the message ends in a name of the form <package>:id/tv_system_info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
