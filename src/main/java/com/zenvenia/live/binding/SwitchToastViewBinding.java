/*
 * Binds a toast-style layout whose LinearLayout root carries three text views: centre, left and
 * right. bind casts the root once and uses it both as the root and as the public container field.
 * It then resolves the three text IDs in order and throws naming the first that is missing.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

public final class SwitchToastViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object getRoot returns, since bind passes the cast root for both.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView centerText;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final TextView rightText;

  private SwitchToastViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView centerText, @NonNull TextView leftText, @NonNull TextView rightText) {
    this.rootView = rootView;
    this.container = container;
    this.centerText = centerText;
    this.leftText = leftText;
    this.rightText = rightText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchToastViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the LinearLayout root itself goes to bind.
    View root = inflater.inflate(R.layout.switch_toast_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitchToastViewBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing view to report its ID.
    int id;
    missingId: {
      // This cast runs before any ID is assigned, so a root that is not a LinearLayout throws
      // ClassCastException rather than reaching the missing-ID message.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tv_toast_txt_center;
      TextView centerText = rootView.findViewById(id);
      if (centerText == null) {
        break missingId;
      }

      id = R.id.tv_toast_txt_left;
      TextView leftText = rootView.findViewById(id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.tv_toast_txt_right;
      TextView rightText = rootView.findViewById(id);
      if (rightText == null) {
        break missingId;
      }

      return new SwitchToastViewBinding((LinearLayout) rootView, container, centerText, leftText,
          rightText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
