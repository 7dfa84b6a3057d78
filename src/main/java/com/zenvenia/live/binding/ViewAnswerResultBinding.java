/*
 * Binds the answer-result layout to typed fields: two ConstraintLayout containers, an
 * IseResultView, two ItemAnswerResultView items, five ItemAnswerInfoView items, two
 * LottieAnimationView views and a TextView. inflate creates the layout and passes its root to
 * bind, which looks up thirteen child ids in a fixed order. Each found view goes into a public
 * final field through the private constructor, and the first id not found is named in a
 * NullPointerException.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.airbnb.lottie.LottieAnimationView;
import com.zenvenia.live.widget.IseResultView;
import com.zenvenia.live.widget.ItemAnswerInfoView;
import com.zenvenia.live.widget.ItemAnswerResultView;

public final class ViewAnswerResultBinding implements ViewBinding {
  /**
   * The root given to bind, cast to ConstraintLayout; getRoot returns this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAnswerStatus;

  @NonNull
  public final ConstraintLayout clQuestionBadge;

  @NonNull
  public final IseResultView iseResultView;

  @NonNull
  public final ItemAnswerResultView itemAnswerResultRight;

  @NonNull
  public final ItemAnswerResultView itemAnswerResultYou;

  @NonNull
  public final ItemAnswerInfoView itemAnswerWrongEnergy;

  /**
   * Although prefixed iv, this field and the three other iv fields are ItemAnswerInfoView, and the
   * lookup casts to that class, so a plain ImageView at this id makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final ItemAnswerInfoView ivAnswerRightCoin;

  @NonNull
  public final ItemAnswerInfoView ivAnswerRightEnergy;

  @NonNull
  public final ItemAnswerInfoView ivQuestionBadgeCoin;

  @NonNull
  public final ItemAnswerInfoView ivQuestionBadgeEnergy;

  @NonNull
  public final LottieAnimationView lavAnswerStatus;

  /**
   * A LottieAnimationView despite its name, checked by the same class cast as lav_answer_status.
   */
  @NonNull
  public final LottieAnimationView questionBadgeView;

  @NonNull
  public final TextView tvAnswerNoParticipate;

  /**
   * Private; bind calls it only after all thirteen lookups succeed, which is what the non-null
   * marks on every field rely on.
   */
  private ViewAnswerResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAnswerStatus, @NonNull ConstraintLayout clQuestionBadge,
      @NonNull IseResultView iseResultView, @NonNull ItemAnswerResultView itemAnswerResultRight,
      @NonNull ItemAnswerResultView itemAnswerResultYou,
      @NonNull ItemAnswerInfoView itemAnswerWrongEnergy,
      @NonNull ItemAnswerInfoView ivAnswerRightCoin,
      @NonNull ItemAnswerInfoView ivAnswerRightEnergy,
      @NonNull ItemAnswerInfoView ivQuestionBadgeCoin,
      @NonNull ItemAnswerInfoView ivQuestionBadgeEnergy,
      @NonNull LottieAnimationView lavAnswerStatus, @NonNull LottieAnimationView questionBadgeView,
      @NonNull TextView tvAnswerNoParticipate) {
    this.rootView = rootView;
    this.clAnswerStatus = clAnswerStatus;
    this.clQuestionBadge = clQuestionBadge;
    this.iseResultView = iseResultView;
    this.itemAnswerResultRight = itemAnswerResultRight;
    this.itemAnswerResultYou = itemAnswerResultYou;
    this.itemAnswerWrongEnergy = itemAnswerWrongEnergy;
    this.ivAnswerRightCoin = ivAnswerRightCoin;
    this.ivAnswerRightEnergy = ivAnswerRightEnergy;
    this.ivQuestionBadgeCoin = ivQuestionBadgeCoin;
    this.ivQuestionBadgeEnergy = ivQuestionBadgeEnergy;
    this.lavAnswerStatus = lavAnswerStatus;
    this.questionBadgeView = questionBadgeView;
    this.tvAnswerNoParticipate = tvAnswerNoParticipate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Callers must pass a parent argument; with attachToParent true it must be non-null, since
   * addView runs on it before bind.
   */
  @NonNull
  public static ViewAnswerResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root, which bind needs; a given
    // parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.view_answer_result, parent, false);
    if (attachToParent) {
      // The root is added before bind runs, so a missing view leaves it attached to parent when
      // bind throws.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a ConstraintLayout holding all thirteen ids; for example, if
   * cl_question_badge is absent, cl_answer_status is found, id becomes R.id.cl_question_badge and
   * the remaining ids are never checked.
   */
  @NonNull
  public static ViewAnswerResultBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported by name if that view is missing.
    int id;
    // The labeled block sends each failed lookup by break to the error path after it; success
    // returns from inside the block.
    missingId: {
      id = R.id.cl_answer_status;
      ConstraintLayout clAnswerStatus = rootView.findViewById(id);
      if (clAnswerStatus == null) {
        break missingId;
      }

      id = R.id.cl_question_badge;
      ConstraintLayout clQuestionBadge = rootView.findViewById(id);
      if (clQuestionBadge == null) {
        break missingId;
      }

      id = R.id.ise_result_view;
      IseResultView iseResultView = rootView.findViewById(id);
      if (iseResultView == null) {
        break missingId;
      }

      id = R.id.item_answer_result_right;
      ItemAnswerResultView itemAnswerResultRight = rootView.findViewById(id);
      if (itemAnswerResultRight == null) {
        break missingId;
      }

      id = R.id.item_answer_result_you;
      ItemAnswerResultView itemAnswerResultYou = rootView.findViewById(id);
      if (itemAnswerResultYou == null) {
        break missingId;
      }

      id = R.id.item_answer_wrong_energy;
      ItemAnswerInfoView itemAnswerWrongEnergy = rootView.findViewById(id);
      if (itemAnswerWrongEnergy == null) {
        break missingId;
      }

      id = R.id.iv_answer_right_coin;
      ItemAnswerInfoView ivAnswerRightCoin = rootView.findViewById(id);
      if (ivAnswerRightCoin == null) {
        break missingId;
      }

      id = R.id.iv_answer_right_energy;
      ItemAnswerInfoView ivAnswerRightEnergy = rootView.findViewById(id);
      if (ivAnswerRightEnergy == null) {
        break missingId;
      }

      id = R.id.iv_question_badge_coin;
      ItemAnswerInfoView ivQuestionBadgeCoin = rootView.findViewById(id);
      if (ivQuestionBadgeCoin == null) {
        break missingId;
      }

      id = R.id.iv_question_badge_energy;
      ItemAnswerInfoView ivQuestionBadgeEnergy = rootView.findViewById(id);
      if (ivQuestionBadgeEnergy == null) {
        break missingId;
      }

      id = R.id.lav_answer_status;
      LottieAnimationView lavAnswerStatus = rootView.findViewById(id);
      if (lavAnswerStatus == null) {
        break missingId;
      }

      id = R.id.question_badge_view;
      LottieAnimationView questionBadgeView = rootView.findViewById(id);
      if (questionBadgeView == null) {
        break missingId;
      }

      id = R.id.tv_answer_no_participate;
      TextView tvAnswerNoParticipate = rootView.findViewById(id);
      if (tvAnswerNoParticipate == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ViewAnswerResultBinding((ConstraintLayout) rootView, clAnswerStatus,
          clQuestionBadge, iseResultView, itemAnswerResultRight, itemAnswerResultYou,
          itemAnswerWrongEnergy, ivAnswerRightCoin, ivAnswerRightEnergy, ivQuestionBadgeCoin,
          ivQuestionBadgeEnergy, lavAnswerStatus, questionBadgeView, tvAnswerNoParticipate);
    }
    // id still holds the failed lookup's id, which getResourceName turns into a package:id/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
