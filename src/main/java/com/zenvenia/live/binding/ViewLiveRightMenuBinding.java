/*
 * Binds the right-hand live menu layout: a content ConstraintLayout, three ImageViews, a Button, a
 * plain View and a ViewStub. inflate builds the detached root and attaches it on request. bind
 * then checks seven ids in order and constructs the holder once all are found; otherwise it throws
 * with the first missing id's name. The ViewStub stands in for a sub-layout that is inflated
 * later, so the binding holds the stub, not that sub-layout.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;

import fendefen.student.app.mobile.R;

public final class ViewLiveRightMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id under the root, so it is distinct from rootView, which bind takes as is.
   */
  @NonNull
  public final ConstraintLayout liveMenuContent;

  @NonNull
  public final ImageView liveMenuDanmuIv;

  /**
   * Held as a plain View, so any View subclass in the layout satisfies the lookup.
   */
  @NonNull
  public final View liveMenuL;

  @NonNull
  public final ImageView liveMenuMoreIv;

  @NonNull
  public final ImageView liveMenuScreenShotIv;

  @NonNull
  public final Button liveMenuSwitchVideoBtn;

  /**
   * Calling inflate on this stub replaces it in the hierarchy with its target layout. The field
   * then refers to a detached stub, and a second inflate throws IllegalStateException, so keep the
   * View that inflate returns instead.
   */
  @NonNull
  public final ViewStub vsRbMenu;

  private ViewLiveRightMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout liveMenuContent, @NonNull ImageView liveMenuDanmuIv,
      @NonNull View liveMenuL, @NonNull ImageView liveMenuMoreIv,
      @NonNull ImageView liveMenuScreenShotIv, @NonNull Button liveMenuSwitchVideoBtn,
      @NonNull ViewStub vsRbMenu) {
    this.rootView = rootView;
    this.liveMenuContent = liveMenuContent;
    this.liveMenuDanmuIv = liveMenuDanmuIv;
    this.liveMenuL = liveMenuL;
    this.liveMenuMoreIv = liveMenuMoreIv;
    this.liveMenuScreenShotIv = liveMenuScreenShotIv;
    this.liveMenuSwitchVideoBtn = liveMenuSwitchVideoBtn;
    this.vsRbMenu = vsRbMenu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLiveRightMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the menu root as the returned view; parent only supplies layout params.
    View root = inflater.inflate(R.layout.view_live_right_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLiveRightMenuBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.live_menu_content;
      ConstraintLayout liveMenuContent = rootView.findViewById(id);
      if (liveMenuContent == null) {
        break missingId;
      }

      id = R.id.live_menu_danmu_iv;
      ImageView liveMenuDanmuIv = rootView.findViewById(id);
      if (liveMenuDanmuIv == null) {
        break missingId;
      }

      id = R.id.live_menu_l;
      View liveMenuL = rootView.findViewById(id);
      if (liveMenuL == null) {
        break missingId;
      }

      id = R.id.live_menu_more_iv;
      ImageView liveMenuMoreIv = rootView.findViewById(id);
      if (liveMenuMoreIv == null) {
        break missingId;
      }

      id = R.id.live_menu_screen_shot_iv;
      ImageView liveMenuScreenShotIv = rootView.findViewById(id);
      if (liveMenuScreenShotIv == null) {
        break missingId;
      }

      id = R.id.live_menu_switch_video_btn;
      Button liveMenuSwitchVideoBtn = rootView.findViewById(id);
      if (liveMenuSwitchVideoBtn == null) {
        break missingId;
      }

      // Must be found as a ViewStub, so bind has to run before the stub is inflated, because
      // afterwards the stub has left the tree.
      id = R.id.vs_rb_menu;
      ViewStub vsRbMenu = rootView.findViewById(id);
      if (vsRbMenu == null) {
        break missingId;
      }

      return new ViewLiveRightMenuBinding((ConstraintLayout) rootView, liveMenuContent,
          liveMenuDanmuIv, liveMenuL, liveMenuMoreIv, liveMenuScreenShotIv, liveMenuSwitchVideoBtn,
          vsRbMenu);
    }
    // Example: a layout lacking live_menu_more_iv passes the first three lookups and throws here
    // naming live_menu_more_iv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
