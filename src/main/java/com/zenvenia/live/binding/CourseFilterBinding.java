/*
 * Binds the course_filter_layout, which holds five RecyclerView lists with their TextView
 * headings, two ShapeTextView buttons and a divider view under a ConstraintLayout root. Both
 * inflate overloads end in bind. bind runs fourteen findViewById lookups in a fixed order, and a
 * null from any of them sends control to a shared exit that reports that ID. Only after every
 * lookup succeeds does it call the private constructor, which copies the views into final public
 * fields.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.ixnobex.baselibrary.widget.shape.ShapeTextView;

public final class CourseFilterBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Found by R.id.cbg_grade; the other cbg fields follow the same pattern with their own IDs.
   */
  public final RecyclerView cbgGrade;

  public final RecyclerView cbgSemester;

  public final RecyclerView cbgStatus;

  public final RecyclerView cbgSubject;

  public final RecyclerView cbgYears;

  public final TextView tvGrade;

  /**
   * tvOk and tvReset are ShapeTextView instances from the base library, so the layout must declare
   * those exact view classes.
   */
  public final ShapeTextView tvOk;

  public final ShapeTextView tvReset;

  public final TextView tvSemester;

  public final TextView tvStatus;

  public final TextView tvYears;

  public final View viewLine;

  private CourseFilterBinding(ConstraintLayout rootView, RecyclerView cbgGrade,
      RecyclerView cbgSemester, RecyclerView cbgStatus, RecyclerView cbgSubject,
      RecyclerView cbgYears, NestedScrollView rlMainContain, TextView tvGrade, ShapeTextView tvOk,
      ShapeTextView tvReset, TextView tvSemester, TextView tvStatus, TextView tvSubject,
      TextView tvYears, View viewLine) {
    this.rootView = rootView;
    this.cbgGrade = cbgGrade;
    this.cbgSemester = cbgSemester;
    this.cbgStatus = cbgStatus;
    this.cbgSubject = cbgSubject;
    this.cbgYears = cbgYears;
    this.tvGrade = tvGrade;
    this.tvOk = tvOk;
    this.tvReset = tvReset;
    this.tvSemester = tvSemester;
    this.tvStatus = tvStatus;
    this.tvYears = tvYears;
    this.viewLine = viewLine;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The no-parent overload yields an unattached root with no parent layout parameters.
   */
  public static CourseFilterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CourseFilterBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Layout parameters come from parent when it is non-null. With attachToParent true, parent
    // must not be null.
    View root = inflater.inflate(R.layout.course_filter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CourseFilterBinding bind(View rootView) {
    int id;
    // The label lets any failed lookup jump to one shared error path. id always holds the ID of
    // the lookup that just ran, so the message names the right view.
    missingId: {
      id = R.id.cbg_grade;
      RecyclerView cbgGrade = rootView.findViewById(id);
      if (cbgGrade == null) {
        break missingId;
      }

      id = R.id.cbg_semester;
      RecyclerView cbgSemester = rootView.findViewById(id);
      if (cbgSemester == null) {
        break missingId;
      }

      id = R.id.cbg_status;
      RecyclerView cbgStatus = rootView.findViewById(id);
      if (cbgStatus == null) {
        break missingId;
      }

      id = R.id.cbg_subject;
      RecyclerView cbgSubject = rootView.findViewById(id);
      if (cbgSubject == null) {
        break missingId;
      }

      id = R.id.cbg_years;
      RecyclerView cbgYears = rootView.findViewById(id);
      if (cbgYears == null) {
        break missingId;
      }

      // rl_main_contain must exist for bind to succeed, even though the constructor keeps no field
      // for it.
      id = R.id.rl_main_contain;
      NestedScrollView rlMainContain = rootView.findViewById(id);
      if (rlMainContain == null) {
        break missingId;
      }

      id = R.id.tv_grade;
      TextView tvGrade = rootView.findViewById(id);
      if (tvGrade == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      ShapeTextView tvOk = rootView.findViewById(id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      ShapeTextView tvReset = rootView.findViewById(id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tv_semester;
      TextView tvSemester = rootView.findViewById(id);
      if (tvSemester == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      // tv_subject is likewise required but not stored. If it is missing, id equals
      // R.id.tv_subject and the exception names it.
      id = R.id.tv_subject;
      TextView tvSubject = rootView.findViewById(id);
      if (tvSubject == null) {
        break missingId;
      }

      id = R.id.tv_years;
      TextView tvYears = rootView.findViewById(id);
      if (tvYears == null) {
        break missingId;
      }

      // Declared as a plain View, so any view class carrying this ID passes the check.
      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // The arguments must line up with the constructor's parameter order. Many neighbours share a
      // type, such as the five RecyclerViews, so a misplaced argument would compile and bind the
      // wrong view.
      return new CourseFilterBinding((ConstraintLayout) rootView, cbgGrade, cbgSemester, cbgStatus,
          cbgSubject, cbgYears, rlMainContain, tvGrade, tvOk, tvReset, tvSemester, tvStatus,
          tvSubject, tvYears, viewLine);
    }
    // For example, if only tv_years is absent, the loop of checks stops there and the message ends
    // with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
