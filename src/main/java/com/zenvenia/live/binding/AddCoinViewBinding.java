/*
 * Binds the views of the view_add_coin layout to typed fields, so callers reach them without
 * repeated lookups. inflate builds the layout and hands its root to bind. bind looks up each
 * required id under that root and passes the results to the private constructor. getRoot returns
 * that root for adding to a window or parent. Instances are created only through bind, so every
 * field is set once and holds a view found in the same tree.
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
import com.zenvenia.live.widget.CircleImageView;

public final class AddCoinViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the same RelativeLayout object as rootView, because bind passes the root view for both
   * constructor arguments.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ChatBubbleLayout commonBubble;

  @NonNull
  public final ImageView ivAddCoin;

  @NonNull
  public final ImageView ivControl;

  @NonNull
  public final ImageView ivIllustrationClose;

  @NonNull
  public final ImageView ivTopCoin;

  @NonNull
  public final LottieAnimationView ivTopCoinLottie;

  @NonNull
  public final RelativeLayout llHeadContain;

  @NonNull
  public final ConstraintLayout rlCoin;

  @NonNull
  public final RelativeLayout rlIllustration;

  @NonNull
  public final CircleImageView svLiveHead;

  @NonNull
  public final TextView tvAddNum;

  @NonNull
  public final TextView tvCoinNum;

  @NonNull
  public final TextView tvIllustration;

  /**
   * Private, so the only way to get an instance is bind, which guarantees none of these arguments
   * is null.
   */
  private AddCoinViewBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rootLayout,
      @NonNull ChatBubbleLayout commonBubble, @NonNull ImageView ivAddCoin,
      @NonNull ImageView ivControl, @NonNull ImageView ivIllustrationClose,
      @NonNull ImageView ivTopCoin, @NonNull LottieAnimationView ivTopCoinLottie,
      @NonNull RelativeLayout llHeadContain, @NonNull ConstraintLayout rlCoin,
      @NonNull RelativeLayout rlIllustration, @NonNull CircleImageView svLiveHead,
      @NonNull TextView tvAddNum, @NonNull TextView tvCoinNum, @NonNull TextView tvIllustration) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.commonBubble = commonBubble;
    this.ivAddCoin = ivAddCoin;
    this.ivControl = ivControl;
    this.ivIllustrationClose = ivIllustrationClose;
    this.ivTopCoin = ivTopCoin;
    this.ivTopCoinLottie = ivTopCoinLottie;
    this.llHeadContain = llHeadContain;
    this.rlCoin = rlCoin;
    this.rlIllustration = rlIllustration;
    this.svLiveHead = svLiveHead;
    this.tvAddNum = tvAddNum;
    this.tvCoinNum = tvCoinNum;
    this.tvIllustration = tvIllustration;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddCoinViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but false lets the parent generate layout params from the root's layout_
    // attributes, while the explicit addView below decides attachment; with attachToParent true
    // the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.view_add_coin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddCoinViewBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a RelativeLayout throws
    // ClassCastException rather than the missing-view error.
    RelativeLayout rootLayout = (RelativeLayout) rootView;

    // Breaking out of the block reports the id of the first view that is missing.
    int id;
    missingId: {
      // Ids are checked in this fixed order, so with both iv_control and tv_add_num absent the
      // error names iv_control. Each findViewById result is cast to the declared type on
      // assignment, so a view with the right id but a different class throws ClassCastException.
      id = R.id.common_bubble;
      ChatBubbleLayout commonBubble = rootView.findViewById(id);
      if (commonBubble == null) {
        break missingId;
      }

      id = R.id.iv_add_coin;
      ImageView ivAddCoin = rootView.findViewById(id);
      if (ivAddCoin == null) {
        break missingId;
      }

      id = R.id.iv_control;
      ImageView ivControl = rootView.findViewById(id);
      if (ivControl == null) {
        break missingId;
      }

      id = R.id.iv_illustration_close;
      ImageView ivIllustrationClose = rootView.findViewById(id);
      if (ivIllustrationClose == null) {
        break missingId;
      }

      id = R.id.iv_top_coin;
      ImageView ivTopCoin = rootView.findViewById(id);
      if (ivTopCoin == null) {
        break missingId;
      }

      id = R.id.iv_top_coin_lottie;
      LottieAnimationView ivTopCoinLottie = rootView.findViewById(id);
      if (ivTopCoinLottie == null) {
        break missingId;
      }

      id = R.id.ll_head_contain;
      RelativeLayout llHeadContain = rootView.findViewById(id);
      if (llHeadContain == null) {
        break missingId;
      }

      id = R.id.rl_coin;
      ConstraintLayout rlCoin = rootView.findViewById(id);
      if (rlCoin == null) {
        break missingId;
      }

      id = R.id.rl_illustration;
      RelativeLayout rlIllustration = rootView.findViewById(id);
      if (rlIllustration == null) {
        break missingId;
      }

      id = R.id.sv_live_head;
      CircleImageView svLiveHead = rootView.findViewById(id);
      if (svLiveHead == null) {
        break missingId;
      }

      id = R.id.tv_add_num;
      TextView tvAddNum = rootView.findViewById(id);
      if (tvAddNum == null) {
        break missingId;
      }

      id = R.id.tv_coin_num;
      TextView tvCoinNum = rootView.findViewById(id);
      if (tvCoinNum == null) {
        break missingId;
      }

      id = R.id.tv_illustration;
      TextView tvIllustration = rootView.findViewById(id);
      if (tvIllustration == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned a view; the root is passed twice, as
      // rootView and rootLayout.
      return new AddCoinViewBinding((RelativeLayout) rootView, rootLayout, commonBubble, ivAddCoin,
          ivControl, ivIllustrationClose, ivTopCoin, ivTopCoinLottie, llHeadContain, rlCoin,
          rlIllustration, svLiveHead, tvAddNum, tvCoinNum, tvIllustration);
    }
    // Only reached through a break, when id still holds the id whose lookup returned null;
    // getResourceName turns it into the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never hold a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
