/*
 * Binds the activity_message screen to typed fields: its refresh layout, swipe-menu list, empty,
 * retry and no-network states, and title. Either inflate overload creates the layout and passes
 * its root to bind, which resolves eleven ids in order and then calls the private constructor.
 * Several fields are named for their role rather than their id, for example contentLayout for
 * view_body and loadStateView for message_page_retry, so searching by id name will not find them.
 * A missing id ends binding with a NullPointerException naming it.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.PageRetryView;
import com.zenvenia.live.widget.swipe.SwipeMenuRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class MessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * A ConstraintLayout Group bound from group_network. Changing its visibility changes the views
   * it references; it is not a container.
   */
  @NonNull
  public final Group noNetworkLayout;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final PageRetryView loadStateView;

  @NonNull
  public final SwipeMenuRecyclerView recyclerView;

  @NonNull
  public final TextView noMoreView;

  /**
   * Bound from view_body, which this layout must declare as a CardView.
   */
  @NonNull
  public final CardView contentLayout;

  @NonNull
  public final View viewTitle;

  private MessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull Group noNetworkLayout,
      @NonNull ImageView backView, @NonNull ImageView ivNetError, @NonNull LinearLayout emptyLayout,
      @NonNull PageRetryView loadStateView, @NonNull SwipeMenuRecyclerView recyclerView,
      @NonNull TextView tvNetError, @NonNull TextView noMoreView, @NonNull CardView contentLayout,
      @NonNull View viewTitle) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.noNetworkLayout = noNetworkLayout;
    this.backView = backView;
    this.emptyLayout = emptyLayout;
    this.loadStateView = loadStateView;
    this.recyclerView = recyclerView;
    this.noMoreView = noMoreView;
    this.contentLayout = contentLayout;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from a parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the layout's own top view for bind, while parent can still
    // supply LayoutParams.
    View root = inflater.inflate(R.layout.activity_message, parent, false);
    // When attachToParent is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // The refresh layout is found under default_refresh_view, a name that does not match the
      // field.
      id = R.id.default_refresh_view;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.group_network;
      Group noNetworkLayout = rootView.findViewById(id);
      if (noNetworkLayout == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView backView = rootView.findViewById(id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.iv_net_error;
      ImageView ivNetError = rootView.findViewById(id);
      if (ivNetError == null) {
        break missingId;
      }

      id = R.id.ll_no_data;
      LinearLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.message_page_retry;
      PageRetryView loadStateView = rootView.findViewById(id);
      if (loadStateView == null) {
        break missingId;
      }

      id = R.id.rv_message;
      SwipeMenuRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_net_error;
      TextView tvNetError = rootView.findViewById(id);
      if (tvNetError == null) {
        break missingId;
      }

      id = R.id.tv_no_more_data;
      TextView noMoreView = rootView.findViewById(id);
      if (noMoreView == null) {
        break missingId;
      }

      // view_body must be a CardView here; any other type throws ClassCastException at this
      // assignment.
      id = R.id.view_body;
      CardView contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.view_title;
      View viewTitle = rootView.findViewById(id);
      if (viewTitle == null) {
        break missingId;
      }

      // Argument order must match the constructor. backView and ivNetError, and tvNetError and
      // noMoreView, share types, so a swap still compiles.
      return new MessageBinding((ConstraintLayout) rootView, refreshLayout, noNetworkLayout,
          backView, ivNetError, emptyLayout, loadStateView, recyclerView, tvNetError, noMoreView,
          contentLayout, viewTitle);
    }
    // id still holds the failed lookup; for example, with every id present except tv_no_more_data,
    // the message ends in id/tv_no_more_data.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
