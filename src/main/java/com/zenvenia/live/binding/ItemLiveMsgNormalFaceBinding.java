/*
 * Binds a live message list item layout holding an image view and a name view under a
 * ConstraintLayout root. Only the three-argument inflate exists here. It, and any direct caller of
 * bind, gets a binding only when both IDs resolve.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.BarrageNameView;

public final class ItemLiveMsgNormalFaceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView face;

  @NonNull
  public final BarrageNameView faceName;

  private ItemLiveMsgNormalFaceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView face,
      @NonNull BarrageNameView faceName) {
    this.rootView = rootView;
    this.face = face;
    this.faceName = faceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveMsgNormalFaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets a non-null parent supply layout params without adding
    // the view, so the returned view is the item root that bind expects.
    View root = inflater.inflate(R.layout.item_live_msg_normal_face, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveMsgNormalFaceBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing view to report its ID.
    int id;
    // The image is checked before the name, so if both are absent the error names the image ID.
    missingId: {
      id = R.id.item_live_msg_normal_face_iv;
      ImageView face = rootView.findViewById(id);
      if (face == null) {
        break missingId;
      }

      id = R.id.item_live_msg_normal_face_name;
      BarrageNameView faceName = rootView.findViewById(id);
      if (faceName == null) {
        break missingId;
      }

      // The cast requires the item root to be a ConstraintLayout.
      return new ItemLiveMsgNormalFaceBinding((ConstraintLayout) rootView, face, faceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
