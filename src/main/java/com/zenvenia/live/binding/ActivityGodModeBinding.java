/*
 * Binds the activity_god_mode layout, whose root must be a ConstraintLayout, to typed fields for a
 * back button, a RecyclerView and a title view. The inflate overloads inflate the layout and pass
 * its root to bind. bind requires all three ids to be found under the root and throws otherwise,
 * so a returned binding never holds a null field.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

public final class ActivityGodModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final RecyclerView godModeList;

  @NonNull
  public final View titleLine;

  private ActivityGodModeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
      @NonNull RecyclerView godModeList, @NonNull View titleLine) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.godModeList = godModeList;
    this.titleLine = titleLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGodModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params apply and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGodModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching by hand afterwards keeps root as the
    // inflated layout instead of the parent.
    View root = inflater.inflate(R.layout.activity_god_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGodModeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in the order iv_back, rv_god_mode, view_title. The first null leaves id on that
    // lookup and skips the return to reach the throw.
    missingId: {
      id = R.id.iv_back;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.rv_god_mode;
      RecyclerView godModeList = rootView.findViewById(id);
      if (godModeList == null) {
        break missingId;
      }

      id = R.id.view_title;
      View titleLine = rootView.findViewById(id);
      if (titleLine == null) {
        break missingId;
      }

      return new ActivityGodModeBinding((ConstraintLayout) rootView, backButton, godModeList,
          titleLine);
    }
    // Turns the numeric id into its resource name, so the exception message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
