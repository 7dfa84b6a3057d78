/*
 * Binds layout_lesson_state, whose root is a RelativeLayout, to four ImageView fields and three
 * plain View fields. The three-argument inflate inflates without letting the inflater attach,
 * attaches by hand when asked and calls bind. bind looks up seven ids in order and throws with the
 * resource name of the first absent one. The fields are final, so one binding serves a single view
 * tree for its whole life.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

public final class LayoutLessonStateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView exerciseIcon;

  @NonNull
  public final ImageView homeworkIcon;

  @NonNull
  public final ImageView livingIcon;

  @NonNull
  public final ImageView previewIcon;

  @NonNull
  public final View lineFour;

  @NonNull
  public final View lineThree;

  @NonNull
  public final View lineTwo;

  private LayoutLessonStateBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView exerciseIcon, @NonNull ImageView homeworkIcon,
      @NonNull ImageView livingIcon, @NonNull ImageView previewIcon, @NonNull View lineFour,
      @NonNull View lineThree, @NonNull View lineTwo) {
    this.rootView = rootView;
    this.exerciseIcon = exerciseIcon;
    this.homeworkIcon = homeworkIcon;
    this.livingIcon = livingIcon;
    this.previewIcon = previewIcon;
    this.lineFour = lineFour;
    this.lineThree = lineThree;
    this.lineTwo = lineTwo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No single-argument overload exists. Pass null and false for a detached view.
   */
  @NonNull
  public static LayoutLessonStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping the flag false returns the layout's own root, while a non-null parent still supplies
    // layout params.
    View root = inflater.inflate(R.layout.layout_lesson_state, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLessonStateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The order is the four icon ids, then line_four, line_three, line_two. That order decides
    // which id is reported when several are missing.
    missingId: {
      id = R.id.iv_lesson_page_exercise;
      ImageView exerciseIcon = rootView.findViewById(id);
      if (exerciseIcon == null) {
        break missingId;
      }

      id = R.id.iv_lesson_page_homework;
      ImageView homeworkIcon = rootView.findViewById(id);
      if (homeworkIcon == null) {
        break missingId;
      }

      id = R.id.iv_lesson_page_living;
      ImageView livingIcon = rootView.findViewById(id);
      if (livingIcon == null) {
        break missingId;
      }

      id = R.id.iv_lesson_page_preview;
      ImageView previewIcon = rootView.findViewById(id);
      if (previewIcon == null) {
        break missingId;
      }

      id = R.id.line_four;
      View lineFour = rootView.findViewById(id);
      if (lineFour == null) {
        break missingId;
      }

      id = R.id.line_three;
      View lineThree = rootView.findViewById(id);
      if (lineThree == null) {
        break missingId;
      }

      id = R.id.line_two;
      View lineTwo = rootView.findViewById(id);
      if (lineTwo == null) {
        break missingId;
      }

      // All seven views were found. The root cast throws ClassCastException unless the root is a
      // RelativeLayout.
      return new LayoutLessonStateBinding((RelativeLayout) rootView, exerciseIcon, homeworkIcon,
          livingIcon, previewIcon, lineFour, lineThree, lineTwo);
    }
    // Names the id being looked up when the block broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
