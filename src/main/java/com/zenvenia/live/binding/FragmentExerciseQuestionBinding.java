/*
 * Binds the fragment_exercise_question layout, with its ConstraintLayout root, to typed fields for
 * a plain View, a WebQuestionLayout, a PageRetryView and two ViewStubs. inflate produces the tree
 * and hands the root to bind. bind resolves the ids in order and throws a NullPointerException
 * with the first absent id's name instead of returning a partial binding.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.PageRetryView;
import com.zenvenia.live.widget.WebQuestionLayout;

public final class FragmentExerciseQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so whatever class carries R.id.disable_click in the layout binds without a
   * cast failure.
   */
  @NonNull
  public final View disableClick;

  @NonNull
  public final WebQuestionLayout exerciseQuestionLayout;

  @NonNull
  public final PageRetryView exerciseQuestionRetry;

  /**
   * These fields hold the ViewStubs themselves. A stub is replaced in the hierarchy when inflated,
   * so the inflated content comes from the stub's inflate() result, not from these fields.
   */
  @NonNull
  public final ViewStub vsAnswerResultAnimationView;

  @NonNull
  public final ViewStub vsParse;

  private FragmentExerciseQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull View disableClick, @NonNull WebQuestionLayout exerciseQuestionLayout,
      @NonNull PageRetryView exerciseQuestionRetry, @NonNull ViewStub vsAnswerResultAnimationView,
      @NonNull ViewStub vsParse) {
    this.rootView = rootView;
    this.disableClick = disableClick;
    this.exerciseQuestionLayout = exerciseQuestionLayout;
    this.exerciseQuestionRetry = exerciseQuestionRetry;
    this.vsAnswerResultAnimationView = vsAnswerResultAnimationView;
    this.vsParse = vsParse;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExerciseQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and attaching afterwards means bind always gets the
    // fragment layout's own root. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_exercise_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExerciseQuestionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.disable_click;
      View disableClick = rootView.findViewById(id);
      if (disableClick == null) {
        break missingId;
      }

      id = R.id.exercise_question_layout;
      WebQuestionLayout exerciseQuestionLayout = rootView.findViewById(id);
      if (exerciseQuestionLayout == null) {
        break missingId;
      }

      id = R.id.exercise_question_retry;
      PageRetryView exerciseQuestionRetry = rootView.findViewById(id);
      if (exerciseQuestionRetry == null) {
        break missingId;
      }

      id = R.id.vs_answer_result_animationView;
      ViewStub vsAnswerResultAnimationView = rootView.findViewById(id);
      if (vsAnswerResultAnimationView == null) {
        break missingId;
      }

      id = R.id.vs_parse;
      ViewStub vsParse = rootView.findViewById(id);
      if (vsParse == null) {
        break missingId;
      }

      return new FragmentExerciseQuestionBinding((ConstraintLayout) rootView, disableClick,
          exerciseQuestionLayout, exerciseQuestionRetry, vsAnswerResultAnimationView, vsParse);
    }
    // The lookups stop at the first gap. For example, if only vs_parse is absent, the first four
    // lookups succeed and the message names vs_parse.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
