/*
 * Holds typed references to the views of the activity_new_splash layout, so callers read fields
 * instead of calling findViewById themselves. Either inflate overload builds the view tree and
 * hands its root to bind. bind looks up nine ids under that root in a fixed order and throws as
 * soon as one is not found, naming that id. When all nine are found, it passes them with the root
 * to the private constructor. The constructor copies the views it exposes into final fields, so a
 * binding never changes after bind returns.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Instances come only from bind, because the constructor is private. getRoot narrows the
 * ViewBinding return type to ConstraintLayout.
 */
public final class ActivityNewSplashBinding implements ViewBinding {
  /**
   * The view passed to bind, held as a ConstraintLayout because bind casts it. getRoot hands back
   * this exact instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPolicyAgree;

  @NonNull
  public final LinearLayout linPolicyAgree;

  @NonNull
  public final LottieAnimationView lottieSplash;

  @NonNull
  public final Button splashLoginBtn;

  @NonNull
  public final TextView splashPolicy;

  @NonNull
  public final TextView splashVersionName;

  private ActivityNewSplashBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCheck,
      @NonNull LinearLayout linPolicyAgree, @NonNull LottieAnimationView lottieSplash,
      @NonNull FrameLayout privacyProtocolContainer, @NonNull Button splashLoginBtn,
      @NonNull ImageView splashLogoIv, @NonNull TextView splashPolicy,
      @NonNull ImageView splashSloganTop, @NonNull TextView splashVersionName) {
    this.rootView = rootView;
    // The ivCheck argument is stored under the name ivPolicyAgree. Both refer to the view bind
    // found by id iv_policy_agree.
    this.ivPolicyAgree = ivCheck;
    this.linPolicyAgree = linPolicyAgree;
    this.lottieSplash = lottieSplash;
    this.splashLoginBtn = splashLoginBtn;
    this.splashPolicy = splashPolicy;
    this.splashVersionName = splashVersionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewSplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach. The returned root gets no parent-derived layout params
    // and stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching is requested, so the inflater returns
    // the layout's own root rather than the parent. A non-null parent still supplies the root's
    // layout params, and the addView below does any attaching.
    View root = inflater.inflate(R.layout.activity_new_splash, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. parent must then be non-null, or this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewSplashBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when that view is missing.
    int id;
    // Every null lookup breaks out of this labeled block, so control reaches the throw below with
    // id still holding the missing view's id; only the return inside the block skips the throw.
    // When several views are missing, the first in this order is reported. For example, if
    // lottie_splash and splash_policy are both absent, the message names lottie_splash.
    missingId: {
      id = R.id.iv_policy_agree;
      ImageView ivCheck = rootView.findViewById(id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.lin_policy_agree;
      LinearLayout linPolicyAgree = rootView.findViewById(id);
      if (linPolicyAgree == null) {
        break missingId;
      }

      id = R.id.lottie_splash;
      LottieAnimationView lottieSplash = rootView.findViewById(id);
      if (lottieSplash == null) {
        break missingId;
      }

      id = R.id.privacy_protocol_container;
      FrameLayout privacyProtocolContainer = rootView.findViewById(id);
      if (privacyProtocolContainer == null) {
        break missingId;
      }

      id = R.id.splash_login_btn;
      Button splashLoginBtn = rootView.findViewById(id);
      if (splashLoginBtn == null) {
        break missingId;
      }

      id = R.id.splash_logo_iv;
      ImageView splashLogoIv = rootView.findViewById(id);
      if (splashLogoIv == null) {
        break missingId;
      }

      id = R.id.splash_policy;
      TextView splashPolicy = rootView.findViewById(id);
      if (splashPolicy == null) {
        break missingId;
      }

      id = R.id.splash_slogan_top;
      ImageView splashSloganTop = rootView.findViewById(id);
      if (splashSloganTop == null) {
        break missingId;
      }

      id = R.id.splash_version_name;
      TextView splashVersionName = rootView.findViewById(id);
      if (splashVersionName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. Any other root type fails
      // here with ClassCastException, after every lookup has already passed.
      return new ActivityNewSplashBinding((ConstraintLayout) rootView, ivCheck, linPolicyAgree,
          lottieSplash, privacyProtocolContainer, splashLoginBtn, splashLogoIv, splashPolicy,
          splashSloganTop, splashVersionName);
    }
    // getResourceName turns the int id into a package:id/entry name, for example one ending in
    // id/lottie_splash. It throws instead if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
