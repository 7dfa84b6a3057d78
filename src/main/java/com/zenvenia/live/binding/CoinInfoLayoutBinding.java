/*
 * Binds the item_coin_info_view layout, a FrameLayout root that nests a sub-layout under
 * layout_coin_info and a TextView under tv_gold_value. bind wraps the nested view in its own
 * ItemCoinInfoBinding. Callers reach that view's children through infoGroup rather than through
 * separate lookups.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

public final class CoinInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ItemCoinInfoBinding infoGroup;

  @NonNull
  public final TextView coinText;

  private CoinInfoLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ItemCoinInfoBinding infoGroup, @NonNull TextView coinText) {
    this.rootView = rootView;
    this.infoGroup = infoGroup;
    this.coinText = coinText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoinInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_coin_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoinInfoLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_coin_info;
      // Found as a plain View; its type is left to ItemCoinInfoBinding.bind.
      View infoGroup = rootView.findViewById(R.id.layout_coin_info);
      if (infoGroup == null) {
        break missingId;
      }
      // Runs before tv_gold_value is looked up, while id still holds layout_coin_info.
      ItemCoinInfoBinding binding_layoutCoinInfo = ItemCoinInfoBinding.bind(infoGroup);

      id = R.id.tv_gold_value;
      TextView coinText = rootView.findViewById(R.id.tv_gold_value);
      if (coinText == null) {
        break missingId;
      }

      // The FrameLayout cast runs last, and a different root class throws ClassCastException.
      return new CoinInfoLayoutBinding((FrameLayout) rootView, binding_layoutCoinInfo, coinText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
