/*
 * Wraps activity_follow_official_accounts, whose views are grouped by ID into first, second and
 * third pages plus a back button, guide image and title. inflate builds the tree without attaching
 * it and hands the root to bind, which looks up fourteen children by ID and passes them with the
 * root to the private constructor. The constructor stores thirteen of them; the third page logo
 * image is required but kept in no field. A missing child makes bind throw before construction, so
 * every public field is non-null.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.airbnb.lottie.LottieAnimationView;

public final class FollowOfficialAccountsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView followOfficialAccountsBackBtn;

  @NonNull
  public final LinearLayout firstPageButtonLl;

  @NonNull
  public final TextView firstPageCopyTv;

  @NonNull
  public final TextView firstPageTutorialsTv;

  @NonNull
  public final ImageView guideIv;

  @NonNull
  public final LinearLayout secondPageButtonLl;

  @NonNull
  public final TextView secondPageNextTv;

  @NonNull
  public final TextView secondPagePreviousTv;

  /**
   * The layout must declare this ID on a LottieAnimationView or subclass, or the lookup's
   * assignment throws ClassCastException.
   */
  @NonNull
  public final LottieAnimationView thirdPageCharacterPeopleLav;

  @NonNull
  public final TextView thirdPageCopyTv;

  @NonNull
  public final LinearLayout thirdPageLl;

  @NonNull
  public final TextView thirdPagePreviousTv;

  @NonNull
  public final TextView titleTv;

  /**
   * Fifteen arguments, many of the same type, so swapped TextView or LinearLayout arguments
   * compile; bind's call must follow this exact order. thirdPageLlLogoIv is accepted but assigned
   * to no field.
   */
  private FollowOfficialAccountsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView followOfficialAccountsBackBtn, @NonNull LinearLayout firstPageButtonLl,
      @NonNull TextView firstPageCopyTv, @NonNull TextView firstPageTutorialsTv,
      @NonNull ImageView guideIv, @NonNull LinearLayout secondPageButtonLl,
      @NonNull TextView secondPageNextTv, @NonNull TextView secondPagePreviousTv,
      @NonNull LottieAnimationView thirdPageCharacterPeopleLav, @NonNull TextView thirdPageCopyTv,
      @NonNull LinearLayout thirdPageLl, @NonNull ImageView thirdPageLlLogoIv,
      @NonNull TextView thirdPagePreviousTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.followOfficialAccountsBackBtn = followOfficialAccountsBackBtn;
    this.firstPageButtonLl = firstPageButtonLl;
    this.firstPageCopyTv = firstPageCopyTv;
    this.firstPageTutorialsTv = firstPageTutorialsTv;
    this.guideIv = guideIv;
    this.secondPageButtonLl = secondPageButtonLl;
    this.secondPageNextTv = secondPageNextTv;
    this.secondPagePreviousTv = secondPagePreviousTv;
    this.thirdPageCharacterPeopleLav = thirdPageCharacterPeopleLav;
    this.thirdPageCopyTv = thirdPageCopyTv;
    this.thirdPageLl = thirdPageLl;
    this.thirdPagePreviousTv = thirdPagePreviousTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FollowOfficialAccountsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FollowOfficialAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root itself rather than parent, which bind needs;
    // parent still shapes layout params.
    View root = inflater.inflate(R.layout.activity_follow_official_accounts, parent, false);
    // A true flag with a null parent would throw NullPointerException here; the one-argument
    // overload avoids this by passing false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FollowOfficialAccountsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its resource name.
    int id;
    missingId: {
      // Lookups follow alphabetical ID order, so with several views missing only the first in this
      // order is named.
      id = R.id.follow_official_accounts_back_btn;
      ImageView followOfficialAccountsBackBtn = rootView.findViewById(id);
      if (followOfficialAccountsBackBtn == null) {
        break missingId;
      }

      id = R.id.follow_official_accounts_first_page_button_ll;
      LinearLayout firstPageButtonLl = rootView.findViewById(id);
      if (firstPageButtonLl == null) {
        break missingId;
      }

      id = R.id.follow_official_accounts_first_page_copy_tv;
      TextView firstPageCopyTv = rootView.findViewById(id);
      if (firstPageCopyTv == null) {
        break missingId;
      }

      id = R.id.follow_official_accounts_first_page_tutorials_tv;
      TextView firstPageTutorialsTv = rootView.findViewById(id);
      if (firstPageTutorialsTv == null) {
        break missingId;
      }

      id = R.id.follow_official_accounts_guide_iv;
      ImageView guideIv = rootView.findViewById(id);
      if (guideIv == null) {
        break missingId;
      }

      id = R.id.follow_official_accounts_second_page_button_ll;
      LinearLayout secondPageButtonLl = rootView.findViewById(id);
      if (secondPageButtonLl == null) {
        break missingId;
      }

      id = R.id.follow_official_accounts_second_page_next_tv;
      TextView secondPageNextTv = rootView.findViewById(id);
      if (secondPageNextTv == null) {
        break missingId;
      }

      id = R.id.follow_official_accounts_second_page_previous_tv;
      TextView secondPagePreviousTv = rootView.findViewById(id);
      if (secondPagePreviousTv == null) {
        break missingId;
      }

      id = R.id.follow_official_accounts_third_page_character_people_lav;
      LottieAnimationView thirdPageCharacterPeopleLav = rootView.findViewById(id);
      if (thirdPageCharacterPeopleLav == null) {
        break missingId;
      }

      id = R.id.follow_official_accounts_third_page_copy_tv;
      TextView thirdPageCopyTv = rootView.findViewById(id);
      if (thirdPageCopyTv == null) {
        break missingId;
      }

      id = R.id.follow_official_accounts_third_page_ll;
      LinearLayout thirdPageLl = rootView.findViewById(id);
      if (thirdPageLl == null) {
        break missingId;
      }

      // Checked so the layout is guaranteed to contain the logo image, even though the binding
      // keeps no reference to it.
      id = R.id.follow_official_accounts_third_page_ll_logo_iv;
      ImageView thirdPageLlLogoIv = rootView.findViewById(id);
      if (thirdPageLlLogoIv == null) {
        break missingId;
      }

      id = R.id.follow_official_accounts_third_page_previous_tv;
      TextView thirdPagePreviousTv = rootView.findViewById(id);
      if (thirdPagePreviousTv == null) {
        break missingId;
      }

      id = R.id.follow_official_accounts_title_tv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException after
      // all lookups succeeded.
      return new FollowOfficialAccountsBinding((ConstraintLayout) rootView,
          followOfficialAccountsBackBtn, firstPageButtonLl, firstPageCopyTv, firstPageTutorialsTv,
          guideIv, secondPageButtonLl, secondPageNextTv, secondPagePreviousTv,
          thirdPageCharacterPeopleLav, thirdPageCopyTv, thirdPageLl, thirdPageLlLogoIv,
          thirdPagePreviousTv, titleTv);
    }
    // Example: if follow_official_accounts_guide_iv is absent, the first four lookups pass, id is
    // left at the guide ID, and the message ends in a name of the form
    // <package>:id/follow_official_accounts_guide_iv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
