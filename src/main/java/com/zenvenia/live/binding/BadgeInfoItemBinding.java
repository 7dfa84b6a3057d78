/*
 * Binds the item_badge_info_view layout, pairing an ImageView and a TextView found under a
 * RelativeLayout root. inflate creates the tree and hands it to bind. bind checks both IDs in
 * order and throws NullPointerException naming the first one it cannot find.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

public final class BadgeInfoItemBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView itemInfoLeft;

  public final TextView itemInfoRight;

  private BadgeInfoItemBinding(RelativeLayout rootView, ImageView itemInfoLeft,
      TextView itemInfoRight) {
    this.rootView = rootView;
    this.itemInfoLeft = itemInfoLeft;
    this.itemInfoRight = itemInfoRight;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static BadgeInfoItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // When attachToParent is true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.item_badge_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BadgeInfoItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.item_info_left;
      // findViewById is generic here, so a view with this ID that is not an ImageView fails with
      // ClassCastException at the assignment rather than taking the missing-ID path.
      ImageView itemInfoLeft = rootView.findViewById(id);
      if (itemInfoLeft == null) {
        break missingId;
      }

      id = R.id.item_info_right;
      TextView itemInfoRight = rootView.findViewById(id);
      if (itemInfoRight == null) {
        break missingId;
      }

      // The cast requires the root of the given view to be a RelativeLayout.
      return new BadgeInfoItemBinding((RelativeLayout) rootView, itemInfoLeft, itemInfoRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
