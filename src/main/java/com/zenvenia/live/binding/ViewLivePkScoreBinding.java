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

/**
 * Binding for view_live_pk_score. bind() requires the energy icons, the score and VS images,
 * rlPkScore and viewBody, but the constructor keeps none of these as fields.
 */
public final class ViewLivePkScoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChatBubbleLayout chatBlue;

  @NonNull
  public final ChatBubbleLayout chatRed;

  @NonNull
  public final LottieAnimationView lavRed;

  @NonNull
  public final RelativeLayout rlChatBlue;

  @NonNull
  public final RelativeLayout rlChatRed;

  @NonNull
  public final TextView tvBlueName;

  @NonNull
  public final TextView tvChatBlue;

  @NonNull
  public final TextView tvChatRed;

  @NonNull
  public final TextView tvRedName;

  @NonNull
  public final TextView tvScoreBlue;

  @NonNull
  public final TextView tvScoreRed;

  @NonNull
  public final LiveEnergyView viewEnergy;

  private ViewLivePkScoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChatBubbleLayout chatBlue, @NonNull ChatBubbleLayout chatRed,
      @NonNull ImageView iconLivePkScoreEnergyBlue,
      @NonNull ImageView iconLivePkScoreEnergyRed, @NonNull ImageView ivPkScoreBlue,
      @NonNull ImageView ivPkScoreRed, @NonNull ImageView ivPkScoreVs,
      @NonNull LottieAnimationView lavRed, @NonNull RelativeLayout rlChatBlue,
      @NonNull RelativeLayout rlChatRed, @NonNull ConstraintLayout rlPkScore,
      @NonNull TextView tvBlueName, @NonNull TextView tvChatBlue, @NonNull TextView tvChatRed,
      @NonNull TextView tvRedName, @NonNull TextView tvScoreBlue, @NonNull TextView tvScoreRed,
      @NonNull ShapeView viewBody, @NonNull LiveEnergyView viewEnergy) {
    this.rootView = rootView;
    this.chatBlue = chatBlue;
    this.chatRed = chatRed;
    this.lavRed = lavRed;
    this.rlChatBlue = rlChatBlue;
    this.rlChatRed = rlChatRed;
    this.tvBlueName = tvBlueName;
    this.tvChatBlue = tvChatBlue;
    this.tvChatRed = tvChatRed;
    this.tvRedName = tvRedName;
    this.tvScoreBlue = tvScoreBlue;
    this.tvScoreRed = tvScoreRed;
    this.viewEnergy = viewEnergy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument inflate exists. With attachToParent true, parent must not be null, or
   * addView throws NullPointerException.
   */
  @NonNull
  public static ViewLivePkScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only shapes layout params; attaching happens below, before
    // bind().
    View root = inflater.inflate(R.layout.view_live_pk_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind() throws here, a view already added to the parent stays there.
    return bind(root);
  }

  @NonNull
  public static ViewLivePkScoreBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null. id is reassigned before each lookup, so it names exactly
    // that view in the exception.
    missingId: {
      id = R.id.chat_blue;
      ChatBubbleLayout chatBlue = rootView.findViewById(id);
      if (chatBlue == null) {
        break missingId;
      }

      id = R.id.chat_red;
      ChatBubbleLayout chatRed = rootView.findViewById(id);
      if (chatRed == null) {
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
      // lavRed must really be a LottieAnimationView. Any other type with this id throws
      // ClassCastException at this assignment.
      LottieAnimationView lavRed = rootView.findViewById(id);
      if (lavRed == null) {
        break missingId;
      }

      id = R.id.rl_chat_blue;
      RelativeLayout rlChatBlue = rootView.findViewById(id);
      if (rlChatBlue == null) {
        break missingId;
      }

      id = R.id.rl_chat_red;
      RelativeLayout rlChatRed = rootView.findViewById(id);
      if (rlChatRed == null) {
        break missingId;
      }

      // rlPkScore is the root itself, not a child lookup, so it can never be missing. Only the
      // cast can fail, with ClassCastException.
      ConstraintLayout rlPkScore = (ConstraintLayout) rootView;

      id = R.id.tv_blue_name;
      TextView tvBlueName = rootView.findViewById(id);
      if (tvBlueName == null) {
        break missingId;
      }

      id = R.id.tv_chat_blue;
      TextView tvChatBlue = rootView.findViewById(id);
      if (tvChatBlue == null) {
        break missingId;
      }

      id = R.id.tv_chat_red;
      TextView tvChatRed = rootView.findViewById(id);
      if (tvChatRed == null) {
        break missingId;
      }

      id = R.id.tv_red_name;
      TextView tvRedName = rootView.findViewById(id);
      if (tvRedName == null) {
        break missingId;
      }

      id = R.id.tv_score_blue;
      TextView tvScoreBlue = rootView.findViewById(id);
      if (tvScoreBlue == null) {
        break missingId;
      }

      id = R.id.tv_score_red;
      TextView tvScoreRed = rootView.findViewById(id);
      if (tvScoreRed == null) {
        break missingId;
      }

      id = R.id.view_body;
      // viewBody must be a ShapeView here. The generic findViewById result is cast on assignment,
      // so another View subclass throws ClassCastException.
      ShapeView viewBody = rootView.findViewById(id);
      if (viewBody == null) {
        break missingId;
      }

      id = R.id.view_energy;
      LiveEnergyView viewEnergy = rootView.findViewById(id);
      if (viewEnergy == null) {
        break missingId;
      }

      // The root is cast again for the rootView field; the same ConstraintLayout requirement
      // applies.
      return new ViewLivePkScoreBinding((ConstraintLayout) rootView, chatBlue, chatRed,
          iconLivePkScoreEnergyBlue, iconLivePkScoreEnergyRed, ivPkScoreBlue, ivPkScoreRed,
          ivPkScoreVs, lavRed, rlChatBlue, rlChatRed, rlPkScore, tvBlueName, tvChatBlue, tvChatRed,
          tvRedName, tvScoreBlue, tvScoreRed, viewBody, viewEnergy);
    }
    // getResourceName turns the failing id into a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
