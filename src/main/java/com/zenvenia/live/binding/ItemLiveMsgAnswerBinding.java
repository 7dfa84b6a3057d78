/*
 * Binds the item_live_msg_answer layout. inflate, which here always takes a parent argument,
 * builds the tree, and bind resolves five ids in order, failing on the first absent one. The two
 * RelativeLayout containers are only checked, while the name view, the correctness icon and the
 * GapFillView text are kept as fields.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.BarrageNameView;
import com.zenvenia.live.widget.GapFillView;

public final class ItemLiveMsgAnswerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BarrageNameView barrageNameV;

  @NonNull
  public final ImageView ivCorrect;

  @NonNull
  public final GapFillView tvChat;

  /**
   * itemContentRl and llChatBg are required by bind but not kept.
   */
  private ItemLiveMsgAnswerBinding(@NonNull ConstraintLayout rootView,
      @NonNull BarrageNameView barrageNameV, @NonNull RelativeLayout itemContentRl,
      @NonNull ImageView ivCorrect, @NonNull RelativeLayout llChatBg, @NonNull GapFillView tvChat) {
    this.rootView = rootView;
    this.barrageNameV = barrageNameV;
    this.ivCorrect = ivCorrect;
    this.tvChat = tvChat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * There is no single-argument overload here, so pass a null parent with attachToParent false to
   * inflate detached.
   */
  @NonNull
  public static ItemLiveMsgAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached first. Attaching is done by addView only when requested, which then needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_live_msg_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveMsgAnswerBinding bind(@NonNull View rootView) {
    int id;
    // id always names the view being looked up, so after a break it is the first missing one.
    missingId: {
      id = R.id.barrage_name_v;
      BarrageNameView barrageNameV = rootView.findViewById(id);
      if (barrageNameV == null) {
        break missingId;
      }

      id = R.id.item_content_rl;
      RelativeLayout itemContentRl = rootView.findViewById(id);
      if (itemContentRl == null) {
        break missingId;
      }

      id = R.id.iv_correct;
      ImageView ivCorrect = rootView.findViewById(id);
      if (ivCorrect == null) {
        break missingId;
      }

      id = R.id.ll_chat_bg;
      RelativeLayout llChatBg = rootView.findViewById(id);
      if (llChatBg == null) {
        break missingId;
      }

      id = R.id.tv_chat;
      GapFillView tvChat = rootView.findViewById(id);
      if (tvChat == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemLiveMsgAnswerBinding((ConstraintLayout) rootView, barrageNameV, itemContentRl,
          ivCorrect, llChatBg, tvChat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
