/*
 * Binds the two views of the item_info_view layout, an ImageView and a TextView, to fields of a
 * binding whose root is a RelativeLayout. Only the three-argument inflate exists here, so callers
 * always pass a parent and choose whether to attach. It inflates the layout, optionally adds the
 * root to the parent, then calls bind. bind looks up both ids and throws naming the first one that
 * is absent.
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
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

/**
 * 信息条
 */
public final class ItemInfoViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemInfoLeft;

  @NonNull
  public final TextView itemInfoRight;

  private ItemInfoViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView itemInfoLeft,
      @NonNull TextView itemInfoRight) {
    this.rootView = rootView;
    this.itemInfoLeft = itemInfoLeft;
    this.itemInfoRight = itemInfoRight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached; parent, when non-null, only shapes its layout params.
    View root = inflater.inflate(R.layout.item_info_view, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInfoViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when that view is missing.
    int id;
    // item_info_left is checked before item_info_right. A null from either jumps past the return
    // to the throw, with id set to that view's id.
    missingId: {
      id = R.id.item_info_left;
      ImageView itemInfoLeft = rootView.findViewById(id);
      if (itemInfoLeft == null) {
        break missingId;
      }

      id = R.id.item_info_right;
      TextView itemInfoRight = rootView.findViewById(id);
      if (itemInfoRight == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ItemInfoViewBinding((RelativeLayout) rootView, itemInfoLeft, itemInfoRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
