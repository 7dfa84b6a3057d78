/*
 * Binds the view_lesson_number layout: an icon image, a decade-digit image and a unit-digit image
 * inside a RelativeLayout root. bind looks up the three images by ID and throws on the first one
 * that is missing. The root is also exposed a second time as lessonNumberLayout.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

public final class LessonNumberViewBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView icLessonIcon;

  public final ImageView lessonNumberDecadeIv;

  /**
   * Refers to the same object as getRoot(), not to a child view.
   */
  public final RelativeLayout lessonNumberLayout;

  public final ImageView lessonNumberUnitIv;

  private LessonNumberViewBinding(RelativeLayout rootView, ImageView icLessonIcon,
      ImageView lessonNumberDecadeIv, RelativeLayout lessonNumberLayout,
      ImageView lessonNumberUnitIv) {
    this.rootView = rootView;
    this.icLessonIcon = icLessonIcon;
    this.lessonNumberDecadeIv = lessonNumberDecadeIv;
    this.lessonNumberLayout = lessonNumberLayout;
    this.lessonNumberUnitIv = lessonNumberUnitIv;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parameterless overload exists, so callers must pass a parent or null, and a null parent is
   * only allowed with attachToParent false.
   */
  public static LessonNumberViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_lesson_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LessonNumberViewBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.ic_lesson_icon;
      ImageView icLessonIcon = rootView.findViewById(id);
      if (icLessonIcon == null) {
        break missingId;
      }

      id = R.id.lesson_number_decade_iv;
      ImageView lessonNumberDecadeIv = rootView.findViewById(id);
      if (lessonNumberDecadeIv == null) {
        break missingId;
      }

      // No lookup is made; the root itself is reused, so a cast failure here throws
      // ClassCastException, not the missing-ID exception.
      RelativeLayout lessonNumberLayout = (RelativeLayout) rootView;

      // id is set again before this lookup, so a missing unit image is reported as
      // lesson_number_unit_iv rather than the earlier decade ID.
      id = R.id.lesson_number_unit_iv;
      ImageView lessonNumberUnitIv = rootView.findViewById(id);
      if (lessonNumberUnitIv == null) {
        break missingId;
      }

      return new LessonNumberViewBinding((RelativeLayout) rootView, icLessonIcon,
          lessonNumberDecadeIv, lessonNumberLayout, lessonNumberUnitIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
