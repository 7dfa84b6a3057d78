/*
 * Binds a layout whose root is a ConstraintLayout holding one required RecyclerView. inflate
 * inflates the layout and optionally attaches it, then bind looks up rv_grade and either wraps
 * both views or throws naming the missing id.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

public final class GameFilterLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only child view bind requires; this class does not set its adapter or layout manager.
   */
  @NonNull
  public final RecyclerView rvGrade;

  private GameFilterLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvGrade) {
    this.rootView = rootView;
    this.rvGrade = rvGrade;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root; attaching happens on the next line when
    // requested.
    View root = inflater.inflate(R.layout.game_filter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameFilterLayoutBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view can be reported by its resource name.
    int id;
    // With a single lookup, any failure here reports rv_grade.
    missingId: {
      id = R.id.rv_grade;
      RecyclerView rvGrade = rootView.findViewById(id);
      if (rvGrade == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new GameFilterLayoutBinding((ConstraintLayout) rootView, rvGrade);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
