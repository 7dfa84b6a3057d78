/*
 * Wraps the view_blue_light_filter layout. inflate creates the tree without attaching it and
 * passes the root to bind, which finds four children by ID and hands them with the root to the
 * private constructor. bind throws before construction if any child is absent, so every public
 * field is non-null.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

public final class BlueLightFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any widget class placed at view_blue_light_filter satisfies its
   * lookup.
   */
  @NonNull
  public final View blueLightFilter;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final TextView blueLightFilterContent;

  @NonNull
  public final TextView blueLightFilterTitle;

  private BlueLightFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull View blueLightFilter, @NonNull ImageView closeIv,
      @NonNull TextView blueLightFilterContent, @NonNull TextView blueLightFilterTitle) {
    this.rootView = rootView;
    this.blueLightFilter = blueLightFilter;
    this.closeIv = closeIv;
    this.blueLightFilterContent = blueLightFilterContent;
    this.blueLightFilterTitle = blueLightFilterTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlueLightFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, so it returns the layout root, not parent; parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.view_blue_light_filter, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlueLightFilterBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its resource name.
    int id;
    missingId: {
      // Order is alphabetical by ID name, which decides which missing view is reported when
      // several are absent.
      id = R.id.view_blue_light_filter;
      View blueLightFilter = rootView.findViewById(id);
      if (blueLightFilter == null) {
        break missingId;
      }

      id = R.id.view_blue_light_filter_close;
      ImageView closeIv = rootView.findViewById(id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.view_blue_light_filter_content;
      TextView blueLightFilterContent = rootView.findViewById(id);
      if (blueLightFilterContent == null) {
        break missingId;
      }

      id = R.id.view_blue_light_filter_title;
      TextView blueLightFilterTitle = rootView.findViewById(id);
      if (blueLightFilterTitle == null) {
        break missingId;
      }

      // Casting requires the inflated root to be a ConstraintLayout, otherwise ClassCastException.
      return new BlueLightFilterBinding((ConstraintLayout) rootView, blueLightFilter, closeIv,
          blueLightFilterContent, blueLightFilterTitle);
    }
    // Example: without view_blue_light_filter_close, id equals that ID here and the exception
    // message ends in a name of the form <package>:id/view_blue_light_filter_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
