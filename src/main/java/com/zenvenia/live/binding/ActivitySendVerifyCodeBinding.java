/*
 * Gives the verification code screen typed access to its input fields, buttons, title and layout
 * containers. inflate produces the view tree and hands its root to bind. bind checks nine child
 * ids one at a time and throws with the resource name of the first one that is absent. The root
 * has to be a RelativeLayout, since bind casts it twice: once for the public rootLayout field and
 * once for the private root that getRoot returns.
 */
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
 * Typed references to the views of activity_send_verify_code. rootLayout is the root view
 * itself, so it and getRoot() return the same object.
 */
public final class ActivitySendVerifyCodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnGetVerifyCode;

  @NonNull
  public final Button ivExit;

  @NonNull
  public final ClearEditText etPhone;

  @NonNull
  public final Button loginNextBtn;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ClearVerifyCodeEditText etVerifyCode;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout llInput;

  private ActivitySendVerifyCodeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnGetVerifyCode, @NonNull Button ivExit, @NonNull ClearEditText etPhone,
      @NonNull Button loginNextBtn, @NonNull RelativeLayout rootLayout,
      @NonNull ClearVerifyCodeEditText etVerifyCode, @NonNull TextView tvTitle,
      @NonNull LinearLayout llContent, @NonNull View divider, @NonNull LinearLayout llInput) {
    this.rootView = rootView;
    this.btnGetVerifyCode = btnGetVerifyCode;
    this.ivExit = ivExit;
    this.etPhone = etPhone;
    this.loginNextBtn = loginNextBtn;
    this.rootLayout = rootLayout;
    this.etVerifyCode = etVerifyCode;
    this.tvTitle = tvTitle;
    this.llContent = llContent;
    this.divider = divider;
    this.llInput = llInput;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySendVerifyCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so layout params from the root element of the XML are
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySendVerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping the flag false gives the root proper layout params, yet
    // returns the inflated root itself rather than the parent.
    View root = inflater.inflate(R.layout.activity_send_verify_code, parent, false);
    // When attachToParent is true, parent must not be null, otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySendVerifyCodeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_get_verify_code;
      TextView btnGetVerifyCode = rootView.findViewById(id);
      if (btnGetVerifyCode == null) {
        break missingId;
      }

      id = R.id.iv_exit;
      Button ivExit = rootView.findViewById(id);
      if (ivExit == null) {
        break missingId;
      }

      // The phone field is found through the login_et id, so the lookup depends on that id in the
      // layout, not on the field's name.
      id = R.id.login_et;
      ClearEditText etPhone = rootView.findViewById(id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.login_next_btn;
      Button loginNextBtn = rootView.findViewById(id);
      if (loginNextBtn == null) {
        break missingId;
      }

      // No lookup is needed because the root is this layout. The cast throws ClassCastException
      // for any other root type, and since it runs after the first four lookups, a missing earlier
      // view is reported before a wrong root type.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.verify_code_et;
      ClearVerifyCodeEditText etVerifyCode = rootView.findViewById(id);
      if (etVerifyCode == null) {
        break missingId;
      }

      id = R.id.verify_code_title_tv;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.view_line;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.view_linearLayout;
      LinearLayout llInput = rootView.findViewById(id);
      if (llInput == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The same root goes into both the private root
      // field and rootLayout.
      return new ActivitySendVerifyCodeBinding((RelativeLayout) rootView, btnGetVerifyCode, ivExit,
          etPhone, loginNextBtn, rootLayout, etVerifyCode, tvTitle, llContent, divider,
          llInput);
    }
    // Builds the message from the resource name of whichever id was being looked up when the block
    // broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
