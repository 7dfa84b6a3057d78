/*
 * Gives typed access to the views of the live-class screen layout so callers reach them without
 * repeated lookups. A caller gets an instance by inflating the layout through one of the two
 * inflate methods, both of which end in bind, or by passing an already built view straight to
 * bind. bind looks up each required id under the given root, stops at the first one that is absent
 * and throws with its resource name, and otherwise hands the found views to the private
 * constructor. The fields are final and set once, so an instance reflects the hierarchy as it was
 * when bind ran.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.AddBigCoinView;
import com.zenvenia.live.widget.AddCoinView;
import com.zenvenia.live.widget.BlueLightFilterView;
import com.zenvenia.live.widget.CircleImageView;
import com.zenvenia.live.widget.DefinitionView;
import com.zenvenia.live.widget.DontSpeakView;
import com.zenvenia.live.widget.LiMiPlayerView;
import com.zenvenia.live.widget.LiveRightMenuView;
import com.zenvenia.live.widget.LoadExceptionView;
import com.zenvenia.live.widget.RtcRemoteView;
import com.zenvenia.live.widget.SwitchToastView;

/**
 * Implements ViewBinding through getRoot; every public field is a direct reference into the same
 * view tree as the root, so holding the binding keeps that whole tree reachable.
 */
public final class ActivityLiveBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the view it receives to that class before
   * construction, so a root of any other class fails with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AddCoinView addCoinView;

  @NonNull
  public final BlueLightFilterView blueLightFilterView;

  @NonNull
  public final View centerV;

  @NonNull
  public final ImageView classEndIv;

  @NonNull
  public final DefinitionView definitionView;

  @NonNull
  public final DontSpeakView dontSpeakView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LiMiPlayerView livePlayerView;

  @NonNull
  public final LiveRightMenuView liveRightMenuView;

  @NonNull
  public final LoadExceptionView loadLive;

  @NonNull
  public final ImageView netSpeedIv;

  @NonNull
  public final ImageButton playBack;

  @NonNull
  public final ConstraintLayout rlStudentHead;

  @NonNull
  public final RtcRemoteView rrvView;

  @NonNull
  public final RecyclerView rvLive;

  @NonNull
  public final CircleImageView svStudentHead;

  @NonNull
  public final SwitchToastView switchToastView;

  /**
   * This and the other vs fields hold ViewStub placeholders, not their content. ViewStub.inflate
   * replaces the stub in the hierarchy with the inflated layout and returns that layout, so
   * callers should keep the returned view rather than reach it through this field. A second
   * inflate on the same stub throws IllegalStateException because the stub no longer has a parent.
   */
  @NonNull
  public final ViewStub vsAnswerRanking;

  @NonNull
  public final ViewStub vsAnswerResultAnimationView;

  @NonNull
  public final ViewStub vsBadge;

  @NonNull
  public final ViewStub vsBadgeRanking;

  @NonNull
  public final ViewStub vsEvaluation;

  @NonNull
  public final ViewStub vsHandUp;

  @NonNull
  public final ViewStub vsLianMaiAnswer;

  @NonNull
  public final ViewStub vsLianMaiEnd;

  @NonNull
  public final ViewStub vsLianMaiOngoing;

  @NonNull
  public final ViewStub vsLiveDebugView;

  @NonNull
  public final ViewStub vsLiveGift;

  @NonNull
  public final ViewStub vsLiveGiftAnim;

  @NonNull
  public final ViewStub vsLiveGiftDetail;

  @NonNull
  public final ViewStub vsLiveGiftDialog;

  @NonNull
  public final ViewStub vsLiveNetMsg;

  @NonNull
  public final ViewStub vsLivePk;

  @NonNull
  public final ViewStub vsPlayControl;

  @NonNull
  public final ViewStub vsPraiseEncourage;

  @NonNull
  public final ViewStub vsQuestionLayout;

  @NonNull
  public final ViewStub vsSendBoard;

  @NonNull
  public final AddBigCoinView watchNewLessonAddCoin;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor itself only stores references and does no lookups or checks.
   */
  private ActivityLiveBinding(@NonNull RelativeLayout rootView, @NonNull AddCoinView addCoinView,
      @NonNull BlueLightFilterView blueLightFilterView, @NonNull View centerV,
      @NonNull ImageView classEndIv, @NonNull DefinitionView definitionView,
      @NonNull DontSpeakView dontSpeakView, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivTire, @NonNull LiMiPlayerView livePlayerView,
      @NonNull LiveRightMenuView liveRightMenuView, @NonNull LoadExceptionView loadLive,
      @NonNull ImageView netSpeedIv, @NonNull ImageButton playBack,
      @NonNull ConstraintLayout rlStudentHead, @NonNull RtcRemoteView rrvView,
      @NonNull RecyclerView rvLive, @NonNull CircleImageView svStudentHead,
      @NonNull SwitchToastView switchToastView, @NonNull ViewStub vsAnswerRanking,
      @NonNull ViewStub vsAnswerResultAnimationView, @NonNull ViewStub vsBadge,
      @NonNull ViewStub vsBadgeRanking, @NonNull ViewStub vsEvaluation, @NonNull ViewStub vsHandUp,
      @NonNull ViewStub vsLianMaiAnswer, @NonNull ViewStub vsLianMaiEnd,
      @NonNull ViewStub vsLianMaiOngoing, @NonNull ViewStub vsLiveDebugView,
      @NonNull ViewStub vsLiveGift, @NonNull ViewStub vsLiveGiftAnim,
      @NonNull ViewStub vsLiveGiftDetail, @NonNull ViewStub vsLiveGiftDialog,
      @NonNull ViewStub vsLiveNetMsg, @NonNull ViewStub vsLivePk, @NonNull ViewStub vsPlayControl,
      @NonNull ViewStub vsPraiseEncourage, @NonNull ViewStub vsQuestionLayout,
      @NonNull ViewStub vsSendBoard, @NonNull AddBigCoinView watchNewLessonAddCoin) {
    this.rootView = rootView;
    this.addCoinView = addCoinView;
    this.blueLightFilterView = blueLightFilterView;
    this.centerV = centerV;
    this.classEndIv = classEndIv;
    this.definitionView = definitionView;
    this.dontSpeakView = dontSpeakView;
    this.ivAvatar = ivAvatar;
    this.livePlayerView = livePlayerView;
    this.liveRightMenuView = liveRightMenuView;
    this.loadLive = loadLive;
    this.netSpeedIv = netSpeedIv;
    this.playBack = playBack;
    this.rlStudentHead = rlStudentHead;
    this.rrvView = rrvView;
    this.rvLive = rvLive;
    this.svStudentHead = svStudentHead;
    this.switchToastView = switchToastView;
    this.vsAnswerRanking = vsAnswerRanking;
    this.vsAnswerResultAnimationView = vsAnswerResultAnimationView;
    this.vsBadge = vsBadge;
    this.vsBadgeRanking = vsBadgeRanking;
    this.vsEvaluation = vsEvaluation;
    this.vsHandUp = vsHandUp;
    this.vsLianMaiAnswer = vsLianMaiAnswer;
    this.vsLianMaiEnd = vsLianMaiEnd;
    this.vsLianMaiOngoing = vsLianMaiOngoing;
    this.vsLiveDebugView = vsLiveDebugView;
    this.vsLiveGift = vsLiveGift;
    this.vsLiveGiftAnim = vsLiveGiftAnim;
    this.vsLiveGiftDetail = vsLiveGiftDetail;
    this.vsLiveGiftDialog = vsLiveGiftDialog;
    this.vsLiveNetMsg = vsLiveNetMsg;
    this.vsLivePk = vsLivePk;
    this.vsPlayControl = vsPlayControl;
    this.vsPraiseEncourage = vsPraiseEncourage;
    this.vsQuestionLayout = vsQuestionLayout;
    this.vsSendBoard = vsSendBoard;
    this.watchNewLessonAddCoin = watchNewLessonAddCoin;
  }

  /**
   * Returns the same view bind received, so after the one-argument inflate this is the detached
   * view to hand to setContentView or add to a container.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout_* attributes get no LayoutParams from a
   * container and nothing is attached; the caller places getRoot itself.
   */
  @NonNull
  public static ActivityLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false because with true LayoutInflater returns the parent instead of
    // the inflated layout, and bind would then search and cast the wrong view; a non-null parent
    // still supplies LayoutParams for the root.
    View root = inflater.inflate(R.layout.activity_live, parent, false);
    // Attaching happens by hand after inflation, and a true flag requires a non-null parent
    // because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so if a view is missing the exception is thrown with
    // the root already added to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree carries the expected ids, whether it came from inflate or
   * elsewhere. Each findViewById result is cast to the local's declared type, so a view with the
   * right id but a different class throws ClassCastException rather than the NullPointerException
   * used for absent ids.
   */
  @NonNull
  public static ActivityLiveBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view can be reported by its resource name.
    int id;
    // Every failure leaves through this labelled block: each break skips the return and falls to
    // the throw with id still holding the id that failed. For example, if add_coin_view is found
    // but blue_light_filter_view is not, id is R.id.blue_light_filter_view at the break, and the
    // message ends with package:id/blue_light_filter_view.
    missingId: {
      // Lookups run in this fixed order and stop at the first absence, so when several views are
      // missing only the earliest in the sequence is reported.
      id = R.id.add_coin_view;
      AddCoinView addCoinView = rootView.findViewById(id);
      if (addCoinView == null) {
        break missingId;
      }

      id = R.id.blue_light_filter_view;
      BlueLightFilterView blueLightFilterView = rootView.findViewById(id);
      if (blueLightFilterView == null) {
        break missingId;
      }

      id = R.id.center_v;
      View centerV = rootView.findViewById(id);
      if (centerV == null) {
        break missingId;
      }

      id = R.id.class_end_iv;
      ImageView classEndIv = rootView.findViewById(id);
      if (classEndIv == null) {
        break missingId;
      }

      id = R.id.definition_view;
      DefinitionView definitionView = rootView.findViewById(id);
      if (definitionView == null) {
        break missingId;
      }

      id = R.id.dont_speak_view;
      DontSpeakView dontSpeakView = rootView.findViewById(id);
      if (dontSpeakView == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_tire;
      ImageView ivTire = rootView.findViewById(id);
      if (ivTire == null) {
        break missingId;
      }

      id = R.id.live_player_view;
      LiMiPlayerView livePlayerView = rootView.findViewById(id);
      if (livePlayerView == null) {
        break missingId;
      }

      id = R.id.live_right_menu_view;
      LiveRightMenuView liveRightMenuView = rootView.findViewById(id);
      if (liveRightMenuView == null) {
        break missingId;
      }

      id = R.id.load_live;
      LoadExceptionView loadLive = rootView.findViewById(id);
      if (loadLive == null) {
        break missingId;
      }

      id = R.id.net_speed_iv;
      ImageView netSpeedIv = rootView.findViewById(id);
      if (netSpeedIv == null) {
        break missingId;
      }

      id = R.id.play_back;
      ImageButton playBack = rootView.findViewById(id);
      if (playBack == null) {
        break missingId;
      }

      id = R.id.rl_student_head;
      ConstraintLayout rlStudentHead = rootView.findViewById(id);
      if (rlStudentHead == null) {
        break missingId;
      }

      id = R.id.rrv_view;
      RtcRemoteView rrvView = rootView.findViewById(id);
      if (rrvView == null) {
        break missingId;
      }

      id = R.id.rv_live;
      RecyclerView rvLive = rootView.findViewById(id);
      if (rvLive == null) {
        break missingId;
      }

      id = R.id.sv_student_head;
      CircleImageView svStudentHead = rootView.findViewById(id);
      if (svStudentHead == null) {
        break missingId;
      }

      id = R.id.switch_toast_view;
      SwitchToastView switchToastView = rootView.findViewById(id);
      if (switchToastView == null) {
        break missingId;
      }

      // Stubs can be found only while they are still in the hierarchy. Once a stub has been
      // inflated it has left its parent, so bind must run before any stub is inflated or this
      // lookup no longer returns that stub.
      id = R.id.vs_answer_ranking;
      ViewStub vsAnswerRanking = rootView.findViewById(id);
      if (vsAnswerRanking == null) {
        break missingId;
      }

      id = R.id.vs_answer_result_animationView;
      ViewStub vsAnswerResultAnimationView = rootView.findViewById(id);
      if (vsAnswerResultAnimationView == null) {
        break missingId;
      }

      id = R.id.vs_badge;
      ViewStub vsBadge = rootView.findViewById(id);
      if (vsBadge == null) {
        break missingId;
      }

      id = R.id.vs_badge_ranking;
      ViewStub vsBadgeRanking = rootView.findViewById(id);
      if (vsBadgeRanking == null) {
        break missingId;
      }

      id = R.id.vs_evaluation;
      ViewStub vsEvaluation = rootView.findViewById(id);
      if (vsEvaluation == null) {
        break missingId;
      }

      id = R.id.vs_hand_up;
      ViewStub vsHandUp = rootView.findViewById(id);
      if (vsHandUp == null) {
        break missingId;
      }

      id = R.id.vs_lian_mai_answer;
      ViewStub vsLianMaiAnswer = rootView.findViewById(id);
      if (vsLianMaiAnswer == null) {
        break missingId;
      }

      id = R.id.vs_lian_mai_end;
      ViewStub vsLianMaiEnd = rootView.findViewById(id);
      if (vsLianMaiEnd == null) {
        break missingId;
      }

      id = R.id.vs_lian_mai_ongoing;
      ViewStub vsLianMaiOngoing = rootView.findViewById(id);
      if (vsLianMaiOngoing == null) {
        break missingId;
      }

      id = R.id.vs_live_debug_view;
      ViewStub vsLiveDebugView = rootView.findViewById(id);
      if (vsLiveDebugView == null) {
        break missingId;
      }

      id = R.id.vs_live_gift;
      ViewStub vsLiveGift = rootView.findViewById(id);
      if (vsLiveGift == null) {
        break missingId;
      }

      id = R.id.vs_live_gift_anim;
      ViewStub vsLiveGiftAnim = rootView.findViewById(id);
      if (vsLiveGiftAnim == null) {
        break missingId;
      }

      id = R.id.vs_live_gift_detail;
      ViewStub vsLiveGiftDetail = rootView.findViewById(id);
      if (vsLiveGiftDetail == null) {
        break missingId;
      }

      id = R.id.vs_live_gift_dialog;
      ViewStub vsLiveGiftDialog = rootView.findViewById(id);
      if (vsLiveGiftDialog == null) {
        break missingId;
      }

      id = R.id.vs_live_net_msg;
      ViewStub vsLiveNetMsg = rootView.findViewById(id);
      if (vsLiveNetMsg == null) {
        break missingId;
      }

      id = R.id.vs_live_pk;
      ViewStub vsLivePk = rootView.findViewById(id);
      if (vsLivePk == null) {
        break missingId;
      }

      id = R.id.vs_play_control;
      ViewStub vsPlayControl = rootView.findViewById(id);
      if (vsPlayControl == null) {
        break missingId;
      }

      id = R.id.vs_praise_encourage;
      ViewStub vsPraiseEncourage = rootView.findViewById(id);
      if (vsPraiseEncourage == null) {
        break missingId;
      }

      id = R.id.vs_question_layout;
      ViewStub vsQuestionLayout = rootView.findViewById(id);
      if (vsQuestionLayout == null) {
        break missingId;
      }

      id = R.id.vs_send_board;
      ViewStub vsSendBoard = rootView.findViewById(id);
      if (vsSendBoard == null) {
        break missingId;
      }

      id = R.id.watch_new_lesson_add_coin;
      AddBigCoinView watchNewLessonAddCoin = rootView.findViewById(id);
      if (watchNewLessonAddCoin == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded, so no argument is null. The root cast
      // happens here, after all the lookups, so a root of the wrong class surfaces as a
      // ClassCastException only once every id has been found.
      return new ActivityLiveBinding((RelativeLayout) rootView, addCoinView, blueLightFilterView,
          centerV, classEndIv, definitionView, dontSpeakView, ivAvatar, ivTire, livePlayerView,
          liveRightMenuView, loadLive, netSpeedIv, playBack, rlStudentHead, rrvView, rvLive,
          svStudentHead, switchToastView, vsAnswerRanking, vsAnswerResultAnimationView, vsBadge,
          vsBadgeRanking, vsEvaluation, vsHandUp, vsLianMaiAnswer, vsLianMaiEnd, vsLianMaiOngoing,
          vsLiveDebugView, vsLiveGift, vsLiveGiftAnim, vsLiveGiftDetail, vsLiveGiftDialog,
          vsLiveNetMsg, vsLivePk, vsPlayControl, vsPraiseEncourage, vsQuestionLayout, vsSendBoard,
          watchNewLessonAddCoin);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, and no partial binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
