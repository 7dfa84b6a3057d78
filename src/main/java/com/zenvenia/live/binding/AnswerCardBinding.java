/*
 * Wraps an inflated answer-card layout, whose root must be a ConstraintLayout, and exposes its
 * answer text view as a field. Only bind builds an instance. It looks up four child views by ID
 * and fails fast, naming the first one that is absent. Otherwise it returns a binding that keeps
 * the root for getRoot.
 */
package com.zenvenia.live.binding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.airbnb.lottie.LottieAnimationView;

public final class AnswerCardBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView answerTv;

  private AnswerCardBinding(ConstraintLayout rootView, CardView cvAnswer, TextView tvAnswer,
      TextView tvAnswerDesc, LottieAnimationView viewAnswer) {
    this.rootView = rootView;
    this.answerTv = tvAnswer;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Takes a view that is already inflated, since this class has no inflate. findViewById also
   * matches rootView itself, and a view found under an ID but of another class throws
   * ClassCastException on assignment.
   */
  public static AnswerCardBinding bind(View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cvAnswer;
      CardView cvAnswer = rootView.findViewById(id);
      if (cvAnswer == null) {
        break missingId;
      }

      id = R.id.tv_answer;
      TextView tvAnswer = rootView.findViewById(id);
      if (tvAnswer == null) {
        break missingId;
      }

      id = R.id.tv_answer_desc;
      TextView tvAnswerDesc = rootView.findViewById(id);
      if (tvAnswerDesc == null) {
        break missingId;
      }

      id = R.id.view_answer;
      LottieAnimationView viewAnswer = rootView.findViewById(id);
      if (viewAnswer == null) {
        break missingId;
      }

      return new AnswerCardBinding((ConstraintLayout) rootView, cvAnswer, tvAnswer, tvAnswerDesc,
          viewAnswer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
