/*
 * Binds one normal live-message row layout, exposing the BarrageNameView and DanMuTextView it
 * contains. inflate creates the row detached and attaches it only when asked. bind then verifies
 * four ids in order, two of them RelativeLayouts, before constructing the holder.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.BarrageNameView;
import com.zenvenia.live.widget.DanMuTextView;

public final class ItemLiveMsgNormalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BarrageNameView barrageNameV;

  @NonNull
  public final DanMuTextView tvDanMu;

  private ItemLiveMsgNormalBinding(@NonNull ConstraintLayout rootView,
      @NonNull BarrageNameView barrageNameV, @NonNull RelativeLayout itemContentRl,
      @NonNull RelativeLayout llChatBg, @NonNull DanMuTextView tvDanMu) {
    this.rootView = rootView;
    this.barrageNameV = barrageNameV;
    this.tvDanMu = tvDanMu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveMsgNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the row's root read its layout params from that container even when the
    // row is not attached to it.
    View root = inflater.inflate(R.layout.item_live_msg_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveMsgNormalBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    // barrage_name_v is checked first, so a layout lacking several of these ids reports
    // barrage_name_v before item_content_rl, ll_chat_bg or tv_dan_mu.
    missingId: {
      id = R.id.barrage_name_v;
      BarrageNameView barrageNameV = rootView.findViewById(id);
      if (barrageNameV == null) {
        break missingId;
      }

      // Both RelativeLayouts are required: a layout without item_content_rl or ll_chat_bg makes
      // bind throw even when the name and text views exist.
      id = R.id.item_content_rl;
      RelativeLayout itemContentRl = rootView.findViewById(id);
      if (itemContentRl == null) {
        break missingId;
      }

      id = R.id.ll_chat_bg;
      RelativeLayout llChatBg = rootView.findViewById(id);
      if (llChatBg == null) {
        break missingId;
      }

      id = R.id.tv_dan_mu;
      DanMuTextView tvDanMu = rootView.findViewById(id);
      if (tvDanMu == null) {
        break missingId;
      }

      return new ItemLiveMsgNormalBinding((ConstraintLayout) rootView, barrageNameV, itemContentRl,
          llChatBg, tvDanMu);
    }
    // Example: a row missing only tv_dan_mu passes the first three checks and throws here with a
    // message ending in id/tv_dan_mu.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
