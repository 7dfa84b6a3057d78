package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.ClearEditText;
import com.zenvenia.live.widget.ClearVerifyCodeEditText;

/**
 * Typed references to the views of activity_send_verify_code. contentLayout is the root view
 * itself, so it and getRoot() return the same object.
 */
public final class ActivitySendVerifyCodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView getCodeButton;

  @NonNull
  public final Button exitButton;

  @NonNull
  public final ClearEditText phoneInput;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ClearVerifyCodeEditText codeInput;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final View divider;

  private ActivitySendVerifyCodeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView getCodeButton, @NonNull Button exitButton, @NonNull ClearEditText phoneInput,
      @NonNull Button nextButton, @NonNull RelativeLayout contentLayout,
      @NonNull ClearVerifyCodeEditText codeInput, @NonNull TextView titleText,
      @NonNull LinearLayout contentView, @NonNull View divider, @NonNull LinearLayout linearLayout) {
    this.rootView = rootView;
    this.getCodeButton = getCodeButton;
    this.exitButton = exitButton;
    this.phoneInput = phoneInput;
    this.nextButton = nextButton;
    this.contentLayout = contentLayout;
    this.codeInput = codeInput;
    this.titleText = titleText;
    this.contentView = contentView;
    this.divider = divider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySendVerifyCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySendVerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflated root, not the parent, comes back for bind. Parent is
    // still passed so the root's layout attributes apply.
    View root = inflater.inflate(R.layout.activity_send_verify_code, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySendVerifyCodeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in the order below and stop at the first null. The exception names only that one
    // id, even if later views are also missing.
    missingId: {
      id = R.id.btn_get_verify_code;
      TextView getCodeButton = rootView.findViewById(id);
      if (getCodeButton == null) {
        break missingId;
      }

      id = R.id.iv_exit;
      Button exitButton = rootView.findViewById(id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.login_et;
      ClearEditText phoneInput = rootView.findViewById(id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.login_next_btn;
      Button nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so it can never be reported missing. The cast
      // throws ClassCastException for another root type, once the four lookups above have passed.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.verify_code_et;
      ClearVerifyCodeEditText codeInput = rootView.findViewById(id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.verify_code_title_tv;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_content;
      LinearLayout contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.view_line;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // bind fails without view_linearLayout, although the binding exposes no field for it.
      id = R.id.view_linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      return new ActivitySendVerifyCodeBinding((RelativeLayout) rootView, getCodeButton, exitButton,
          phoneInput, nextButton, contentLayout, codeInput, titleText, contentView, divider,
          linearLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
