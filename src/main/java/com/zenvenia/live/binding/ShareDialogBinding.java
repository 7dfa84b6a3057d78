/*
 * Binds the views of the dialog_share layout to typed fields: a cancel Button, a ShareLayout, two
 * TextViews and a divider View. Both inflate overloads inflate the layout and delegate to bind.
 * bind requires six ids in a fixed order and returns a binding only when every lookup succeeds.
 * Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.ShareLayout;

public final class ShareDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btShareCancel;

  @NonNull
  public final ShareLayout ivShare;

  @NonNull
  public final TextView tvShareTimeLine;

  @NonNull
  public final TextView tvShareWechat;

  /**
   * Typed as plain View, so whatever view class carries view_line is accepted without a cast
   * failure.
   */
  @NonNull
  public final View viewLine;

  private ShareDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button btShareCancel,
      @NonNull ShareLayout ivShare, @NonNull LinearLayout llTop,
      @NonNull TextView tvShareTimeLine, @NonNull TextView tvShareWechat, @NonNull View viewLine) {
    this.rootView = rootView;
    this.btShareCancel = btShareCancel;
    this.ivShare = ivShare;
    this.tvShareTimeLine = tvShareTimeLine;
    this.tvShareWechat = tvShareWechat;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment: the root's layout_ attributes get no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes layout params; attachment is done by the explicit addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareDialogBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups stop at the first null, so with bt_share_cancel and view_line both missing the
      // message names bt_share_cancel.
      id = R.id.bt_share_cancel;
      Button btShareCancel = rootView.findViewById(id);
      if (btShareCancel == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ShareLayout ivShare = rootView.findViewById(id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = rootView.findViewById(id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.tv_share_time_line;
      TextView tvShareTimeLine = rootView.findViewById(id);
      if (tvShareTimeLine == null) {
        break missingId;
      }

      id = R.id.tv_share_wechat;
      TextView tvShareWechat = rootView.findViewById(id);
      if (tvShareWechat == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only after all six ids resolved; the root cast to ConstraintLayout can still throw
      // ClassCastException here.
      return new ShareDialogBinding((ConstraintLayout) rootView, btShareCancel, ivShare, llTop,
          tvShareTimeLine, tvShareWechat, viewLine);
    }
    // id still holds the failing lookup's id, expanded by getResourceName into its full
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
