/*
 * Binds the dialog_common layout, a RelativeLayout root with a message, a title, two dividers and
 * two text buttons. inflate builds the tree, and bind finds seven ids in order. It then builds the
 * binding, or throws and names the first id that did not resolve. The class imports the Material
 * library's R, so an unqualified R refers to that library, and every app resource is written with
 * its full package.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.R;

public final class CommonDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Comes from R.id.content of the Material R class, not from an app id.
   */
  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final View divider;

  @NonNull
  public final View dividerV;

  /**
   * Looked up under left_btn.
   */
  @NonNull
  public final TextView btnNegative;

  /**
   * Looked up under right_btn.
   */
  @NonNull
  public final TextView btnPositive;

  @NonNull
  public final TextView tvTitle;

  private CommonDialogBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvMessage,
      @NonNull LinearLayout topLayout, @NonNull View divider, @NonNull View dividerV,
      @NonNull TextView btnNegative, @NonNull TextView btnPositive, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
    this.divider = divider;
    this.dividerV = dividerV;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is built without parent layout params and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout id is fully qualified because R here is the Material library class.
    View root = inflater.inflate(fendefen.student.app.mobile.R.layout.dialog_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This id comes from the imported Material R, so the message view must carry that id in the
      // layout. It is also checked first, so its name leads the error when several ids are
      // missing.
      id = R.id.content;
      TextView tvMessage = rootView.findViewById(R.id.content);
      if (tvMessage == null) {
        break missingId;
      }

      // dialog_common_top_ll must exist for bind to succeed.
      id = fendefen.student.app.mobile.R.id.dialog_common_top_ll;
      LinearLayout topLayout = rootView.findViewById(fendefen.student.app.mobile.R.id.dialog_common_top_ll);
      if (topLayout == null) {
        break missingId;
      }

      id = fendefen.student.app.mobile.R.id.divider;
      View divider = rootView.findViewById(fendefen.student.app.mobile.R.id.divider);
      if (divider == null) {
        break missingId;
      }

      id = fendefen.student.app.mobile.R.id.divider_v;
      View dividerV = rootView.findViewById(fendefen.student.app.mobile.R.id.divider_v);
      if (dividerV == null) {
        break missingId;
      }

      id = fendefen.student.app.mobile.R.id.left_btn;
      TextView btnNegative = rootView.findViewById(fendefen.student.app.mobile.R.id.left_btn);
      if (btnNegative == null) {
        break missingId;
      }

      id = fendefen.student.app.mobile.R.id.right_btn;
      TextView btnPositive = rootView.findViewById(fendefen.student.app.mobile.R.id.right_btn);
      if (btnPositive == null) {
        break missingId;
      }

      id = fendefen.student.app.mobile.R.id.title;
      TextView tvTitle = rootView.findViewById(fendefen.student.app.mobile.R.id.title);
      if (tvTitle == null) {
        break missingId;
      }

      return new CommonDialogBinding((RelativeLayout) rootView, tvMessage, topLayout, divider,
          dividerV, btnNegative, btnPositive, tvTitle);
    }
    // getResourceName reports the package of whichever R the failing id came from.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
