/*
 * Wraps the view_barrage_name layout so callers get typed references to its children. inflate
 * builds the view tree without attaching it and hands the root to bind, which looks up five
 * children by ID and passes them with the root to the private constructor. An instance exists only
 * when every lookup succeeds, so none of the public fields is ever null.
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
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.BarrageTextView;

public final class BarrageNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView barrageBadgeGradeIv;

  @NonNull
  public final BarrageTextView barrageContinuousTv;

  @NonNull
  public final TextView barrageNameTv;

  @NonNull
  public final ConstraintLayout barrageRight;

  @NonNull
  public final ImageView barrageTeacherIv;

  private BarrageNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView barrageBadgeGradeIv, @NonNull BarrageTextView barrageContinuousTv,
      @NonNull TextView barrageNameTv, @NonNull ConstraintLayout barrageRight,
      @NonNull ImageView barrageTeacherIv) {
    this.rootView = rootView;
    this.barrageBadgeGradeIv = barrageBadgeGradeIv;
    this.barrageContinuousTv = barrageContinuousTv;
    this.barrageNameTv = barrageNameTv;
    this.barrageRight = barrageRight;
    this.barrageTeacherIv = barrageTeacherIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BarrageNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it, while false keeps it from
    // attaching, so the returned View is the layout root rather than parent, which is what bind
    // must receive.
    View root = inflater.inflate(R.layout.view_barrage_name, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BarrageNameBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its resource name.
    int id;
    missingId: {
      // Lookups run in alphabetical order of ID name, so when several views are missing only the
      // first in this order is reported.
      id = R.id.barrage_badge_grade_iv;
      ImageView barrageBadgeGradeIv = rootView.findViewById(id);
      if (barrageBadgeGradeIv == null) {
        break missingId;
      }

      id = R.id.barrage_continuous_tv;
      BarrageTextView barrageContinuousTv = rootView.findViewById(id);
      if (barrageContinuousTv == null) {
        break missingId;
      }

      id = R.id.barrage_name_tv;
      TextView barrageNameTv = rootView.findViewById(id);
      if (barrageNameTv == null) {
        break missingId;
      }

      id = R.id.barrage_right;
      ConstraintLayout barrageRight = rootView.findViewById(id);
      if (barrageRight == null) {
        break missingId;
      }

      id = R.id.barrage_teacher_iv;
      ImageView barrageTeacherIv = rootView.findViewById(id);
      if (barrageTeacherIv == null) {
        break missingId;
      }

      // rootView itself must be a ConstraintLayout; any other root type throws ClassCastException
      // here even after all five children were found.
      return new BarrageNameBinding((ConstraintLayout) rootView, barrageBadgeGradeIv,
          barrageContinuousTv, barrageNameTv, barrageRight, barrageTeacherIv);
    }
    // id still holds the failed lookup's value: if barrage_name_tv is absent, the message is
    // "Missing required view with ID: " followed by a name of the form
    // <package>:id/barrage_name_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
