/*
 * Inflates R.layout.fragment_ranking_answer_class and binds six views under its LinearLayout root:
 * a LinearLayout, a RecyclerView and four text views. inflate hands the new root to bind. bind
 * checks the ids in order and throws with the first absent one's name; otherwise it builds an
 * instance holding the found views as final fields. Each bind call yields a new wrapper over the
 * same views.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

public final class RankingAnswerClassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout selfLayout;

  @NonNull
  public final RecyclerView classList;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView rankText;

  private RankingAnswerClassBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout selfLayout, @NonNull RecyclerView classList,
      @NonNull TextView emptyText, @NonNull TextView nameText, @NonNull TextView rankText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.selfLayout = selfLayout;
    this.classList = classList;
    this.emptyText = emptyText;
    this.nameText = nameText;
    this.rankText = rankText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RankingAnswerClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; a parent, if given, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_ranking_answer_class, parent, false);
    // A true flag with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so its exception leaves the root attached.
    return bind(root);
  }

  @NonNull
  public static RankingAnswerClassBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported below.
    int id;
    // Checks run self layout, class list, empty text, name, rank, then title; with both rv_class
    // and tv_class_title missing, the message names rv_class.
    missingId: {
      id = R.id.ll_class_self_layout;
      LinearLayout selfLayout = rootView.findViewById(id);
      if (selfLayout == null) {
        break missingId;
      }

      id = R.id.rv_class;
      RecyclerView classList = rootView.findViewById(id);
      if (classList == null) {
        break missingId;
      }

      id = R.id.tv_class_empty;
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.tv_class_name;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_class_rank;
      TextView rankText = rootView.findViewById(id);
      if (rankText == null) {
        break missingId;
      }

      // tv_class_title must be present for bind to succeed, like every other id here.
      id = R.id.tv_class_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all six checks pass, so a wrongly typed root
      // gives ClassCastException instead of the missing-view message.
      return new RankingAnswerClassBinding((LinearLayout) rootView, selfLayout, classList,
          emptyText, nameText, rankText, titleText);
    }
    // id still holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
