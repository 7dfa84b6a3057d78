/*
 * Inflates R.layout.view_home_guide and checks that seven views with fixed ids exist under its
 * ConstraintLayout root: two buttons, two icons, two texts and a background view. inflate builds
 * the tree and hands its root to bind. bind walks the ids in order and throws, naming the first id
 * it cannot find. Otherwise it casts the root and builds an instance whose public fields are the
 * two buttons.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.HomeGuideBgView;

public final class HomeGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button guide3Button;

  @NonNull
  public final Button guide4Button;

  private HomeGuideBinding(@NonNull ConstraintLayout rootView, @NonNull Button guide3Button,
      @NonNull ImageView guide3Icon, @NonNull TextView guide3Text,
      @NonNull Button guide4Button, @NonNull ImageView guide4Icon,
      @NonNull TextView guide4Text, @NonNull HomeGuideBgView homeGuideBg) {
    this.rootView = rootView;
    this.guide3Button = guide3Button;
    this.guide4Button = guide4Button;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params for the root; the false
    // flag keeps inflation from attaching, which is left to the check below.
    View root = inflater.inflate(R.layout.view_home_guide, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id throws while the root is already added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static HomeGuideBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported below.
    int id;
    // Order of checks: guide3 button, icon and text, then guide4 button, icon and text, then the
    // background view. A break from any of them skips the constructor.
    missingId: {
      id = R.id.home_guide3_btn;
      Button guide3Button = rootView.findViewById(id);
      if (guide3Button == null) {
        break missingId;
      }

      id = R.id.home_guide3_iv;
      ImageView guide3Icon = rootView.findViewById(id);
      if (guide3Icon == null) {
        break missingId;
      }

      id = R.id.home_guide3_tv;
      TextView guide3Text = rootView.findViewById(id);
      if (guide3Text == null) {
        break missingId;
      }

      id = R.id.home_guide4_btn;
      Button guide4Button = rootView.findViewById(id);
      if (guide4Button == null) {
        break missingId;
      }

      id = R.id.home_guide4_iv;
      ImageView guide4Icon = rootView.findViewById(id);
      if (guide4Icon == null) {
        break missingId;
      }

      id = R.id.home_guide4_tv;
      TextView guide4Text = rootView.findViewById(id);
      if (guide4Text == null) {
        break missingId;
      }

      id = R.id.home_guide_bg;
      HomeGuideBgView homeGuideBg = rootView.findViewById(id);
      if (homeGuideBg == null) {
        break missingId;
      }

      // The ConstraintLayout cast is reached only once all seven ids have been found.
      return new HomeGuideBinding((ConstraintLayout) rootView, guide3Button, guide3Icon,
          guide3Text, guide4Button, guide4Icon, guide4Text, homeGuideBg);
    }
    // id still holds the lookup that returned null; for example, home_guide4_iv when the guide4
    // icon is absent, even if home_guide_bg is absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
