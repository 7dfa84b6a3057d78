/*
 * Binds the item_course_user_info_view layout, a RelativeLayout holding a CircleImageView, a name
 * TextView, an ImageView and a LinearLayout. inflate creates the tree detached and optionally adds
 * it to a parent. bind resolves the four ids in order into final fields. If any lookup fails, it
 * throws with the first missing id's name.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.CircleImageView;

public final class CourseUserInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound to item_user_info_head.
   */
  @NonNull
  public final CircleImageView headView;

  /**
   * Bound to item_user_info_name.
   */
  @NonNull
  public final TextView nameText;

  /**
   * Bound to iv_tire.
   */
  @NonNull
  public final ImageView headWearView;

  /**
   * Bound to lin_internal_users.
   */
  @NonNull
  public final LinearLayout internalUsersView;

  private CourseUserInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView headView, @NonNull TextView nameText,
      @NonNull ImageView headWearView, @NonNull LinearLayout internalUsersView) {
    this.rootView = rootView;
    this.headView = headView;
    this.nameText = nameText;
    this.headWearView = headWearView;
    this.internalUsersView = internalUsersView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach it, so bind receives the RelativeLayout root even when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_course_user_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseUserInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null. A view missing only lin_internal_users still runs the three
    // earlier lookups, then reports lin_internal_users.
    missingId: {
      id = R.id.item_user_info_head;
      CircleImageView headView = rootView.findViewById(R.id.item_user_info_head);
      if (headView == null) {
        break missingId;
      }

      id = R.id.item_user_info_name;
      TextView nameText = rootView.findViewById(R.id.item_user_info_name);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.iv_tire;
      ImageView headWearView = rootView.findViewById(R.id.iv_tire);
      if (headWearView == null) {
        break missingId;
      }

      id = R.id.lin_internal_users;
      LinearLayout internalUsersView = rootView.findViewById(R.id.lin_internal_users);
      if (internalUsersView == null) {
        break missingId;
      }

      // The cast to RelativeLayout throws ClassCastException for any other root class.
      return new CourseUserInfoBinding((RelativeLayout) rootView, headView,
          nameText, headWearView, internalUsersView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
