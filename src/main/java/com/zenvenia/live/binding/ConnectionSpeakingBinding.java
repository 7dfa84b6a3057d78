/*
 * Binds an already-inflated tree whose root must be a ConstraintLayout holding two shape layouts
 * and a text view under fixed ids, and exposes the two layouts. bind is the only way to build an
 * instance: it checks each id in turn and throws at the first one it cannot find.
 */
package com.zenvenia.live.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.ixnobex.baselibrary.widget.shape.ShapeConstraintLayout;

public final class ConnectionSpeakingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeConstraintLayout connectionLayout;

  @NonNull
  public final ShapeConstraintLayout speakingLayout;

  private ConnectionSpeakingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeConstraintLayout connectionLayout,
      @NonNull ShapeConstraintLayout speakingLayout, @NonNull TextView connectionText) {
    this.rootView = rootView;
    this.connectionLayout = connectionLayout;
    this.speakingLayout = speakingLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in a fixed order, cl_connection then cl_speaking then tv_connection, so when
   * several are absent the exception names the earliest.
   */
  @NonNull
  public static ConnectionSpeakingBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported below.
    int id;
    missingId: {
      id = R.id.cl_connection;
      ShapeConstraintLayout connectionLayout = rootView.findViewById(id);
      if (connectionLayout == null) {
        break missingId;
      }

      id = R.id.cl_speaking;
      ShapeConstraintLayout speakingLayout = rootView.findViewById(id);
      if (speakingLayout == null) {
        break missingId;
      }

      id = R.id.tv_connection;
      TextView connectionText = rootView.findViewById(id);
      if (connectionText == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a root of another type fails
      // with ClassCastException rather than the missing-view error.
      return new ConnectionSpeakingBinding((ConstraintLayout) rootView, connectionLayout,
          speakingLayout, connectionText);
    }
    // Reached only through a break, with id still holding the failed lookup; a missing
    // cl_speaking, for example, puts its full resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
