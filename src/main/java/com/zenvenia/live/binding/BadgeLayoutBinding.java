/*
 * Binds an already inflated badge view tree to typed fields. It has no inflate method, so callers
 * must inflate the layout themselves and pass its root to bind. bind looks up nine child views in
 * a fixed order and stops at the first one that is absent, reporting its resource name in a
 * NullPointerException. The root must be a RelativeLayout, since both the constructor and getRoot
 * expose it with that type.
 */
package com.zenvenia.live.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.BadgeGranuleView;
import com.zenvenia.live.widget.layout.ZorderLinearLayout;

public final class BadgeLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView badgeBackground;

  @NonNull
  public final ZorderLinearLayout badgesContainer;

  @NonNull
  public final BadgeGranuleView granule1View;

  @NonNull
  public final BadgeGranuleView granule2View;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final Button shareButton;

  @NonNull
  public final RelativeLayout granuleLayout;

  @NonNull
  public final TextView noBadgeText;

  /**
   * badgeLayout is accepted but not stored, so its lookup in bind only makes the layout fail when
   * that view is missing.
   */
  private BadgeLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView badgeBackground,
      @NonNull LinearLayout badgeLayout, @NonNull ZorderLinearLayout badgesContainer,
      @NonNull BadgeGranuleView granule1View, @NonNull BadgeGranuleView granule2View,
      @NonNull ImageView closeImage, @NonNull Button shareButton,
      @NonNull RelativeLayout granuleLayout, @NonNull TextView noBadgeText) {
    this.rootView = rootView;
    this.badgeBackground = badgeBackground;
    this.badgesContainer = badgesContainer;
    this.granule1View = granule1View;
    this.granule2View = granule2View;
    this.closeImage = closeImage;
    this.shareButton = shareButton;
    this.granuleLayout = granuleLayout;
    this.noBadgeText = noBadgeText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgeLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each lookup sets id before calling findViewById, and any miss breaks out of this labelled
    // block, so the code after the block sees the id of the first missing view. For example, if
    // bgv_badge_granule_1 is present but bgv_badge_granule_2 is not, id still holds
    // R.id.bgv_badge_granule_2 and the exception names it.
    missingId: {
      id = R.id.badge_background;
      ImageView badgeBackground = rootView.findViewById(id);
      if (badgeBackground == null) {
        break missingId;
      }

      id = R.id.badge_layout;
      LinearLayout badgeLayout = rootView.findViewById(id);
      if (badgeLayout == null) {
        break missingId;
      }

      id = R.id.badges_container;
      ZorderLinearLayout badgesContainer = rootView.findViewById(id);
      if (badgesContainer == null) {
        break missingId;
      }

      id = R.id.bgv_badge_granule_1;
      BadgeGranuleView granule1View = rootView.findViewById(id);
      if (granule1View == null) {
        break missingId;
      }

      id = R.id.bgv_badge_granule_2;
      BadgeGranuleView granule2View = rootView.findViewById(id);
      if (granule2View == null) {
        break missingId;
      }

      id = R.id.bt_badge_close;
      ImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.button_share;
      Button shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.granule_rl;
      RelativeLayout granuleLayout = rootView.findViewById(id);
      if (granuleLayout == null) {
        break missingId;
      }

      id = R.id.tv_no_badge_content;
      TextView noBadgeText = rootView.findViewById(id);
      if (noBadgeText == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new BadgeLayoutBinding((RelativeLayout) rootView, badgeBackground, badgeLayout,
          badgesContainer, granule1View, granule2View, closeImage, shareButton, granuleLayout,
          noBadgeText);
    }
    // getResourceName turns the numeric id into its package:type/entry name. It can itself throw
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
