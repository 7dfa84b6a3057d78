/*
 * Binds the coin_info_view layout to typed fields for its chat bubble, left icon, right text and
 * illustration views. inflate creates the layout and hands its root to bind. bind looks up eight
 * required ids in a fixed order and only then calls the private constructor. Binding happens once,
 * so the fields keep pointing at the views found at that moment. If any id is absent, bind throws
 * a NullPointerException naming that resource rather than returning a partly filled binding.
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

import com.zenvenia.live.widget.ChatBubbleLayout;

public final class CoinInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChatBubbleLayout commonBubble;

  @NonNull
  public final ImageView itemInfoLeft;

  @NonNull
  public final TextView itemInfoRight;

  @NonNull
  public final ImageView ivIllustration;

  @NonNull
  public final ImageView ivIllustrationClose;

  @NonNull
  public final RelativeLayout rlIllustration;

  private CoinInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChatBubbleLayout commonBubble, @NonNull ImageView itemInfoLeft,
      @NonNull TextView itemInfoRight, @NonNull ImageView ivIllustration,
      @NonNull ImageView ivIllustrationClose, @NonNull ConstraintLayout linCoin,
      @NonNull RelativeLayout rlIllustration, @NonNull TextView tvIllustration) {
    this.rootView = rootView;
    this.commonBubble = commonBubble;
    this.itemInfoLeft = itemInfoLeft;
    this.itemInfoRight = itemInfoRight;
    this.ivIllustration = ivIllustration;
    this.ivIllustrationClose = ivIllustrationClose;
    this.rlIllustration = rlIllustration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoinInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps root as the layout's own top view, which bind expects; parent is
    // still used for LayoutParams.
    View root = inflater.inflate(R.layout.coin_info_view, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoinInfoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.common_bubble;
      ChatBubbleLayout commonBubble = rootView.findViewById(id);
      if (commonBubble == null) {
        break missingId;
      }

      id = R.id.item_info_left;
      ImageView itemInfoLeft = rootView.findViewById(id);
      if (itemInfoLeft == null) {
        break missingId;
      }

      id = R.id.item_info_right;
      TextView itemInfoRight = rootView.findViewById(id);
      if (itemInfoRight == null) {
        break missingId;
      }

      id = R.id.iv_illustration;
      ImageView ivIllustration = rootView.findViewById(id);
      if (ivIllustration == null) {
        break missingId;
      }

      id = R.id.iv_illustration_close;
      ImageView ivIllustrationClose = rootView.findViewById(id);
      if (ivIllustrationClose == null) {
        break missingId;
      }

      // lin_coin must be a ConstraintLayout in the layout. Any other view type makes the generic
      // findViewById assignment throw ClassCastException.
      id = R.id.lin_coin;
      ConstraintLayout linCoin = rootView.findViewById(id);
      if (linCoin == null) {
        break missingId;
      }

      id = R.id.rl_illustration;
      RelativeLayout rlIllustration = rootView.findViewById(id);
      if (rlIllustration == null) {
        break missingId;
      }

      id = R.id.tv_illustration;
      TextView tvIllustration = rootView.findViewById(id);
      if (tvIllustration == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, both for this cast and for getRoot's return
      // type.
      return new CoinInfoBinding((ConstraintLayout) rootView, commonBubble, itemInfoLeft,
          itemInfoRight, ivIllustration, ivIllustrationClose, linCoin, rlIllustration,
          tvIllustration);
    }
    // Only the break paths arrive here, with id left at the lookup that failed; for example,
    // tv_illustration when every earlier view was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
