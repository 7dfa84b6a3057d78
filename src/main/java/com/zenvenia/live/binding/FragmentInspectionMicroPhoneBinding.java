/*
 * Binds fragment_inspection_micro_phone, whose root must be a ConstraintLayout, to typed fields
 * for two buttons, a back button, a column progress bar and three plain views. Only the
 * three-argument inflate exists, so callers always give a parent, which may be null, and an attach
 * flag. inflate inflates the layout and passes its root to bind. bind requires thirteen child ids
 * to resolve in a fixed order before it builds the binding, and throws with the first missing id's
 * resource name otherwise.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.LimiColumnProgressBar;

public final class FragmentInspectionMicroPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LimiColumnProgressBar microPhoneProgress;

  @NonNull
  public final View networkSpeakerLine;

  @NonNull
  public final View speakerMicroPhoneLine;

  @NonNull
  public final View titleLine;

  private FragmentInspectionMicroPhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button confirmButton, @NonNull Button cancelButton, @NonNull ImageView backButton,
      @NonNull ImageView microPhoneIcon, @NonNull ImageView microPhoneBeginIcon,
      @NonNull ImageView networkIcon, @NonNull ImageView speakerIcon,
      @NonNull LimiColumnProgressBar microPhoneProgress, @NonNull TextView networkText,
      @NonNull TextView speakerDescriptionText, @NonNull View networkSpeakerLine,
      @NonNull View speakerMicroPhoneLine, @NonNull View titleLine) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
    this.backButton = backButton;
    this.microPhoneProgress = microPhoneProgress;
    this.networkSpeakerLine = networkSpeakerLine;
    this.speakerMicroPhoneLine = speakerMicroPhoneLine;
    this.titleLine = titleLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * To inflate without a parent, pass null and false, since there is no single-argument overload
   * here.
   */
  @NonNull
  public static FragmentInspectionMicroPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent but passing false gets layout params from the parent while still returning
    // the inflated root, not the parent.
    View root = inflater.inflate(R.layout.fragment_inspection_micro_phone, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInspectionMicroPhoneBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each of the thirteen ids below must resolve under the root. Removing any of them from the
    // layout makes bind throw.
    missingId: {
      id = R.id.btn_can;
      Button confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.btn_can_not;
      Button cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.iv_micro_phone;
      ImageView microPhoneIcon = rootView.findViewById(id);
      if (microPhoneIcon == null) {
        break missingId;
      }

      id = R.id.iv_micro_phone_begin;
      ImageView microPhoneBeginIcon = rootView.findViewById(id);
      if (microPhoneBeginIcon == null) {
        break missingId;
      }

      id = R.id.iv_network;
      ImageView networkIcon = rootView.findViewById(id);
      if (networkIcon == null) {
        break missingId;
      }

      id = R.id.iv_speaker;
      ImageView speakerIcon = rootView.findViewById(id);
      if (speakerIcon == null) {
        break missingId;
      }

      // findViewById returns whatever type the assignment asks for. If a widget other than
      // LimiColumnProgressBar carries this id, the assignment throws ClassCastException instead of
      // failing the null check.
      id = R.id.pb_inspection_micro_phone;
      LimiColumnProgressBar microPhoneProgress = rootView.findViewById(id);
      if (microPhoneProgress == null) {
        break missingId;
      }

      id = R.id.tv_inspection_network;
      TextView networkText = rootView.findViewById(id);
      if (networkText == null) {
        break missingId;
      }

      id = R.id.tv_inspection_speaker_description;
      TextView speakerDescriptionText = rootView.findViewById(id);
      if (speakerDescriptionText == null) {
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

      id = R.id.view_title;
      View titleLine = rootView.findViewById(id);
      if (titleLine == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all lookups, so a wrong root type
      // shows up only once every id has been found.
      return new FragmentInspectionMicroPhoneBinding((ConstraintLayout) rootView, confirmButton,
          cancelButton, backButton, microPhoneIcon, microPhoneBeginIcon, networkIcon, speakerIcon,
          microPhoneProgress, networkText, speakerDescriptionText, networkSpeakerLine,
          speakerMicroPhoneLine, titleLine);
    }
    // For example, if iv_speaker is missing, the first six lookups pass and the message carries
    // iv_speaker's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
