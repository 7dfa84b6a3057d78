/*
 * Binds view_count_down, whose root is a RelativeLayout, to a RollingTextView field and an
 * AppCompatTextView field. inflate inflates the layout, attaches it by hand when asked and passes
 * the root to bind. bind requires three ids, ll_count_down_number among them, to be present, and
 * otherwise throws naming the first missing one.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.ixnobex.baselibrary.view.rollingtextview.RollingTextView;

public final class ViewCountDownBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RollingTextView countDownNumber;

  @NonNull
  public final AppCompatTextView countDownToBig;

  private ViewCountDownBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout countDownNumberLayout,
      @NonNull RollingTextView countDownNumber,
      @NonNull AppCompatTextView countDownToBig) {
    this.rootView = rootView;
    this.countDownNumber = countDownNumber;
    this.countDownToBig = countDownToBig;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCountDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the result as the inflated root. The parent contributes only layout
    // params.
    View root = inflater.inflate(R.layout.view_count_down, parent, false);
    // A true flag with a null parent throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCountDownBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // ll_count_down_number is checked first, so its absence is reported even if the other two ids
    // are also missing.
    missingId: {
      id = R.id.ll_count_down_number;
      RelativeLayout countDownNumberLayout = rootView.findViewById(id);
      if (countDownNumberLayout == null) {
        break missingId;
      }

      id = R.id.rtv_view_count_down;
      RollingTextView countDownNumber = rootView.findViewById(id);
      if (countDownNumber == null) {
        break missingId;
      }

      id = R.id.tv_view_count_down_to_big;
      AppCompatTextView countDownToBig = rootView.findViewById(id);
      if (countDownToBig == null) {
        break missingId;
      }

      // Reached once all three ids resolve. The cast to RelativeLayout throws ClassCastException
      // for any other root type.
      return new ViewCountDownBinding((RelativeLayout) rootView, countDownNumberLayout,
          countDownNumber, countDownToBig);
    }
    // Gives the resource name of the id that failed, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
