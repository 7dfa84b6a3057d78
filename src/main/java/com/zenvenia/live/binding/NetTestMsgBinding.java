/*
 * Binds the view_live_net_msg layout, a ConstraintLayout with a title, a close ImageView, a
 * content ImageView, a Button, and three ImageView and TextView pairs whose ids carry high, middle
 * and low. bind checks all ten ids in a fixed order and stops at the first missing one. A
 * successful binding therefore means the whole layout is present. Callers get the root, the Button
 * and the close ImageView.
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

public final class NetTestMsgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a Button even though its id view_live_net_msg_know_tv ends in _tv. The layout must
   * declare a Button or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Button viewLiveNetMsgKnowTv;

  /**
   * Bound to view_live_net_msg_title_close.
   */
  @NonNull
  public final ImageView viewLiveNetMsgTitleClose;

  private NetTestMsgBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView viewLiveNetMsgContent, @NonNull ImageView viewLiveNetMsgContentHighIv,
      @NonNull TextView viewLiveNetMsgContentHighTv, @NonNull ImageView viewLiveNetMsgContentLowIv,
      @NonNull TextView viewLiveNetMsgContentLowTv,
      @NonNull ImageView viewLiveNetMsgContentMiddleIv,
      @NonNull TextView viewLiveNetMsgContentMiddleTv, @NonNull Button viewLiveNetMsgKnowTv,
      @NonNull TextView viewLiveNetMsgTitle, @NonNull ImageView viewLiveNetMsgTitleClose) {
    this.rootView = rootView;
    this.viewLiveNetMsgKnowTv = viewLiveNetMsgKnowTv;
    this.viewLiveNetMsgTitleClose = viewLiveNetMsgTitleClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetTestMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the ConstraintLayout root. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_live_net_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetTestMsgBinding bind(@NonNull View rootView) {
    int id;
    // The order is content, then the high, low and middle pairs, then know, title and close. The
    // first null ends the search, so a view lacking both the low pair and the title reports
    // view_live_net_msg_content_low_iv.
    missingId: {
      id = R.id.view_live_net_msg_content;
      // Each assignment casts the found view to the declared type. An id whose view has another
      // class throws ClassCastException instead of breaking out.
      ImageView viewLiveNetMsgContent = rootView.findViewById(R.id.view_live_net_msg_content);
      if (viewLiveNetMsgContent == null) {
        break missingId;
      }

      id = R.id.view_live_net_msg_content_high_iv;
      ImageView viewLiveNetMsgContentHighIv = rootView.findViewById(R.id.view_live_net_msg_content_high_iv);
      if (viewLiveNetMsgContentHighIv == null) {
        break missingId;
      }

      id = R.id.view_live_net_msg_content_high_tv;
      TextView viewLiveNetMsgContentHighTv = rootView.findViewById(R.id.view_live_net_msg_content_high_tv);
      if (viewLiveNetMsgContentHighTv == null) {
        break missingId;
      }

      id = R.id.view_live_net_msg_content_low_iv;
      ImageView viewLiveNetMsgContentLowIv = rootView.findViewById(R.id.view_live_net_msg_content_low_iv);
      if (viewLiveNetMsgContentLowIv == null) {
        break missingId;
      }

      id = R.id.view_live_net_msg_content_low_tv;
      TextView viewLiveNetMsgContentLowTv = rootView.findViewById(R.id.view_live_net_msg_content_low_tv);
      if (viewLiveNetMsgContentLowTv == null) {
        break missingId;
      }

      id = R.id.view_live_net_msg_content_middle_iv;
      ImageView viewLiveNetMsgContentMiddleIv = rootView.findViewById(R.id.view_live_net_msg_content_middle_iv);
      if (viewLiveNetMsgContentMiddleIv == null) {
        break missingId;
      }

      id = R.id.view_live_net_msg_content_middle_tv;
      TextView viewLiveNetMsgContentMiddleTv = rootView.findViewById(R.id.view_live_net_msg_content_middle_tv);
      if (viewLiveNetMsgContentMiddleTv == null) {
        break missingId;
      }

      id = R.id.view_live_net_msg_know_tv;
      Button viewLiveNetMsgKnowTv = rootView.findViewById(R.id.view_live_net_msg_know_tv);
      if (viewLiveNetMsgKnowTv == null) {
        break missingId;
      }

      id = R.id.view_live_net_msg_title;
      TextView viewLiveNetMsgTitle = rootView.findViewById(R.id.view_live_net_msg_title);
      if (viewLiveNetMsgTitle == null) {
        break missingId;
      }

      id = R.id.view_live_net_msg_title_close;
      ImageView viewLiveNetMsgTitleClose = rootView.findViewById(R.id.view_live_net_msg_title_close);
      if (viewLiveNetMsgTitleClose == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed, and the root cast comes last.
      return new NetTestMsgBinding((ConstraintLayout) rootView, viewLiveNetMsgContent,
          viewLiveNetMsgContentHighIv, viewLiveNetMsgContentHighTv, viewLiveNetMsgContentLowIv,
          viewLiveNetMsgContentLowTv, viewLiveNetMsgContentMiddleIv, viewLiveNetMsgContentMiddleTv,
          viewLiveNetMsgKnowTv, viewLiveNetMsgTitle, viewLiveNetMsgTitleClose);
    }
    // id still holds the failing lookup's id, because every step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
