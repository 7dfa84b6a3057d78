/*
 * Binds the daily-task screen layout to typed fields for a FrameLayout container, a back image and
 * a PageRetryView. inflate creates the layout and passes its root to bind, which looks up
 * game_parent_fl, task_back_iv and task_page_retry in that order. The first one not found stops
 * the lookups and is named in a NullPointerException; otherwise the private constructor stores all
 * three.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.PageRetryView;

public final class DailyTaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout gameParentFl;

  @NonNull
  public final ImageView taskBackIv;

  @NonNull
  public final PageRetryView taskPageRetry;

  private DailyTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout gameParentFl, @NonNull ImageView taskBackIv,
      @NonNull PageRetryView taskPageRetry) {
    this.rootView = rootView;
    this.gameParentFl = gameParentFl;
    this.taskBackIv = taskBackIv;
    this.taskPageRetry = taskPageRetry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DailyTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DailyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root, which bind needs; a given
    // parent only supplies layout parameters until addView below attaches the root.
    View root = inflater.inflate(R.layout.activity_daily_task, parent, false);
    // attachToParent true requires a non-null parent, and the root is added before bind can fail.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DailyTaskBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported by name if that view is missing.
    int id;
    missingId: {
      id = R.id.game_parent_fl;
      FrameLayout gameParentFl = rootView.findViewById(id);
      if (gameParentFl == null) {
        break missingId;
      }

      id = R.id.task_back_iv;
      ImageView taskBackIv = rootView.findViewById(id);
      if (taskBackIv == null) {
        break missingId;
      }

      id = R.id.task_page_retry;
      // The lookup casts to PageRetryView, so a view of another class at this id throws
      // ClassCastException instead of taking the missing-view path.
      PageRetryView taskPageRetry = rootView.findViewById(id);
      if (taskPageRetry == null) {
        break missingId;
      }

      return new DailyTaskBinding((ConstraintLayout) rootView, gameParentFl, taskBackIv,
          taskPageRetry);
    }
    // For example, if task_page_retry is absent, id is R.id.task_page_retry here, because each
    // step assigns id before its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
