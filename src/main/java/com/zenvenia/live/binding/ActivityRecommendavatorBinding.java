/*
 * Binds the activity_recommendavator layout, whose root is a RelativeLayout, to typed fields for
 * two RecyclerViews, a CircleImageView, two ImageViews and a SingleUnderLineTabLayout. inflate
 * builds the tree and passes its root to bind. bind checks each required id in turn and constructs
 * the binding only if every one is present; otherwise it throws, naming the first absent id.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.CircleImageView;
import com.zenvenia.live.widget.layout.SingleUnderLineTabLayout;

public final class ActivityRecommendavatorBinding implements ViewBinding {
  /**
   * getRoot returns whatever view was passed to bind, cast to RelativeLayout. Changing the
   * layout's top element to another type makes bind throw a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView headWearRecyclerView;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivTire;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SingleUnderLineTabLayout underLineTabLayout;

  /**
   * imageView, personalRightLl, rlLeft and top are looked up and required by bind, but this
   * constructor stores no field for them. Removing any one of them from the layout still makes
   * bind throw.
   */
  private ActivityRecommendavatorBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView headWearRecyclerView, @NonNull ImageView imageView,
      @NonNull CircleImageView ivAvatar, @NonNull ImageView ivBack, @NonNull ImageView ivTire,
      @NonNull LinearLayout personalRightLl, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout rlLeft, @NonNull HorizontalScrollView top,
      @NonNull SingleUnderLineTabLayout underLineTabLayout) {
    this.rootView = rootView;
    this.headWearRecyclerView = headWearRecyclerView;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.ivTire = ivTire;
    this.recyclerView = recyclerView;
    this.underLineTabLayout = underLineTabLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecommendavatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecommendavatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens after inflation and before bind. bind's lookups search downward from the
    // root, so whether the root is attached does not change what is found.
    View root = inflater.inflate(R.layout.activity_recommendavator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecommendavatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.head_wear_recyclerView;
      // Each result goes into a typed local. A view with the right id but an incompatible class
      // fails with a ClassCastException at that assignment, not later.
      RecyclerView headWearRecyclerView = rootView.findViewById(id);
      if (headWearRecyclerView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      CircleImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_tire;
      ImageView ivTire = rootView.findViewById(id);
      if (ivTire == null) {
        break missingId;
      }

      id = R.id.personal_right_ll;
      LinearLayout personalRightLl = rootView.findViewById(id);
      if (personalRightLl == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_left;
      ConstraintLayout rlLeft = rootView.findViewById(id);
      if (rlLeft == null) {
        break missingId;
      }

      id = R.id.top;
      HorizontalScrollView top = rootView.findViewById(id);
      if (top == null) {
        break missingId;
      }

      id = R.id.underLineTabLayout;
      SingleUnderLineTabLayout underLineTabLayout = rootView.findViewById(id);
      if (underLineTabLayout == null) {
        break missingId;
      }

      return new ActivityRecommendavatorBinding((RelativeLayout) rootView, headWearRecyclerView,
          imageView, ivAvatar, ivBack, ivTire, personalRightLl, recyclerView, rlLeft, top,
          underLineTabLayout);
    }
    // id still holds the last id tried, which is the first one found absent in the order above. It
    // is resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
