/*
 * Binds a live message text item: a name view, an image, a text view and a spacer under a
 * ConstraintLayout root. bind resolves six IDs in a set order and throws on the first one that is
 * missing. Two of the six are RelativeLayout containers that are passed to the constructor but
 * have no public field.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.BarrageNameView;
import com.zenvenia.live.widget.DanMuTextView;

public final class ItemLiveMsgNormalTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BarrageNameView barrageNameView;

  @NonNull
  public final ImageView faceImage;

  @NonNull
  public final DanMuTextView danMuText;

  @NonNull
  public final Space space;

  private ItemLiveMsgNormalTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull BarrageNameView barrageNameView, @NonNull RelativeLayout itemContent,
      @NonNull ImageView faceImage, @NonNull RelativeLayout chatBg,
      @NonNull DanMuTextView danMuText, @NonNull Space space) {
    this.rootView = rootView;
    this.barrageNameView = barrageNameView;
    this.faceImage = faceImage;
    this.danMuText = danMuText;
    this.space = space;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveMsgNormalTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not the parent, is handed to bind.
    View root = inflater.inflate(R.layout.item_live_msg_normal_text, parent, false);
    // Requires a non-null parent when true; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveMsgNormalTextBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing view to report its ID.
    int id;
    // Lookup order is name, content container, image, chat background, text, spacer. At the break,
    // id is the first of these not found, for example ll_chat_bg when the first three exist and it
    // does not.
    missingId: {
      id = R.id.barrage_name_v;
      BarrageNameView barrageNameView = rootView.findViewById(id);
      if (barrageNameView == null) {
        break missingId;
      }

      id = R.id.item_content_rl;
      RelativeLayout itemContent = rootView.findViewById(id);
      if (itemContent == null) {
        break missingId;
      }

      id = R.id.iv_dan_mu;
      ImageView faceImage = rootView.findViewById(id);
      if (faceImage == null) {
        break missingId;
      }

      id = R.id.ll_chat_bg;
      RelativeLayout chatBg = rootView.findViewById(id);
      if (chatBg == null) {
        break missingId;
      }

      id = R.id.tv_dan_mu;
      DanMuTextView danMuText = rootView.findViewById(id);
      if (danMuText == null) {
        break missingId;
      }

      // Because findViewById is generic, a view with this ID but another class fails with
      // ClassCastException at this assignment rather than reaching the missing-ID path.
      id = R.id.view_space;
      Space space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      return new ItemLiveMsgNormalTextBinding((ConstraintLayout) rootView, barrageNameView,
          itemContent, faceImage, chatBg, danMuText, space);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
