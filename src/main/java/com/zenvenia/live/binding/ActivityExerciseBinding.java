/*
 * Gives typed access to the views of the activity_exercise layout without repeated lookups. Either
 * inflate overload builds the view tree and hands its root to bind, or a caller passes an already
 * inflated root to bind directly. bind resolves each required id in a fixed order and only then
 * calls the private constructor, which copies the found views into final fields. If an id is
 * absent, bind throws a NullPointerException naming it, so a returned binding never holds a null
 * view.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.PageRetryView;

public final class ActivityExerciseBinding implements ViewBinding {
  /**
   * bind fills this by casting the view it was given. A layout whose top element is not a
   * ConstraintLayout therefore fails there with a ClassCastException instead of producing a
   * binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView answerSheetIv;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final TextView noneTv;

  @NonNull
  public final PageRetryView pageRetry;

  @NonNull
  public final TextView questionIndexTv;

  @NonNull
  public final ImageView switchLastQuestionIv;

  @NonNull
  public final ImageView switchNextQuestionIv;

  @NonNull
  public final View titleBg;

  @NonNull
  public final ViewStub vsExerciseResult;

  /**
   * exerciseContentFl arrives here but is kept in no field. Its id is still required by bind, so
   * removing that view from the layout makes binding throw.
   */
  private ActivityExerciseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView answerSheetIv, @NonNull ImageView backIv,
      @NonNull FrameLayout exerciseContentFl, @NonNull TextView noneTv,
      @NonNull PageRetryView pageRetry, @NonNull TextView questionIndexTv,
      @NonNull ImageView switchLastQuestionIv, @NonNull ImageView switchNextQuestionIv,
      @NonNull View titleBg, @NonNull ViewStub vsExerciseResult) {
    this.rootView = rootView;
    this.answerSheetIv = answerSheetIv;
    this.backIv = backIv;
    this.noneTv = noneTv;
    this.pageRetry = pageRetry;
    this.questionIndexTv = questionIndexTv;
    this.switchLastQuestionIv = switchLastQuestionIv;
    this.switchNextQuestionIv = switchNextQuestionIv;
    this.titleBg = titleBg;
    this.vsExerciseResult = vsExerciseResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExerciseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false while still giving the parent lets the inflater build layout params suited to
    // that parent without attaching. The inflater then returns the layout's own root, which is
    // what bind must receive.
    View root = inflater.inflate(R.layout.activity_exercise, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExerciseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.exercise_answer_sheet_iv;
      ImageView answerSheetIv = rootView.findViewById(id);
      if (answerSheetIv == null) {
        break missingId;
      }

      id = R.id.exercise_back_iv;
      ImageView backIv = rootView.findViewById(id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.exercise_content_fl;
      FrameLayout exerciseContentFl = rootView.findViewById(id);
      if (exerciseContentFl == null) {
        break missingId;
      }

      id = R.id.exercise_none_tv;
      TextView noneTv = rootView.findViewById(id);
      if (noneTv == null) {
        break missingId;
      }

      id = R.id.exercise_page_retry;
      PageRetryView pageRetry = rootView.findViewById(id);
      if (pageRetry == null) {
        break missingId;
      }

      id = R.id.exercise_question_index_tv;
      TextView questionIndexTv = rootView.findViewById(id);
      if (questionIndexTv == null) {
        break missingId;
      }

      id = R.id.exercise_switch_last_question_iv;
      ImageView switchLastQuestionIv = rootView.findViewById(id);
      if (switchLastQuestionIv == null) {
        break missingId;
      }

      id = R.id.exercise_switch_next_question_iv;
      ImageView switchNextQuestionIv = rootView.findViewById(id);
      if (switchNextQuestionIv == null) {
        break missingId;
      }

      id = R.id.exercise_title_bg;
      View titleBg = rootView.findViewById(id);
      if (titleBg == null) {
        break missingId;
      }

      id = R.id.vs_exercise_result;
      ViewStub vsExerciseResult = rootView.findViewById(id);
      if (vsExerciseResult == null) {
        break missingId;
      }

      return new ActivityExerciseBinding((ConstraintLayout) rootView, answerSheetIv, backIv,
          exerciseContentFl, noneTv, pageRetry, questionIndexTv, switchLastQuestionIv,
          switchNextQuestionIv, titleBg, vsExerciseResult);
    }
    // Reached only through a break. For example, if exercise_back_iv is absent, id still holds
    // R.id.exercise_back_iv, and the message reads "Missing required view with ID: " followed by
    // that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
