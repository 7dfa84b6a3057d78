/*
 * Wraps an already inflated ranking panel in typed fields: a radio group, two radio buttons, a
 * close button and a fragment container. Only bind creates instances. It takes a root view the
 * caller supplies, checks five ids in order and then calls the private constructor. A missing id
 * ends binding with a NullPointerException naming it.
 */
package com.zenvenia.live.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

public final class RankingAnswerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RadioGroup rankingAnswerGroup;

  @NonNull
  public final ImageButton rankingAnswerClose;

  /**
   * Found by ranking_fragment_container. It must be a FrameLayout, just as the root must be.
   */
  @NonNull
  public final FrameLayout rankingFragmentContainer;

  private RankingAnswerBinding(@NonNull FrameLayout rootView,
      @NonNull RadioButton radioButtonClass, @NonNull RadioButton radioButtonSelf,
      @NonNull RadioGroup rankingAnswerGroup, @NonNull ImageButton rankingAnswerClose,
      @NonNull FrameLayout rankingFragmentContainer) {
    this.rootView = rootView;
    this.rankingAnswerGroup = rankingAnswerGroup;
    this.rankingAnswerClose = rankingAnswerClose;
    this.rankingFragmentContainer = rankingFragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * rootView comes from the caller, since this binding never inflates a layout itself.
   */
  @NonNull
  public static RankingAnswerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // The two radio buttons are looked up before their group, so a missing button is reported
      // even when the group is also absent.
      id = R.id.radioButton_class;
      RadioButton radioButtonClass = rootView.findViewById(id);
      if (radioButtonClass == null) {
        break missingId;
      }

      id = R.id.radioButton_self;
      RadioButton radioButtonSelf = rootView.findViewById(id);
      if (radioButtonSelf == null) {
        break missingId;
      }

      id = R.id.radioGroup_ranking_answer;
      RadioGroup rankingAnswerGroup = rootView.findViewById(id);
      if (rankingAnswerGroup == null) {
        break missingId;
      }

      id = R.id.ranking_answer_close;
      ImageButton rankingAnswerClose = rootView.findViewById(id);
      if (rankingAnswerClose == null) {
        break missingId;
      }

      id = R.id.ranking_fragment_container;
      FrameLayout rankingFragmentContainer = rootView.findViewById(id);
      if (rankingFragmentContainer == null) {
        break missingId;
      }

      // rootView must be a FrameLayout; any other root type throws ClassCastException here, after
      // every child was found.
      return new RankingAnswerBinding((FrameLayout) rootView, radioButtonClass, radioButtonSelf,
          rankingAnswerGroup, rankingAnswerClose, rankingFragmentContainer);
    }
    // Only a break leads here; for example, a missing ranking_answer_close gives a message ending
    // in id/ranking_answer_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
