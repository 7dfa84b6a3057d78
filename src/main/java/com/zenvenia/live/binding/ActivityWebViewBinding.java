/*
 * Holds typed references to the views of the activity_web_view layout, so callers can reach them
 * without doing their own lookups. inflate builds the layout from a LayoutInflater and hands its
 * root to bind. bind finds each required child by id and is the only place that calls the private
 * constructor. Every field is final and set once, so a binding reflects the view tree as it was
 * when bind ran. A missing child stops binding with a NullPointerException that names its
 * resource.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.AddCoinView;
import com.zenvenia.live.widget.BlueLightFilterView;
import com.zenvenia.live.widget.ClickRecyclerView;
import com.zenvenia.live.widget.CountDownView;

public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BlueLightFilterView blueLightFilterView;

  @NonNull
  public final CountDownView countDownView;

  @NonNull
  public final ImageView exeBgIv;

  /**
   * Refers to the same RelativeLayout as the root, because bind passes the root view in for this
   * argument.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ClickRecyclerView rvChat;

  @NonNull
  public final AddCoinView webAddCoin;

  private ActivityWebViewBinding(@NonNull RelativeLayout rootView,
      @NonNull BlueLightFilterView blueLightFilterView, @NonNull CountDownView countDownView,
      @NonNull ImageView exeBgIv, @NonNull RelativeLayout container,
      @NonNull ClickRecyclerView rvChat, @NonNull AddCoinView webAddCoin) {
    this.rootView = rootView;
    this.blueLightFilterView = blueLightFilterView;
    this.countDownView = countDownView;
    this.exeBgIv = exeBgIv;
    this.container = container;
    this.rvChat = rvChat;
    this.webAddCoin = webAddCoin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from a parent and is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root, which bind needs; attaching
    // through the inflater would return the parent instead. Passing parent still lets it supply
    // the root's LayoutParams.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.blue_light_filter_view;
      BlueLightFilterView blueLightFilterView = rootView.findViewById(id);
      if (blueLightFilterView == null) {
        break missingId;
      }

      id = R.id.countdown_view;
      CountDownView countDownView = rootView.findViewById(id);
      if (countDownView == null) {
        break missingId;
      }

      id = R.id.exe_bg_iv;
      ImageView exeBgIv = rootView.findViewById(id);
      if (exeBgIv == null) {
        break missingId;
      }

      // The root itself must be a RelativeLayout, or this cast throws ClassCastException before
      // rv_chat and web_add_coin are checked.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.rv_chat;
      ClickRecyclerView rvChat = rootView.findViewById(id);
      if (rvChat == null) {
        break missingId;
      }

      id = R.id.web_add_coin;
      AddCoinView webAddCoin = rootView.findViewById(id);
      if (webAddCoin == null) {
        break missingId;
      }

      return new ActivityWebViewBinding((RelativeLayout) rootView, blueLightFilterView,
          countDownView, exeBgIv, container, rvChat, webAddCoin);
    }
    // Only a break reaches this point, so id still holds the lookup that returned null; for
    // example, a layout without countdown_view gives a name ending in id/countdown_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
