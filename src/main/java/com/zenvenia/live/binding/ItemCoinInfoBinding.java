/*
 * Binds an already inflated view, whose root is a FrameLayout, to typed fields for one TextView
 * and four ImageViews. There is no inflate method, so the caller creates the view tree itself and
 * passes its root here. bind resolves each id in order and throws, naming the first absent one.
 */
package com.zenvenia.live.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

public final class ItemCoinInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView itemCoinInfoLeft;

  @NonNull
  public final TextView itemInfoRight;

  @NonNull
  public final ImageView itemInfoStar;

  @NonNull
  public final ImageView itemInfoStar2;

  @NonNull
  public final ImageView itemInfoStar3;

  private ItemCoinInfoBinding(@NonNull FrameLayout rootView, @NonNull ImageView itemCoinInfoLeft,
      @NonNull TextView itemInfoRight, @NonNull ImageView itemInfoStar,
      @NonNull ImageView itemInfoStar2, @NonNull ImageView itemInfoStar3) {
    this.rootView = rootView;
    this.itemCoinInfoLeft = itemCoinInfoLeft;
    this.itemInfoRight = itemInfoRight;
    this.itemInfoStar = itemInfoStar;
    this.itemInfoStar2 = itemInfoStar2;
    this.itemInfoStar3 = itemInfoStar3;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The root is cast to FrameLayout in the constructor call. A view of another type still fails
   * with a ClassCastException even if it contains all five ids.
   */
  @NonNull
  public static ItemCoinInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ids are checked in this order. A layout lacking item_info_star2 is reported by that
      // name even if item_info_star3 is also absent.
      id = R.id.item_coin_info_left;
      ImageView itemCoinInfoLeft = rootView.findViewById(id);
      if (itemCoinInfoLeft == null) {
        break missingId;
      }

      id = R.id.item_info_right;
      TextView itemInfoRight = rootView.findViewById(id);
      if (itemInfoRight == null) {
        break missingId;
      }

      id = R.id.item_info_star;
      ImageView itemInfoStar = rootView.findViewById(id);
      if (itemInfoStar == null) {
        break missingId;
      }

      id = R.id.item_info_star2;
      ImageView itemInfoStar2 = rootView.findViewById(id);
      if (itemInfoStar2 == null) {
        break missingId;
      }

      id = R.id.item_info_star3;
      ImageView itemInfoStar3 = rootView.findViewById(id);
      if (itemInfoStar3 == null) {
        break missingId;
      }

      return new ItemCoinInfoBinding((FrameLayout) rootView, itemCoinInfoLeft, itemInfoRight,
          itemInfoStar, itemInfoStar2, itemInfoStar3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
