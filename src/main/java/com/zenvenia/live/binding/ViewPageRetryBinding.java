/*
 * Binds a retry page layout: a LinearLayout root holding a text view used as the retry button and
 * an info text view. The inflate method passes the new root to bind, which finds both IDs and
 * throws naming the first missing one.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

public final class ViewPageRetryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView retryButton;

  @NonNull
  public final TextView retryInfo;

  private ViewPageRetryBinding(@NonNull LinearLayout rootView, @NonNull TextView retryButton,
      @NonNull TextView retryInfo) {
    this.rootView = rootView;
    this.retryButton = retryButton;
    this.retryInfo = retryInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPageRetryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the layout root, which bind needs; attachToParent then adds it
    // to parent, which must not be null.
    View root = inflater.inflate(R.layout.view_page_retry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPageRetryBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing view to report its ID.
    int id;
    missingId: {
      // Checked first, so if both views are absent the error names page_retry_btn.
      id = R.id.page_retry_btn;
      TextView retryButton = rootView.findViewById(id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.page_retry_info_tv;
      TextView retryInfo = rootView.findViewById(id);
      if (retryInfo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ViewPageRetryBinding((LinearLayout) rootView, retryButton, retryInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
