/*
 * Checks and wraps a result layout whose root is a NestedScrollView, exposing ten of the thirteen
 * looked-up views as public fields. inflate builds the tree from the layout and hands it to bind.
 * bind searches the root for each id in a fixed order and either builds the binding from the found
 * views or throws NullPointerException with the resource name of the first id not found. A binding
 * is created only when all thirteen views exist, and the fields are assigned only from those
 * checked views, so none of them is null.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.ixnobex.baselibrary.widget.shape.ShapeConstraintLayout;

public final class ViewExerciseResultBinding implements ViewBinding {
  /**
   * This is the same object bind received, cast to NestedScrollView; getRoot returns it unchanged.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ShapeConstraintLayout exerciseCoinParent;

  @NonNull
  public final TextView exerciseGetCoinTv;

  @NonNull
  public final RecyclerView exerciseResultCoinRv;

  @NonNull
  public final View exerciseResultCoinV;

  @NonNull
  public final TextView exerciseResultParseTv;

  @NonNull
  public final RecyclerView exerciseResultQuestionRv;

  @NonNull
  public final View exerciseResultQuestionV;

  @NonNull
  public final TextView exerciseResultScore;

  @NonNull
  public final ImageView exerciseResultScoreIv;

  @NonNull
  public final TextView exerciseResultScoreTv;

  /**
   * Private, so bind is the only way in, and every argument has already passed its null check
   * there.
   */
  private ViewExerciseResultBinding(@NonNull NestedScrollView rootView,
      @NonNull ShapeConstraintLayout exerciseCoinParent, @NonNull TextView exerciseGetCoinTv,
      @NonNull TextView exerciseResultCoinInfoTv, @NonNull RecyclerView exerciseResultCoinRv,
      @NonNull TextView exerciseResultCoinTitle, @NonNull View exerciseResultCoinV,
      @NonNull TextView exerciseResultParseTv, @NonNull RecyclerView exerciseResultQuestionRv,
      @NonNull View exerciseResultQuestionV, @NonNull TextView exerciseResultScore,
      @NonNull ImageView exerciseResultScoreIv, @NonNull TextView exerciseResultScoreTitle,
      @NonNull TextView exerciseResultScoreTv) {
    this.rootView = rootView;
    this.exerciseCoinParent = exerciseCoinParent;
    this.exerciseGetCoinTv = exerciseGetCoinTv;
    this.exerciseResultCoinRv = exerciseResultCoinRv;
    this.exerciseResultCoinV = exerciseResultCoinV;
    this.exerciseResultParseTv = exerciseResultParseTv;
    this.exerciseResultQuestionRv = exerciseResultQuestionRv;
    this.exerciseResultQuestionV = exerciseResultQuestionV;
    this.exerciseResultScore = exerciseResultScore;
    this.exerciseResultScoreIv = exerciseResultScoreIv;
    this.exerciseResultScoreTv = exerciseResultScoreTv;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewExerciseResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the root's layout params are built from it
    // without attaching. The addView below attaches the root, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_exercise_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewExerciseResultBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one leaves the block and is reported.
    int id;
    // The order of the blocks decides which id is reported. If both exercise_result_coin_rv and
    // exercise_result_score are absent, the fourth lookup fails first, bind leaves the block
    // there, and only exercise_result_coin_rv is named.
    missingId: {
      id = R.id.exercise_coin_parent;
      // The assignment casts to ShapeConstraintLayout, so a view with this id of another class
      // throws ClassCastException rather than reaching the missing-view message.
      ShapeConstraintLayout exerciseCoinParent = rootView.findViewById(id);
      if (exerciseCoinParent == null) {
        break missingId;
      }

      id = R.id.exercise_get_coin_tv;
      TextView exerciseGetCoinTv = rootView.findViewById(id);
      if (exerciseGetCoinTv == null) {
        break missingId;
      }

      id = R.id.exercise_result_coin_info_tv;
      TextView exerciseResultCoinInfoTv = rootView.findViewById(id);
      if (exerciseResultCoinInfoTv == null) {
        break missingId;
      }

      id = R.id.exercise_result_coin_rv;
      RecyclerView exerciseResultCoinRv = rootView.findViewById(id);
      if (exerciseResultCoinRv == null) {
        break missingId;
      }

      id = R.id.exercise_result_coin_title;
      TextView exerciseResultCoinTitle = rootView.findViewById(id);
      if (exerciseResultCoinTitle == null) {
        break missingId;
      }

      id = R.id.exercise_result_coin_v;
      // Declared as a plain View, so any view class with this id is accepted.
      View exerciseResultCoinV = rootView.findViewById(id);
      if (exerciseResultCoinV == null) {
        break missingId;
      }

      id = R.id.exercise_result_parse_tv;
      TextView exerciseResultParseTv = rootView.findViewById(id);
      if (exerciseResultParseTv == null) {
        break missingId;
      }

      id = R.id.exercise_result_question_rv;
      RecyclerView exerciseResultQuestionRv = rootView.findViewById(id);
      if (exerciseResultQuestionRv == null) {
        break missingId;
      }

      id = R.id.exercise_result_question_v;
      View exerciseResultQuestionV = rootView.findViewById(id);
      if (exerciseResultQuestionV == null) {
        break missingId;
      }

      id = R.id.exercise_result_score;
      TextView exerciseResultScore = rootView.findViewById(id);
      if (exerciseResultScore == null) {
        break missingId;
      }

      id = R.id.exercise_result_score_iv;
      ImageView exerciseResultScoreIv = rootView.findViewById(id);
      if (exerciseResultScoreIv == null) {
        break missingId;
      }

      id = R.id.exercise_result_score_title;
      TextView exerciseResultScoreTitle = rootView.findViewById(id);
      if (exerciseResultScoreTitle == null) {
        break missingId;
      }

      id = R.id.exercise_result_score_tv;
      TextView exerciseResultScoreTv = rootView.findViewById(id);
      if (exerciseResultScoreTv == null) {
        break missingId;
      }

      // Casting the root to NestedScrollView throws ClassCastException when bind is given a
      // different view type, even after all thirteen lookups succeed.
      return new ViewExerciseResultBinding((NestedScrollView) rootView, exerciseCoinParent,
          exerciseGetCoinTv, exerciseResultCoinInfoTv, exerciseResultCoinRv, exerciseResultCoinTitle,
          exerciseResultCoinV, exerciseResultParseTv, exerciseResultQuestionRv,
          exerciseResultQuestionV, exerciseResultScore, exerciseResultScoreIv,
          exerciseResultScoreTitle, exerciseResultScoreTv);
    }
    // getResourceName gives the package, type and entry name used in the message. It throws
    // Resources.NotFoundException instead if id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
