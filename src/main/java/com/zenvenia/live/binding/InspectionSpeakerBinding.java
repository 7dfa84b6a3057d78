/*
 * Binds the inspection-speaker fragment layout, a ConstraintLayout root with thirteen required
 * children. They include two buttons, status icons and texts, connector lines and a SurfaceView.
 * inflate creates the tree from R.layout.fragment_inspection_speaker and passes it to bind, which
 * must find every child before it builds the binding. Callers reach the buttons, back icon, card,
 * lines and title through the public final fields.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

public final class InspectionSpeakerBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Button btnCan;

  public final Button btnCanNot;

  public final ImageView ivBack;

  public final CardView cardView;

  public final View networkSpeakerLine;

  public final View speakerMicroPhoneLine;

  public final View viewTitle;

  private InspectionSpeakerBinding(ConstraintLayout rootView, Button btnCan, Button btnCanNot,
      ImageView ivBack, ImageView ivMicroPhone, ImageView ivNetwork, ImageView ivSpeaker,
      TextView tvInspectionNetwork, TextView tvInspectionSpeakerDescription, CardView cardView,
      View networkSpeakerLine, View speakerMicroPhoneLine, View viewTitle, SurfaceView viewVideo) {
    this.rootView = rootView;
    this.btnCan = btnCan;
    this.btnCanNot = btnCanNot;
    this.ivBack = ivBack;
    this.cardView = cardView;
    this.networkSpeakerLine = networkSpeakerLine;
    this.speakerMicroPhoneLine = speakerMicroPhoneLine;
    this.viewTitle = viewTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * There is no single-argument overload. The inflater is always told not to attach, so it returns
   * the layout's root, and addView runs only when attachToParent is true, which then needs a
   * non-null parent.
   */
  public static InspectionSpeakerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_inspection_speaker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks thirteen IDs in order, and the message reports the first null. For example, if only
   * view_video is absent, twelve lookups pass and the exception names view_video.
   */
  public static InspectionSpeakerBinding bind(View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_can;
      Button btnCan = rootView.findViewById(id);
      if (btnCan == null) {
        break missingId;
      }

      id = R.id.btn_can_not;
      Button btnCanNot = rootView.findViewById(id);
      if (btnCanNot == null) {
        break missingId;
      }

      // The same iv_back ID appears in other layouts, but findViewById searches only from
      // rootView, so it resolves to this layout's view.
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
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

      id = R.id.tv_inspection_network;
      TextView tvInspectionNetwork = rootView.findViewById(id);
      if (tvInspectionNetwork == null) {
        break missingId;
      }

      id = R.id.tv_inspection_speaker_description;
      TextView tvInspectionSpeakerDescription = rootView.findViewById(id);
      if (tvInspectionSpeakerDescription == null) {
        break missingId;
      }

      id = R.id.view_card_view;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.view_network_speaker_line;
      View networkSpeakerLine = rootView.findViewById(id);
      if (networkSpeakerLine == null) {
        break missingId;
      }

      id = R.id.view_speaker_micro_phone_line;
      View speakerMicroPhoneLine = rootView.findViewById(id);
      if (speakerMicroPhoneLine == null) {
        break missingId;
      }

      // Typed as View, so a view of any class under view_title passes; the line views above are
      // resolved the same way.
      id = R.id.view_title;
      View viewTitle = rootView.findViewById(id);
      if (viewTitle == null) {
        break missingId;
      }

      id = R.id.view_video;
      // This SurfaceView lookup, like the others, must succeed for binding to complete.
      SurfaceView viewVideo = rootView.findViewById(id);
      if (viewVideo == null) {
        break missingId;
      }

      // The ConstraintLayout cast is checked only after every lookup succeeds, and it throws
      // ClassCastException for any other root type.
      return new InspectionSpeakerBinding((ConstraintLayout) rootView, btnCan, btnCanNot, ivBack,
          ivMicroPhone, ivNetwork, ivSpeaker, tvInspectionNetwork, tvInspectionSpeakerDescription,
          cardView, networkSpeakerLine, speakerMicroPhoneLine, viewTitle, viewVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
