/*
 * Gives typed access to the homework-mission view's children: text views, guide images and linear
 * layouts, two Lottie animation views and a HomeworkMissionItemView. Only the three-argument
 * inflate exists, so callers always state the parent and whether to attach. bind then checks
 * eleven ids in a fixed order and throws naming the first one that is absent. On success each
 * found view becomes a final field of one binding rooted at the layout's ConstraintLayout.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.airbnb.lottie.LottieAnimationView;
import com.zenvenia.live.widget.HomeworkMissionItemView;

/**
 * Each field refers into the same tree as getRoot; every inflate call produces a separate tree and
 * a separate set of references.
 */
public final class ViewHomeworkMissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView homeworkCorrectTv;

  @NonNull
  public final ImageView homeworkMissionBackBtn;

  @NonNull
  public final ImageView homeworkMissionGuideIv;

  @NonNull
  public final LinearLayout homeworkMissionGuideLeftLl;

  @NonNull
  public final TextView homeworkMissionGuideLeftTv;

  @NonNull
  public final LinearLayout homeworkMissionGuideRightLl;

  @NonNull
  public final TextView homeworkMissionGuideRightTv;

  @NonNull
  public final TextView homeworkMissionGuideTv;

  /**
   * bind only checks that this LottieAnimationView is present and of the right type; it does not
   * load or start an animation.
   */
  @NonNull
  public final LottieAnimationView homeworkMissionItemCharacterPeopleLav;

  /**
   * The assignment in bind casts the found view to this custom class, so the layout must declare
   * it, or a subclass, at homework_mission_item_v.
   */
  @NonNull
  public final HomeworkMissionItemView homeworkMissionItemV;

  @NonNull
  public final LottieAnimationView homeworkMissionPraiseLav;

  /**
   * Called only from bind after all eleven lookups succeed; it stores references without further
   * checks.
   */
  private ViewHomeworkMissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView homeworkCorrectTv, @NonNull ImageView homeworkMissionBackBtn,
      @NonNull ImageView homeworkMissionGuideIv,
      @NonNull LinearLayout homeworkMissionGuideLeftLl,
      @NonNull TextView homeworkMissionGuideLeftTv,
      @NonNull LinearLayout homeworkMissionGuideRightLl,
      @NonNull TextView homeworkMissionGuideRightTv, @NonNull TextView homeworkMissionGuideTv,
      @NonNull LottieAnimationView homeworkMissionItemCharacterPeopleLav,
      @NonNull HomeworkMissionItemView homeworkMissionItemV,
      @NonNull LottieAnimationView homeworkMissionPraiseLav) {
    this.rootView = rootView;
    this.homeworkCorrectTv = homeworkCorrectTv;
    this.homeworkMissionBackBtn = homeworkMissionBackBtn;
    this.homeworkMissionGuideIv = homeworkMissionGuideIv;
    this.homeworkMissionGuideLeftLl = homeworkMissionGuideLeftLl;
    this.homeworkMissionGuideLeftTv = homeworkMissionGuideLeftTv;
    this.homeworkMissionGuideRightLl = homeworkMissionGuideRightLl;
    this.homeworkMissionGuideRightTv = homeworkMissionGuideRightTv;
    this.homeworkMissionGuideTv = homeworkMissionGuideTv;
    this.homeworkMissionItemCharacterPeopleLav = homeworkMissionItemCharacterPeopleLav;
    this.homeworkMissionItemV = homeworkMissionItemV;
    this.homeworkMissionPraiseLav = homeworkMissionPraiseLav;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Because there is no one-argument overload, a caller wanting a detached view passes a null
   * parent and false; true requires a non-null parent.
   */
  @NonNull
  public static ViewHomeworkMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned view is this layout's root, which bind needs;
    // a non-null parent still supplies LayoutParams for it.
    View root = inflater.inflate(R.layout.view_homework_mission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, a root already added to parent stays attached.
    return bind(root);
  }

  @NonNull
  public static ViewHomeworkMissionBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view can be reported by its resource name.
    int id;
    // For example, a layout missing homework_mission_guide_right_ll passes the first five lookups
    // and breaks with id set to that id; the five later views are never looked up.
    missingId: {
      id = R.id.homework_correct_tv;
      TextView homeworkCorrectTv = rootView.findViewById(id);
      if (homeworkCorrectTv == null) {
        break missingId;
      }

      id = R.id.homework_mission_back_btn;
      ImageView homeworkMissionBackBtn = rootView.findViewById(id);
      if (homeworkMissionBackBtn == null) {
        break missingId;
      }

      id = R.id.homework_mission_guide_iv;
      ImageView homeworkMissionGuideIv = rootView.findViewById(id);
      if (homeworkMissionGuideIv == null) {
        break missingId;
      }

      id = R.id.homework_mission_guide_left_ll;
      LinearLayout homeworkMissionGuideLeftLl = rootView.findViewById(id);
      if (homeworkMissionGuideLeftLl == null) {
        break missingId;
      }

      id = R.id.homework_mission_guide_left_tv;
      TextView homeworkMissionGuideLeftTv = rootView.findViewById(id);
      if (homeworkMissionGuideLeftTv == null) {
        break missingId;
      }

      id = R.id.homework_mission_guide_right_ll;
      LinearLayout homeworkMissionGuideRightLl = rootView.findViewById(id);
      if (homeworkMissionGuideRightLl == null) {
        break missingId;
      }

      id = R.id.homework_mission_guide_right_tv;
      TextView homeworkMissionGuideRightTv = rootView.findViewById(id);
      if (homeworkMissionGuideRightTv == null) {
        break missingId;
      }

      id = R.id.homework_mission_guide_tv;
      TextView homeworkMissionGuideTv = rootView.findViewById(id);
      if (homeworkMissionGuideTv == null) {
        break missingId;
      }

      id = R.id.homework_mission_item_character_people_lav;
      LottieAnimationView homeworkMissionItemCharacterPeopleLav = rootView.findViewById(id);
      if (homeworkMissionItemCharacterPeopleLav == null) {
        break missingId;
      }

      id = R.id.homework_mission_item_v;
      HomeworkMissionItemView homeworkMissionItemV = rootView.findViewById(id);
      if (homeworkMissionItemV == null) {
        break missingId;
      }

      id = R.id.homework_mission_praise_lav;
      LottieAnimationView homeworkMissionPraiseLav = rootView.findViewById(id);
      if (homeworkMissionPraiseLav == null) {
        break missingId;
      }

      // All eleven views are non-null here; the root cast requires a ConstraintLayout and throws
      // ClassCastException otherwise.
      return new ViewHomeworkMissionBinding((ConstraintLayout) rootView, homeworkCorrectTv,
          homeworkMissionBackBtn, homeworkMissionGuideIv, homeworkMissionGuideLeftLl,
          homeworkMissionGuideLeftTv, homeworkMissionGuideRightLl, homeworkMissionGuideRightTv,
          homeworkMissionGuideTv, homeworkMissionItemCharacterPeopleLav, homeworkMissionItemV,
          homeworkMissionPraiseLav);
    }
    // The message shows the package:id/entry name from the app's resources rather than the
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
