/*
 * Binds fragment_inspection_network, whose root must be a ConstraintLayout, to typed fields for a
 * back button, a circular progress view and three plain View references. The only inflate takes a
 * parent and an attach flag: it inflates without letting the inflater attach, adds the root to the
 * parent when asked, and hands the root to bind. bind walks nine ids in order and stops at the
 * first missing one, throwing a NullPointerException with its resource name, so a returned binding
 * has every field set.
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

import com.zenvenia.live.widget.LimiCircleProgressBar;

public final class FragmentInspectionNetworkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LimiCircleProgressBar networkProgress;

  @NonNull
  public final View networkSpeakerLine;

  @NonNull
  public final View speakerMicroPhoneLine;

  @NonNull
  public final View titleLine;

  private FragmentInspectionNetworkBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull ImageView microPhoneIcon,
      @NonNull ImageView networkIcon, @NonNull ImageView speakerIcon,
      @NonNull LimiCircleProgressBar networkProgress, @NonNull TextView networkText,
      @NonNull View networkSpeakerLine, @NonNull View speakerMicroPhoneLine,
      @NonNull View titleLine) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.networkProgress = networkProgress;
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
   * Pass a null parent and false to get a detached view, since no shorter overload exists.
   */
  @NonNull
  public static FragmentInspectionNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the layout root even when a parent is given. The parent
    // only shapes the layout params.
    View root = inflater.inflate(R.layout.fragment_inspection_network, parent, false);
    // Requires a non-null parent whenever the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInspectionNetworkBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The nine lookups share the one id variable. After a break it names the view that was not
    // found.
    missingId: {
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

      // The progress view must be a LimiCircleProgressBar. Any other widget under this id throws
      // ClassCastException on assignment.
      id = R.id.pb_inspection_network;
      LimiCircleProgressBar networkProgress = rootView.findViewById(id);
      if (networkProgress == null) {
        break missingId;
      }

      id = R.id.tv_inspection_network;
      TextView networkText = rootView.findViewById(id);
      if (networkText == null) {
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

      // Built only when all nine views exist. The root cast fails with ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentInspectionNetworkBinding((ConstraintLayout) rootView, backButton,
          microPhoneIcon, networkIcon, speakerIcon, networkProgress, networkText, networkSpeakerLine,
          speakerMicroPhoneLine, titleLine);
    }
    // Converts the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
