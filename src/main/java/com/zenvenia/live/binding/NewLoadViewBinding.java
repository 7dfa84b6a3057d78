/*
 * Binds the new_load_view layout, a RelativeLayout root with a ClockLoadingView and an ImageView,
 * to typed fields. Its single inflate overload takes an explicit parent and attach flag, then
 * hands the root to bind. bind looks up new_loading_clock_clv and then new_loading_iv. It either
 * throws naming the first one missing or returns a binding holding both.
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

public final class NewLoadViewBinding implements ViewBinding {
  /**
   * Kept private; callers reach the root only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ClockLoadingView newLoadingClockClv;

  @NonNull
  public final ImageView newLoadingIv;

  private NewLoadViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ClockLoadingView newLoadingClockClv, @NonNull ImageView newLoadingIv) {
    this.rootView = rootView;
    this.newLoadingClockClv = newLoadingClockClv;
    this.newLoadingIv = newLoadingIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewLoadViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root comes back. A non-null parent only contributes layout
    // params.
    View root = inflater.inflate(R.layout.new_load_view, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewLoadViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when that view is missing.
    int id;
    // Each null lookup exits this block early, so the throw reports the id of the first view not
    // found.
    missingId: {
      id = R.id.new_loading_clock_clv;
      ClockLoadingView newLoadingClockClv = rootView.findViewById(id);
      if (newLoadingClockClv == null) {
        break missingId;
      }

      id = R.id.new_loading_iv;
      ImageView newLoadingIv = rootView.findViewById(id);
      if (newLoadingIv == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast fails with ClassCastException.
      return new NewLoadViewBinding((RelativeLayout) rootView, newLoadingClockClv, newLoadingIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
