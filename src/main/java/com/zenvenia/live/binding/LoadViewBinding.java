/*
 * Binds the load_view layout, a RelativeLayout root holding a ClockLoadingView and an ImageView,
 * to typed fields. Both inflate overloads end in bind. bind finds the two children by id, in
 * order, and throws naming the first one missing. Otherwise it builds an immutable binding around
 * them.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.ClockLoadingView;

public final class LoadViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ClockLoadingView loadingClockClv;

  @NonNull
  public final ImageView loadingIv;

  private LoadViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ClockLoadingView loadingClockClv, @NonNull ImageView loadingIv) {
    this.rootView = rootView;
    this.loadingClockClv = loadingClockClv;
    this.loadingIv = loadingIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the returned root is detached and has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so it returns the layout root, which the
    // next lines attach if asked.
    View root = inflater.inflate(R.layout.load_view, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when that view is missing.
    int id;
    // If loading_clock_clv is absent, the error names it even when loading_iv is also absent,
    // because the lookups stop at the first null.
    missingId: {
      id = R.id.loading_clock_clv;
      ClockLoadingView loadingClockClv = rootView.findViewById(id);
      if (loadingClockClv == null) {
        break missingId;
      }

      id = R.id.loading_iv;
      ImageView loadingIv = rootView.findViewById(id);
      if (loadingIv == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new LoadViewBinding((RelativeLayout) rootView, loadingClockClv, loadingIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
