/*
 * Binds the update hint layout: inflate builds update_hint_layout, and bind checks eleven
 * descendant views in a fixed order. bind throws a NullPointerException with the resource name of
 * the first one absent. Eight of them are kept as public fields, among them four ShapeTextView
 * controls and the version and content texts. The head image, the ll_update_content ScrollView and
 * view_bottom are verified but not stored.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.ixnobex.baselibrary.widget.shape.ShapeTextView;

public final class UpdateHintBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShapeTextView cancelButton;

  @NonNull
  public final ShapeTextView forceUpdateButton;

  @NonNull
  public final ShapeTextView sureButton;

  /**
   * Bound from ll_upgrade_bottom. The separate view_bottom, also a LinearLayout, is checked by
   * bind but has no field.
   */
  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView findVersionText;

  @NonNull
  public final ShapeTextView installProblemButton;

  @NonNull
  public final TextView versionText;

  /**
   * headImage, updateContentLayout and viewBottom are accepted but not assigned, so they cannot be
   * reached after construction.
   */
  private UpdateHintBinding(@NonNull RelativeLayout rootView, @NonNull ShapeTextView cancelButton,
      @NonNull ShapeTextView forceUpdateButton, @NonNull ShapeTextView sureButton,
      @NonNull ImageView headImage, @NonNull ScrollView updateContentLayout,
      @NonNull LinearLayout bottomLayout, @NonNull TextView contentText,
      @NonNull TextView findVersionText, @NonNull ShapeTextView installProblemButton,
      @NonNull TextView versionText, @NonNull LinearLayout viewBottom) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.forceUpdateButton = forceUpdateButton;
    this.sureButton = sureButton;
    this.bottomLayout = bottomLayout;
    this.contentText = contentText;
    this.findVersionText = findVersionText;
    this.installProblemButton = installProblemButton;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateHintBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: with no parent, the root carries no parent layout parameters and is not
    // added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters for it, while attachToRoot false
    // leaves attaching to the addView below. That call needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.update_hint_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateHintBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each id is stored before its lookup so the error path can name it. For example, if
    // ll_update_content is missing, the four earlier lookups pass, id holds
    // R.id.ll_update_content, and the six later views are never looked up.
    missingId: {
      id = R.id.btn_cancle;
      ShapeTextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.btn_force_update;
      ShapeTextView forceUpdateButton = rootView.findViewById(id);
      if (forceUpdateButton == null) {
        break missingId;
      }

      id = R.id.btn_sure;
      ShapeTextView sureButton = rootView.findViewById(id);
      if (sureButton == null) {
        break missingId;
      }

      id = R.id.iv_update_head;
      ImageView headImage = rootView.findViewById(id);
      if (headImage == null) {
        break missingId;
      }

      id = R.id.ll_update_content;
      // Assigning the lookup to ScrollView means an element of another class under
      // ll_update_content throws ClassCastException instead of the missing-view error.
      ScrollView updateContentLayout = rootView.findViewById(id);
      if (updateContentLayout == null) {
        break missingId;
      }

      id = R.id.ll_upgrade_bottom;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tv_find_version;
      TextView findVersionText = rootView.findViewById(id);
      if (findVersionText == null) {
        break missingId;
      }

      id = R.id.tv_install_problem;
      ShapeTextView installProblemButton = rootView.findViewById(id);
      if (installProblemButton == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView versionText = rootView.findViewById(id);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      LinearLayout viewBottom = rootView.findViewById(id);
      if (viewBottom == null) {
        break missingId;
      }

      // The RelativeLayout cast ties the binding to a layout whose root is a RelativeLayout.
      return new UpdateHintBinding((RelativeLayout) rootView, cancelButton, forceUpdateButton,
          sureButton, headImage, updateContentLayout, bottomLayout, contentText, findVersionText,
          installProblemButton, versionText, viewBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
