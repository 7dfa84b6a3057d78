/*
 * Binds the web-game screen. inflate creates the layout without letting the inflater attach it,
 * optionally adds it to a parent, and passes it to bind. bind finds the back button and the frame
 * container, or throws naming the first absent id.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

public final class ActivityWebGameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView gameBackBtn;

  @NonNull
  public final FrameLayout gameParentFl;

  /**
   * Private; bind is the only caller.
   */
  private ActivityWebGameBinding(@NonNull RelativeLayout rootView, @NonNull ImageView gameBackBtn,
      @NonNull FrameLayout gameParentFl) {
    this.rootView = rootView;
    this.gameBackBtn = gameBackBtn;
    this.gameParentFl = gameParentFl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root rather than the parent, which bind requires.
    View root = inflater.inflate(R.layout.activity_web_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebGameBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view can be reported by its resource name.
    int id;
    // If game_back_btn is absent, the game_parent_fl lookup never runs and the message names
    // game_back_btn.
    missingId: {
      id = R.id.game_back_btn;
      ImageView gameBackBtn = rootView.findViewById(id);
      if (gameBackBtn == null) {
        break missingId;
      }

      id = R.id.game_parent_fl;
      FrameLayout gameParentFl = rootView.findViewById(id);
      if (gameParentFl == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ActivityWebGameBinding((RelativeLayout) rootView, gameBackBtn, gameParentFl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
