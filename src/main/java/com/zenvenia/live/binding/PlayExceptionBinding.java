/*
 * Binds the play_exception layout. inflate builds the tree without attaching it, and bind resolves
 * its three views (a retry Button, an ImageView and a TextView) and stores all of them. A missing
 * id stops the lookup and raises NullPointerException naming that id.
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

public final class PlayExceptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final ImageView loadingView;

  @NonNull
  public final TextView networkText;

  /**
   * Every view that bind finds is stored; none is checked for presence only.
   */
  private PlayExceptionBinding(@NonNull ConstraintLayout rootView, @NonNull Button retryButton,
      @NonNull ImageView loadingView, @NonNull TextView networkText) {
    this.rootView = rootView;
    this.retryButton = retryButton;
    this.loadingView = loadingView;
    this.networkText = networkText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayExceptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false. When attachToParent is true, addView attaches the root, so parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.play_exception, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayExceptionBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so that it names the missing view after a break. For
    // example, without tv_network the first two lookups succeed and the message names tv_network.
    missingId: {
      id = R.id.btn_page_again;
      Button retryButton = rootView.findViewById(id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.sdv_loading;
      ImageView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tv_network;
      TextView networkText = rootView.findViewById(id);
      if (networkText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new PlayExceptionBinding((ConstraintLayout) rootView, retryButton, loadingView,
          networkText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
