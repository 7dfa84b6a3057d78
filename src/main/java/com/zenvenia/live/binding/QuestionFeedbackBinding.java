/*
 * Binds the question-feedback screen layout to typed fields: back and submit buttons, description
 * and phone inputs, a photo RecyclerView, scroll views and result views. inflate creates the
 * layout and passes its root to bind. bind looks up twenty-six child ids in a fixed order and, at
 * the first one not found, throws a NullPointerException naming it. When all are found, the
 * private constructor keeps seventeen of them in public final fields alongside the root.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

public final class QuestionFeedbackBinding implements ViewBinding {
  /**
   * The root given to bind, cast to ConstraintLayout; getRoot returns this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button feedbackBackBtn;

  @NonNull
  public final ImageView feedbackBigPhotoIv;

  @NonNull
  public final TextView feedbackCountDownTime;

  @NonNull
  public final RadioGroup feedbackDescriptionRg;

  @NonNull
  public final TextView feedbackInputDescriptionCountTv;

  @NonNull
  public final EditText feedbackInputDescriptionEt;

  @NonNull
  public final EditText feedbackInputPhoneEt;

  @NonNull
  public final RecyclerView feedbackPhotoGroupRv;

  @NonNull
  public final TextView feedbackPhotoTitleTv;

  /**
   * Held as a plain View, so any view class at feedback_result_content_v satisfies bind; callers
   * needing a subtype must cast it themselves.
   */
  @NonNull
  public final View feedbackResultContentV;

  @NonNull
  public final ImageView feedbackResultIv;

  /**
   * Like feedbackResultContentV, typed as plain View, so bind accepts any view class at this id.
   */
  @NonNull
  public final View feedbackResultParentV;

  @NonNull
  public final TextView feedbackResultTv;

  @NonNull
  public final ScrollView feedbackScrollView;

  @NonNull
  public final Button feedbackSubmitBtn;

  /**
   * ScrollView is not a supertype of HorizontalScrollView, so the view at
   * feedback_time_scroll_view must be a ScrollView or a subclass of it for bind to succeed.
   */
  @NonNull
  public final ScrollView feedbackTimeScrollView;

  @NonNull
  public final Button lessonBackBtn;

  /**
   * Private; called only from bind after all twenty-six lookups succeed, which is what the
   * non-null marks on the fields rely on.
   */
  private QuestionFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button feedbackBackBtn, @NonNull ImageView feedbackBigPhotoIv,
      @NonNull ConstraintLayout feedbackContentV, @NonNull TextView feedbackCountDownTime,
      @NonNull TextView feedbackDealing, @NonNull RadioGroup feedbackDescriptionRg,
      @NonNull HorizontalScrollView feedbackDescriptionScrollView,
      @NonNull TextView feedbackDescriptionTv, @NonNull TextView feedbackInputDescriptionCountTv,
      @NonNull EditText feedbackInputDescriptionEt, @NonNull EditText feedbackInputPhoneEt,
      @NonNull RecyclerView feedbackPhotoGroupRv, @NonNull TextView feedbackPhotoTitleTv,
      @NonNull View feedbackResultContentV, @NonNull ImageView feedbackResultIv,
      @NonNull View feedbackResultParentV, @NonNull TextView feedbackResultTv,
      @NonNull ScrollView feedbackScrollView, @NonNull Button feedbackSubmitBtn,
      @NonNull ScrollView feedbackTimeScrollView, @NonNull ConstraintLayout feedbackTimeV,
      @NonNull TextView feedbackTitleTv, @NonNull Button lessonBackBtn,
      @NonNull TextView tvHintInputPhone, @NonNull TextView tvPhoneNum, @NonNull ImageView waitIv) {
    this.rootView = rootView;
    this.feedbackBackBtn = feedbackBackBtn;
    this.feedbackBigPhotoIv = feedbackBigPhotoIv;
    this.feedbackCountDownTime = feedbackCountDownTime;
    this.feedbackDescriptionRg = feedbackDescriptionRg;
    this.feedbackInputDescriptionCountTv = feedbackInputDescriptionCountTv;
    this.feedbackInputDescriptionEt = feedbackInputDescriptionEt;
    this.feedbackInputPhoneEt = feedbackInputPhoneEt;
    this.feedbackPhotoGroupRv = feedbackPhotoGroupRv;
    this.feedbackPhotoTitleTv = feedbackPhotoTitleTv;
    this.feedbackResultContentV = feedbackResultContentV;
    this.feedbackResultIv = feedbackResultIv;
    this.feedbackResultParentV = feedbackResultParentV;
    this.feedbackResultTv = feedbackResultTv;
    this.feedbackScrollView = feedbackScrollView;
    this.feedbackSubmitBtn = feedbackSubmitBtn;
    this.feedbackTimeScrollView = feedbackTimeScrollView;
    this.lessonBackBtn = lessonBackBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no parent layout parameters and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root rather than the parent,
    // which bind needs; a given parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_question_feedback, parent, false);
    // attachToParent true requires a non-null parent; the root is added before bind runs, so a
    // bind failure leaves it in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first absent id: if feedback_dealing is missing, the lookups from
   * feedback_back_btn to feedback_count_down_time succeed, id becomes R.id.feedback_dealing, the
   * message names it and later ids are never checked.
   */
  @NonNull
  public static QuestionFeedbackBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported by name if that view is missing.
    int id;
    // The labeled block sends each failed lookup by break to the error path after it; success
    // returns from inside the block.
    missingId: {
      id = R.id.feedback_back_btn;
      Button feedbackBackBtn = rootView.findViewById(id);
      if (feedbackBackBtn == null) {
        break missingId;
      }

      id = R.id.feedback_big_photo_iv;
      ImageView feedbackBigPhotoIv = rootView.findViewById(id);
      if (feedbackBigPhotoIv == null) {
        break missingId;
      }

      // No field keeps this view, nor feedback_dealing, feedback_description_scroll_view,
      // feedback_description_tv, feedback_time_v, feedback_title_tv, tv_hint_input_phone,
      // tv_phone_num or wait_iv, yet bind still fails if any of them is absent or of the wrong
      // class.
      id = R.id.feedback_content_v;
      ConstraintLayout feedbackContentV = rootView.findViewById(id);
      if (feedbackContentV == null) {
        break missingId;
      }

      id = R.id.feedback_count_down_time;
      TextView feedbackCountDownTime = rootView.findViewById(id);
      if (feedbackCountDownTime == null) {
        break missingId;
      }

      id = R.id.feedback_dealing;
      TextView feedbackDealing = rootView.findViewById(id);
      if (feedbackDealing == null) {
        break missingId;
      }

      id = R.id.feedback_description_rg;
      RadioGroup feedbackDescriptionRg = rootView.findViewById(id);
      if (feedbackDescriptionRg == null) {
        break missingId;
      }

      id = R.id.feedback_description_scroll_view;
      // The lookup casts to HorizontalScrollView, so a vertical ScrollView at this id throws
      // ClassCastException here.
      HorizontalScrollView feedbackDescriptionScrollView = rootView.findViewById(id);
      if (feedbackDescriptionScrollView == null) {
        break missingId;
      }

      id = R.id.feedback_description_tv;
      TextView feedbackDescriptionTv = rootView.findViewById(id);
      if (feedbackDescriptionTv == null) {
        break missingId;
      }

      id = R.id.feedback_input_description_count_tv;
      TextView feedbackInputDescriptionCountTv = rootView.findViewById(id);
      if (feedbackInputDescriptionCountTv == null) {
        break missingId;
      }

      id = R.id.feedback_input_description_et;
      EditText feedbackInputDescriptionEt = rootView.findViewById(id);
      if (feedbackInputDescriptionEt == null) {
        break missingId;
      }

      id = R.id.feedback_input_phone_et;
      EditText feedbackInputPhoneEt = rootView.findViewById(id);
      if (feedbackInputPhoneEt == null) {
        break missingId;
      }

      id = R.id.feedback_photo_group_rv;
      RecyclerView feedbackPhotoGroupRv = rootView.findViewById(id);
      if (feedbackPhotoGroupRv == null) {
        break missingId;
      }

      id = R.id.feedback_photo_title_tv;
      TextView feedbackPhotoTitleTv = rootView.findViewById(id);
      if (feedbackPhotoTitleTv == null) {
        break missingId;
      }

      id = R.id.feedback_result_content_v;
      View feedbackResultContentV = rootView.findViewById(id);
      if (feedbackResultContentV == null) {
        break missingId;
      }

      id = R.id.feedback_result_iv;
      ImageView feedbackResultIv = rootView.findViewById(id);
      if (feedbackResultIv == null) {
        break missingId;
      }

      id = R.id.feedback_result_parent_v;
      View feedbackResultParentV = rootView.findViewById(id);
      if (feedbackResultParentV == null) {
        break missingId;
      }

      id = R.id.feedback_result_tv;
      TextView feedbackResultTv = rootView.findViewById(id);
      if (feedbackResultTv == null) {
        break missingId;
      }

      id = R.id.feedback_scroll_view;
      // Cast to ScrollView; a HorizontalScrollView here would throw ClassCastException, since the
      // two classes are siblings.
      ScrollView feedbackScrollView = rootView.findViewById(id);
      if (feedbackScrollView == null) {
        break missingId;
      }

      id = R.id.feedback_submit_btn;
      Button feedbackSubmitBtn = rootView.findViewById(id);
      if (feedbackSubmitBtn == null) {
        break missingId;
      }

      id = R.id.feedback_time_scroll_view;
      ScrollView feedbackTimeScrollView = rootView.findViewById(id);
      if (feedbackTimeScrollView == null) {
        break missingId;
      }

      id = R.id.feedback_time_v;
      ConstraintLayout feedbackTimeV = rootView.findViewById(id);
      if (feedbackTimeV == null) {
        break missingId;
      }

      id = R.id.feedback_title_tv;
      TextView feedbackTitleTv = rootView.findViewById(id);
      if (feedbackTitleTv == null) {
        break missingId;
      }

      id = R.id.lesson_back_btn;
      Button lessonBackBtn = rootView.findViewById(id);
      if (lessonBackBtn == null) {
        break missingId;
      }

      id = R.id.tv_hint_input_phone;
      TextView tvHintInputPhone = rootView.findViewById(id);
      if (tvHintInputPhone == null) {
        break missingId;
      }

      id = R.id.tv_phone_num;
      TextView tvPhoneNum = rootView.findViewById(id);
      if (tvPhoneNum == null) {
        break missingId;
      }

      id = R.id.wait_iv;
      ImageView waitIv = rootView.findViewById(id);
      if (waitIv == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout, even after every
      // lookup succeeded.
      return new QuestionFeedbackBinding((ConstraintLayout) rootView, feedbackBackBtn,
          feedbackBigPhotoIv, feedbackContentV, feedbackCountDownTime, feedbackDealing,
          feedbackDescriptionRg, feedbackDescriptionScrollView, feedbackDescriptionTv,
          feedbackInputDescriptionCountTv, feedbackInputDescriptionEt, feedbackInputPhoneEt,
          feedbackPhotoGroupRv, feedbackPhotoTitleTv, feedbackResultContentV, feedbackResultIv,
          feedbackResultParentV, feedbackResultTv, feedbackScrollView, feedbackSubmitBtn,
          feedbackTimeScrollView, feedbackTimeV, feedbackTitleTv, lessonBackBtn, tvHintInputPhone,
          tvPhoneNum, waitIv);
    }
    // id still holds the failed lookup's id, which getResourceName turns into a package:id/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
