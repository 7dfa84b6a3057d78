/*
 * Wraps the answer-fault layout so callers get its root and the answer_fail_rl view as typed
 * fields. inflate builds the view tree and hands it to bind, which looks up that one child and
 * throws if it is absent, so a returned binding always holds both views.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

public final class AnswerFaultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout answerFailLayout;

  private AnswerFaultBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout answerFailLayout) {
    this.rootView = rootView;
    this.answerFailLayout = answerFailLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnswerFaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only supplies layout parameters. Because attachToRoot is false, the explicit
    // addView below does the attaching, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_answer_fault, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnswerFaultBinding bind(@NonNull View rootView) {
    RelativeLayout answerFailLayout = rootView.findViewById(R.id.answer_fail_rl);
    if (answerFailLayout == null) {
      String missingId = rootView.getResources().getResourceName(R.id.answer_fail_rl);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new AnswerFaultBinding((RelativeLayout) rootView, answerFailLayout);
  }
}
