/*
 * Binds activity_user_info, whose root is a ConstraintLayout holding a back button, a RecyclerView
 * and a title view, to final typed fields. Either inflate overload inflates the layout and hands
 * the root to bind. bind resolves the three ids in order and throws a NullPointerException naming
 * the first one it cannot find, so every field of a returned binding is non-null.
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

public final class ActivityUserInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final RecyclerView userInfoList;

  @NonNull
  public final View titleLine;

  private ActivityUserInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull RecyclerView userInfoList, @NonNull View titleLine) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.userInfoList = userInfoList;
    this.titleLine = titleLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the new view is detached and gets no
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. The flag stays false so the returned view is the
    // layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The order iv_back, rv_user_info, view_title decides which id is reported when more than one
    // is missing.
    missingId: {
      id = R.id.iv_back;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.rv_user_info;
      RecyclerView userInfoList = rootView.findViewById(id);
      if (userInfoList == null) {
        break missingId;
      }

      id = R.id.view_title;
      View titleLine = rootView.findViewById(id);
      if (titleLine == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the layout root is some other
      // type.
      return new ActivityUserInfoBinding((ConstraintLayout) rootView, backButton, userInfoList,
          titleLine);
    }
    // getResourceName maps the id held in id back to its name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
