/*
 * Binds the layout_live_pk layout, which holds the PK view, its score view and its result view, to
 * typed fields. inflate creates the layout and passes its root to bind. bind looks up the three
 * views, casts the root, and builds the binding through the private constructor. A missing child
 * ends binding with a NullPointerException naming its id.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.pk.LivePKResultView;
import com.zenvenia.live.widget.pk.LivePKScoreView;
import com.zenvenia.live.widget.pk.LivePKView;

public final class LivePkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LivePKResultView livePkResultView;

  @NonNull
  public final LivePKScoreView livePkScoreView;

  @NonNull
  public final LivePKView livePkView;

  private LivePkBinding(@NonNull ConstraintLayout rootView,
      @NonNull LivePKResultView livePkResultView, @NonNull LivePKScoreView livePkScoreView,
      @NonNull LivePKView livePkView, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.livePkResultView = livePkResultView;
    this.livePkScoreView = livePkScoreView;
    this.livePkView = livePkView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LivePkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps root as the inflated layout's top view, which bind expects, while parent
    // still supplies LayoutParams.
    View root = inflater.inflate(R.layout.layout_live_pk, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LivePkBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.live_pk_result_view;
      LivePKResultView livePkResultView = rootView.findViewById(id);
      if (livePkResultView == null) {
        break missingId;
      }

      id = R.id.live_pk_score_view;
      LivePKScoreView livePkScoreView = rootView.findViewById(id);
      if (livePkScoreView == null) {
        break missingId;
      }

      id = R.id.live_pk_view;
      LivePKView livePkView = rootView.findViewById(id);
      if (livePkView == null) {
        break missingId;
      }

      // The root also serves as the root argument, so the layout's top view must be a
      // ConstraintLayout or this cast throws ClassCastException. The cast runs only after all
      // three children were found.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new LivePkBinding((ConstraintLayout) rootView, livePkResultView, livePkScoreView,
          livePkView, root);
    }
    // id is left at the failed lookup; for example, a missing live_pk_view gives a name ending in
    // id/live_pk_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
