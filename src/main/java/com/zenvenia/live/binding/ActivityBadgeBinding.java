package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.PageRetryView;
import com.zenvenia.live.widget.layout.SingleUnderLineTabLayout;

/**
 * Binding for activity_badge, whose root is a RelativeLayout. rlLeft, tvBadge and tvLeft must be
 * present for bind() to succeed, but they are not kept as fields.
 */
public final class ActivityBadgeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivNobadge;

  @NonNull
  public final PageRetryView prvBadgeRetry;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final HorizontalScrollView tabIndicator;

  @NonNull
  public final TextView tvBadgenum;

  @NonNull
  public final TextView tvNobadge;

  @NonNull
  public final SingleUnderLineTabLayout underLineTabLayout;

  private ActivityBadgeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivNobadge, @NonNull PageRetryView prvBadgeRetry,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout rlLeft,
      @NonNull HorizontalScrollView tabIndicator, @NonNull TextView tvBadge,
      @NonNull TextView tvBadgenum, @NonNull TextView tvLeft, @NonNull TextView tvNobadge,
      @NonNull SingleUnderLineTabLayout underLineTabLayout) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivNobadge = ivNobadge;
    this.prvBadgeRetry = prvBadgeRetry;
    this.recyclerView = recyclerView;
    this.tabIndicator = tabIndicator;
    this.tvBadgenum = tvBadgenum;
    this.tvNobadge = tvNobadge;
    this.underLineTabLayout = underLineTabLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout attributes are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the parent only supplies layout params. attachToParent with a null
    // parent throws NullPointerException below.
    View root = inflater.inflate(R.layout.activity_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // This runs after addView, so a failure here leaves the view attached.
    return bind(root);
  }

  @NonNull
  public static ActivityBadgeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup reassigns id first, so a break leaves id on the first missing view.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_nobadge;
      ImageView ivNobadge = rootView.findViewById(id);
      if (ivNobadge == null) {
        break missingId;
      }

      id = R.id.prv_badge_retry;
      PageRetryView prvBadgeRetry = rootView.findViewById(id);
      if (prvBadgeRetry == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_left;
      RelativeLayout rlLeft = rootView.findViewById(id);
      if (rlLeft == null) {
        break missingId;
      }

      // This id comes from the material library's R class, not the app's. The layout must give a
      // HorizontalScrollView that id, or bind() fails here.
      id = com.google.android.material.R.id.top;
      HorizontalScrollView tabIndicator = rootView.findViewById(id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.tv_badge;
      TextView tvBadge = rootView.findViewById(id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.tv_badgenum;
      TextView tvBadgenum = rootView.findViewById(id);
      if (tvBadgenum == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = rootView.findViewById(id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_nobadge;
      TextView tvNobadge = rootView.findViewById(id);
      if (tvNobadge == null) {
        break missingId;
      }

      id = R.id.underLineTabLayout;
      // A view with this id that is not a SingleUnderLineTabLayout throws ClassCastException at
      // this assignment.
      SingleUnderLineTabLayout underLineTabLayout = rootView.findViewById(id);
      if (underLineTabLayout == null) {
        break missingId;
      }

      // Unlike the other bindings, the root here must be a RelativeLayout; anything else throws
      // ClassCastException.
      return new ActivityBadgeBinding((RelativeLayout) rootView, ivBack, ivNobadge, prvBadgeRetry,
          recyclerView, rlLeft, tabIndicator, tvBadge, tvBadgenum, tvLeft, tvNobadge,
          underLineTabLayout);
    }
    // The missing view is reported by resource name inside a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
