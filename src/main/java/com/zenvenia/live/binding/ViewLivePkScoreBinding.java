/*
 * Binds the view_live_pk_score layout, which holds paired blue and red views: chat bubbles with
 * their containers and text, names and scores, plus a Lottie animation view and a custom energy
 * view. inflate builds the tree, and bind resolves eighteen ids in a fixed order, stopping with a
 * NullPointerException at the first one absent. Five ImageViews and a ShapeView are looked up only
 * to confirm they exist, and rlPkScore is the root itself rather than a looked-up child.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.airbnb.lottie.LottieAnimationView;
import com.zenvenia.live.widget.ChatBubbleLayout;
import com.zenvenia.live.widget.pk.LiveEnergyView;
import com.ixnobex.baselibrary.widget.shape.ShapeView;

public final class ViewLivePkScoreBinding implements ViewBinding {
  /**
   * Returned by getRoot(). The same object is also passed to the constructor as rlPkScore.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChatBubbleLayout blueChat;

  @NonNull
  public final ChatBubbleLayout redChat;

  /**
   * Only a red-side Lottie view is exposed; this binding has no blue counterpart.
   */
  @NonNull
  public final LottieAnimationView redLottieView;

  /**
   * blueChatLayout and redChatLayout are the RelativeLayouts found by rl_chat_blue and
   * rl_chat_red, distinct from the ChatBubbleLayout fields.
   */
  @NonNull
  public final RelativeLayout blueChatLayout;

  @NonNull
  public final RelativeLayout redChatLayout;

  @NonNull
  public final TextView blueName;

  @NonNull
  public final TextView blueChatText;

  @NonNull
  public final TextView redChatText;

  @NonNull
  public final TextView redName;

  @NonNull
  public final TextView blueScore;

  @NonNull
  public final TextView redScore;

  @NonNull
  public final LiveEnergyView energyView;

  /**
   * The five ImageView parameters, rlPkScore and viewBody are taken but not stored, so only twelve
   * views besides the root are exposed.
   */
  private ViewLivePkScoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChatBubbleLayout blueChat, @NonNull ChatBubbleLayout redChat,
      @NonNull ImageView iconLivePkScoreEnergyBlue,
      @NonNull ImageView iconLivePkScoreEnergyRed, @NonNull ImageView ivPkScoreBlue,
      @NonNull ImageView ivPkScoreRed, @NonNull ImageView ivPkScoreVs,
      @NonNull LottieAnimationView redLottieView, @NonNull RelativeLayout blueChatLayout,
      @NonNull RelativeLayout redChatLayout, @NonNull ConstraintLayout rlPkScore,
      @NonNull TextView blueName, @NonNull TextView blueChatText, @NonNull TextView redChatText,
      @NonNull TextView redName, @NonNull TextView blueScore, @NonNull TextView redScore,
      @NonNull ShapeView viewBody, @NonNull LiveEnergyView energyView) {
    this.rootView = rootView;
    this.blueChat = blueChat;
    this.redChat = redChat;
    this.redLottieView = redLottieView;
    this.blueChatLayout = blueChatLayout;
    this.redChatLayout = redChatLayout;
    this.blueName = blueName;
    this.blueChatText = blueChatText;
    this.redChatText = redChatText;
    this.redName = redName;
    this.blueScore = blueScore;
    this.redScore = redScore;
    this.energyView = energyView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLivePkScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached. With attachToParent true the root is added by addView, so parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.view_live_pk_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLivePkScoreBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it names the first missing view. A
    // layout lacking only view_energy passes seventeen lookups and reports view_energy.
    missingId: {
      id = R.id.chat_blue;
      ChatBubbleLayout blueChat = rootView.findViewById(id);
      if (blueChat == null) {
        break missingId;
      }

      id = R.id.chat_red;
      ChatBubbleLayout redChat = rootView.findViewById(id);
      if (redChat == null) {
        break missingId;
      }

      id = R.id.icon_live_pk_score_energy_blue;
      ImageView iconLivePkScoreEnergyBlue = rootView.findViewById(id);
      if (iconLivePkScoreEnergyBlue == null) {
        break missingId;
      }

      id = R.id.icon_live_pk_score_energy_red;
      ImageView iconLivePkScoreEnergyRed = rootView.findViewById(id);
      if (iconLivePkScoreEnergyRed == null) {
        break missingId;
      }

      id = R.id.iv_pk_score_blue;
      ImageView ivPkScoreBlue = rootView.findViewById(id);
      if (ivPkScoreBlue == null) {
        break missingId;
      }

      id = R.id.iv_pk_score_red;
      ImageView ivPkScoreRed = rootView.findViewById(id);
      if (ivPkScoreRed == null) {
        break missingId;
      }

      id = R.id.iv_pk_score_vs;
      ImageView ivPkScoreVs = rootView.findViewById(id);
      if (ivPkScoreVs == null) {
        break missingId;
      }

      id = R.id.lav_red;
      // redLottieView must really be a LottieAnimationView. Any other type with this id throws
      // ClassCastException at this assignment.
      LottieAnimationView redLottieView = rootView.findViewById(id);
      if (redLottieView == null) {
        break missingId;
      }

      id = R.id.rl_chat_blue;
      RelativeLayout blueChatLayout = rootView.findViewById(id);
      if (blueChatLayout == null) {
        break missingId;
      }

      id = R.id.rl_chat_red;
      RelativeLayout redChatLayout = rootView.findViewById(id);
      if (redChatLayout == null) {
        break missingId;
      }

      // rlPkScore is not looked up by id; it is the root itself. It is cast without a null check,
      // so a root that is not a ConstraintLayout throws ClassCastException here, before the
      // remaining lookups.
      ConstraintLayout rlPkScore = (ConstraintLayout) rootView;

      id = R.id.tv_blue_name;
      TextView blueName = rootView.findViewById(id);
      if (blueName == null) {
        break missingId;
      }

      id = R.id.tv_chat_blue;
      TextView blueChatText = rootView.findViewById(id);
      if (blueChatText == null) {
        break missingId;
      }

      id = R.id.tv_chat_red;
      TextView redChatText = rootView.findViewById(id);
      if (redChatText == null) {
        break missingId;
      }

      id = R.id.tv_red_name;
      TextView redName = rootView.findViewById(id);
      if (redName == null) {
        break missingId;
      }

      id = R.id.tv_score_blue;
      TextView blueScore = rootView.findViewById(id);
      if (blueScore == null) {
        break missingId;
      }

      id = R.id.tv_score_red;
      TextView redScore = rootView.findViewById(id);
      if (redScore == null) {
        break missingId;
      }

      id = R.id.view_body;
      // The view with this id must be a ShapeView or a subclass, or this assignment throws
      // ClassCastException.
      ShapeView viewBody = rootView.findViewById(id);
      if (viewBody == null) {
        break missingId;
      }

      id = R.id.view_energy;
      // This lookup is the last one, so a missing energy view is reported only when all seventeen
      // earlier views were found.
      LiveEnergyView energyView = rootView.findViewById(id);
      if (energyView == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list. Swapping two TextViews of the
      // same type, such as blueScore and redScore, still compiles but binds the wrong views.
      return new ViewLivePkScoreBinding((ConstraintLayout) rootView, blueChat, redChat,
          iconLivePkScoreEnergyBlue, iconLivePkScoreEnergyRed, ivPkScoreBlue, ivPkScoreRed,
          ivPkScoreVs, redLottieView, blueChatLayout, redChatLayout, rlPkScore, blueName, blueChatText, redChatText,
          redName, blueScore, redScore, viewBody, energyView);
    }
    // Reached only by a break, with id holding the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
