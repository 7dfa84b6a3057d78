/*
 * Holds typed references to the six required child views of the exercise-parse layout, under a
 * ConstraintLayout root. inflate builds the view tree from R.layout.view_exercise_parse and passes
 * it to bind. bind resolves every child by ID in a fixed order and either returns a binding or
 * throws, naming the first missing ID. Callers then reach the loading, retry and switch views
 * through the public final fields, which never change for the binding's life.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.LoadingView;
import com.zenvenia.live.widget.PageRetryView;

public final class ExerciseParseBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final LoadingView exerciseLoading;

  public final FrameLayout parseLayout;

  public final ImageView parseIv;

  public final PageRetryView parseRetryView;

  public final ImageView parseSwitchIv;

  public final TextView parseSwitchTv;

  private ExerciseParseBinding(ConstraintLayout rootView, LoadingView exerciseLoading,
      FrameLayout parseLayout, ImageView parseIv, PageRetryView parseRetryView,
      ImageView parseSwitchIv, TextView parseSwitchTv) {
    this.rootView = rootView;
    this.exerciseLoading = exerciseLoading;
    this.parseLayout = parseLayout;
    this.parseIv = parseIv;
    this.parseRetryView = parseRetryView;
    this.parseSwitchIv = parseSwitchIv;
    this.parseSwitchTv = parseSwitchTv;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false even when attaching, so the inflater returns the layout's own
   * root rather than parent; a non-null parent still supplies the layout params. If attachToParent
   * is true, parent must be non-null, or addView throws NullPointerException.
   */
  public static ExerciseParseBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_exercise_parse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ExerciseParseBinding bind(View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.exercise_loading;
      LoadingView exerciseLoading = rootView.findViewById(id);
      if (exerciseLoading == null) {
        break missingId;
      }

      id = R.id.exercise_parse_fl;
      FrameLayout parseLayout = rootView.findViewById(id);
      if (parseLayout == null) {
        break missingId;
      }

      id = R.id.exercise_parse_iv;
      ImageView parseIv = rootView.findViewById(id);
      if (parseIv == null) {
        break missingId;
      }

      id = R.id.exercise_parse_retry;
      PageRetryView parseRetryView = rootView.findViewById(id);
      if (parseRetryView == null) {
        break missingId;
      }

      id = R.id.exercise_parse_switch_iv;
      ImageView parseSwitchIv = rootView.findViewById(id);
      if (parseSwitchIv == null) {
        break missingId;
      }

      id = R.id.exercise_parse_switch_tv;
      TextView parseSwitchTv = rootView.findViewById(id);
      if (parseSwitchTv == null) {
        break missingId;
      }

      // The cast succeeds only if the layout's root is a ConstraintLayout; otherwise a
      // ClassCastException comes after all six lookups have passed.
      return new ExerciseParseBinding((ConstraintLayout) rootView, exerciseLoading, parseLayout,
          parseIv, parseRetryView, parseSwitchIv, parseSwitchTv);
    }
    // getResourceName gives the full package:type/name form of the ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
