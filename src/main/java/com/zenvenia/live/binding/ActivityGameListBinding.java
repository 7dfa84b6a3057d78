/*
 * Holds typed references to the views of the activity_game_list layout, so callers use fields
 * instead of repeated findViewById calls. Both inflate overloads end in bind. bind looks up seven
 * required child views in a fixed order and either builds the binding or throws, naming the first
 * id it did not find. The root must be a RelativeLayout, because bind casts it to that type and
 * getRoot returns it. All view fields are final and set once, so a binding stays tied to the one
 * view tree it was built from.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.airbnb.lottie.LottieAnimationView;
import com.zenvenia.live.widget.PageRetryView;
import com.ixnobex.baselibrary.widget.shape.ShapeTextView;

public final class ActivityGameListBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it with its concrete
   * RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LottieAnimationView bgAnimation;

  @NonNull
  public final RecyclerView contentList;

  @NonNull
  public final TextView noneText;

  @NonNull
  public final PageRetryView pageRetry;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ShapeTextView filterText;

  private ActivityGameListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backButton,
      @NonNull LottieAnimationView bgAnimation, @NonNull RecyclerView contentList,
      @NonNull TextView noneText, @NonNull PageRetryView pageRetry, @NonNull TextView titleText,
      @NonNull ShapeTextView filterText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bgAnimation = bgAnimation;
    this.contentList = contentList;
    this.noneText = noneText;
    this.pageRetry = pageRetry;
    this.titleText = titleText;
    this.filterText = filterText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with a null parent and no attach, so layout params from the root element of
   * the XML are not applied.
   */
  @NonNull
  public static ActivityGameListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. The false flag
    // stops the inflater from attaching, which keeps root as the inflated layout rather than the
    // parent, and that is the view bind needs.
    View root = inflater.inflate(R.layout.activity_game_list, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGameListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.game_list_back_btn;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.game_list_bg_iv;
      LottieAnimationView bgAnimation = rootView.findViewById(id);
      if (bgAnimation == null) {
        break missingId;
      }

      id = R.id.game_list_content_rv;
      RecyclerView contentList = rootView.findViewById(id);
      if (contentList == null) {
        break missingId;
      }

      id = R.id.game_list_none_tv;
      TextView noneText = rootView.findViewById(id);
      if (noneText == null) {
        break missingId;
      }

      id = R.id.game_page_retry;
      PageRetryView pageRetry = rootView.findViewById(id);
      if (pageRetry == null) {
        break missingId;
      }

      id = R.id.game_title_tv;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_game_filter;
      ShapeTextView filterText = rootView.findViewById(id);
      if (filterText == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ActivityGameListBinding((RelativeLayout) rootView, backButton, bgAnimation,
          contentList, noneText, pageRetry, titleText, filterText);
    }
    // id still holds the last id tried, which is the missing one. For example, if
    // game_list_none_tv is absent, the first three lookups pass and that fourth id's resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
