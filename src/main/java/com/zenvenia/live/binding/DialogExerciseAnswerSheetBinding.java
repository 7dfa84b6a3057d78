/*
 * Binds the dialog_exercise_answer_sheet layout to typed fields. inflate creates the tree, and
 * bind resolves seven ids in order, throwing on the first one that is absent. The background image
 * and the title text are checked for presence but not stored, so only the close button, info text,
 * divider, list and submit button can be reached. The root must be a ConstraintLayout for the
 * final cast to succeed.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.ixnobex.baselibrary.widget.shape.ShapeImageView;

public final class DialogExerciseAnswerSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final View exerciseAnswerSheetLineV;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ShapeImageView submitButton;

  /**
   * exerciseAnswerSheetBgIv and exerciseAnswerSheetTitleTv are required by bind but dropped here.
   */
  private DialogExerciseAnswerSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView exerciseAnswerSheetBgIv, @NonNull ImageView closeButton,
      @NonNull TextView infoText, @NonNull View exerciseAnswerSheetLineV,
      @NonNull RecyclerView recyclerView,
      @NonNull ShapeImageView submitButton,
      @NonNull TextView exerciseAnswerSheetTitleTv) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.infoText = infoText;
    this.exerciseAnswerSheetLineV = exerciseAnswerSheetLineV;
    this.recyclerView = recyclerView;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExerciseAnswerSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating detached with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExerciseAnswerSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true the view is added below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_exercise_answer_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExerciseAnswerSheetBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so after a break it identifies the missing view. For example,
    // a layout lacking exercise_answer_sheet_rv breaks after four successful lookups.
    missingId: {
      id = R.id.exercise_answer_sheet_bg_iv;
      ImageView exerciseAnswerSheetBgIv = rootView.findViewById(id);
      if (exerciseAnswerSheetBgIv == null) {
        break missingId;
      }

      id = R.id.exercise_answer_sheet_close_iv;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.exercise_answer_sheet_info_tv;
      TextView infoText = rootView.findViewById(id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.exercise_answer_sheet_line_v;
      // Typed as a plain View, so any view class with this id satisfies the lookup.
      View exerciseAnswerSheetLineV = rootView.findViewById(id);
      if (exerciseAnswerSheetLineV == null) {
        break missingId;
      }

      id = R.id.exercise_answer_sheet_rv;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.exercise_answer_sheet_submit_iv;
      // The layout view with this id must be a ShapeImageView or a subclass, or this assignment
      // throws ClassCastException.
      ShapeImageView submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.exercise_answer_sheet_title_tv;
      TextView exerciseAnswerSheetTitleTv = rootView.findViewById(id);
      if (exerciseAnswerSheetTitleTv == null) {
        break missingId;
      }

      return new DialogExerciseAnswerSheetBinding((ConstraintLayout) rootView,
          exerciseAnswerSheetBgIv, closeButton, infoText,
          exerciseAnswerSheetLineV, recyclerView, submitButton,
          exerciseAnswerSheetTitleTv);
    }
    // The message carries the full resource name of the first missing id, in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
