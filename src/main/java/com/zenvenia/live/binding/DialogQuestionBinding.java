/*
 * Binds the dialog_question layout, whose root is a CardView, to typed fields. inflate reads the
 * layout and can attach it to a parent before calling bind. bind finds five ids in order and
 * builds the binding, or throws with the first absent id's resource name.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

public final class DialogQuestionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RecyclerView rvQuestion;

  /**
   * Typed as AppCompatSpinner, so a plain android.widget.Spinner at sp_question fails the
   * assignment with a ClassCastException.
   */
  @NonNull
  public final AppCompatSpinner spQuestion;

  @NonNull
  public final Button teacherLogin;

  private DialogQuestionBinding(@NonNull CardView rootView, @NonNull RecyclerView rvQuestion,
      @NonNull AppCompatSpinner spQuestion, @NonNull Button teacherLogin,
      @NonNull TextView tvCaveat, @NonNull TextView viewTitle) {
    this.rootView = rootView;
    this.rvQuestion = rvQuestion;
    this.spQuestion = spQuestion;
    this.teacherLogin = teacherLogin;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the CardView root itself. A parent, if given, only
    // supplies layout params, and addView does any attaching.
    View root = inflater.inflate(R.layout.dialog_question, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQuestionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.rv_question;
      RecyclerView rvQuestion = rootView.findViewById(id);
      if (rvQuestion == null) {
        break missingId;
      }

      id = R.id.sp_question;
      AppCompatSpinner spQuestion = rootView.findViewById(id);
      if (spQuestion == null) {
        break missingId;
      }

      id = R.id.teacher_login;
      Button teacherLogin = rootView.findViewById(id);
      if (teacherLogin == null) {
        break missingId;
      }

      id = R.id.tv_caveat;
      TextView tvCaveat = rootView.findViewById(id);
      if (tvCaveat == null) {
        break missingId;
      }

      // Here view_title must be a TextView or subclass, or the typed lookup throws a
      // ClassCastException.
      id = R.id.view_title;
      TextView viewTitle = rootView.findViewById(id);
      if (viewTitle == null) {
        break missingId;
      }

      // The root passed to bind must be a CardView. Any other type throws a ClassCastException at
      // this cast.
      return new DialogQuestionBinding((CardView) rootView, rvQuestion, spQuestion, teacherLogin,
          tvCaveat, viewTitle);
    }
    // If teacher_login is the first id not found, the break leaves id set to it, so the message
    // names teacher_login.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
