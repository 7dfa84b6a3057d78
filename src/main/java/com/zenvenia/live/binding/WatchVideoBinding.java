/*
 * Inflates the app's activity_watch_video layout and binds five views under its ConstraintLayout
 * root: a FrameLayout, a ConstraintLayout Group, an image view, a text view and a plain view. The
 * one-argument inflate delegates with no parent. The three-argument form inflates, optionally
 * attaches and calls bind. bind checks each id in order and throws naming the first one absent;
 * otherwise it builds an instance exposing the group, back button, title text and title view.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.R;

public final class WatchVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Setting a Group's visibility or elevation applies it to every view the Group references in the
   * ConstraintLayout.
   */
  @NonNull
  public final Group titleGroup;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View titleView;

  private WatchVideoBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout container,
      @NonNull Group titleGroup, @NonNull ImageView backButton, @NonNull TextView titleText,
      @NonNull View titleView) {
    this.rootView = rootView;
    this.titleGroup = titleGroup;
    this.backButton = backButton;
    this.titleText = titleText;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WatchVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root receives no parent-derived layout params and addView is
    // never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WatchVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // R in this class is the imported material library R, so the layout is named through the fully
    // qualified app R.
    View root = inflater.inflate(fendefen.student.app.mobile.R.layout.activity_watch_video,
        parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id throws with the root already attached.
    return bind(root);
  }

  @NonNull
  public static WatchVideoBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported below.
    int id;
    // Order of checks: container, group, back button, title text, title view; a break leaves id on
    // the first one that returned null.
    missingId: {
      // This id comes from the imported com.google.android.material.R, while the four lookups
      // below use the app's own R.
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = fendefen.student.app.mobile.R.id.group_title;
      Group titleGroup = rootView.findViewById(id);
      if (titleGroup == null) {
        break missingId;
      }

      id = fendefen.student.app.mobile.R.id.iv_back;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = fendefen.student.app.mobile.R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // A plain View lookup, so only a null result can stop it.
      id = fendefen.student.app.mobile.R.id.view_title;
      View titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after all five lookups pass.
      return new WatchVideoBinding((ConstraintLayout) rootView, container, titleGroup, backButton,
          titleText, titleView);
    }
    // getResourceName turns the id left by the break into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
