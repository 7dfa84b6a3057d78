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
 * Binding for activity_new_password, with a RelativeLayout root. rootLayout and getRoot return the
 * same instance.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnGetVerifyCode;

  @NonNull
  public final Button ivExit;

  @NonNull
  public final ClearEditText loginEt;

  @NonNull
  public final Button loginNextBtn;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ClearVerifyCodeEditText verifyCodeEt;

  @NonNull
  public final TextView verifyCodeTitleTv;

  @NonNull
  public final LinearLayout viewContent;

  private ActivityLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnGetVerifyCode, @NonNull Button ivExit,
      @NonNull ClearEditText loginEt, @NonNull Button loginNextBtn,
      @NonNull RelativeLayout rootLayout, @NonNull ClearVerifyCodeEditText verifyCodeEt,
      @NonNull TextView verifyCodeTitleTv, @NonNull LinearLayout viewContent) {
    this.rootView = rootView;
    this.btnGetVerifyCode = btnGetVerifyCode;
    this.ivExit = ivExit;
    this.loginEt = loginEt;
    this.loginNextBtn = loginNextBtn;
    this.rootLayout = rootLayout;
    this.verifyCodeEt = verifyCodeEt;
    this.verifyCodeTitleTv = verifyCodeTitleTv;
    this.viewContent = viewContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating without a parent. The root then has no parent-derived layout params
   * until someone adds it.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false, so the inflater returns the layout root, which bind requires. The optional
    // addView attaches it afterwards.
    View root = inflater.inflate(R.layout.activity_new_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Always holds the last id searched. rootLayout never changes it, because it needs no lookup.
    int id;
    missingId: {
      id = R.id.btn_get_verify_code;
      TextView btnGetVerifyCode = rootView.findViewById(R.id.btn_get_verify_code);
      if (btnGetVerifyCode == null) {
        break missingId;
      }

      id = R.id.iv_exit;
      Button ivExit = rootView.findViewById(R.id.iv_exit);
      if (ivExit == null) {
        break missingId;
      }

      id = R.id.login_et;
      ClearEditText loginEt = rootView.findViewById(R.id.login_et);
      if (loginEt == null) {
        break missingId;
      }

      id = R.id.login_next_btn;
      Button loginNextBtn = rootView.findViewById(R.id.login_next_btn);
      if (loginNextBtn == null) {
        break missingId;
      }

      // The root itself, not a lookup, so it can never cause a missing-id error. The cast runs
      // before the remaining lookups, so a wrong root type fails here even if later ids are also
      // absent.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.verify_code_et;
      ClearVerifyCodeEditText verifyCodeEt = rootView.findViewById(R.id.verify_code_et);
      if (verifyCodeEt == null) {
        break missingId;
      }

      id = R.id.verify_code_title_tv;
      TextView verifyCodeTitleTv = rootView.findViewById(R.id.verify_code_title_tv);
      if (verifyCodeTitleTv == null) {
        break missingId;
      }

      id = R.id.view_content;
      LinearLayout viewContent = rootView.findViewById(R.id.view_content);
      if (viewContent == null) {
        break missingId;
      }

      return new ActivityLoginBinding((RelativeLayout) rootView, btnGetVerifyCode, ivExit, loginEt,
          loginNextBtn, rootLayout, verifyCodeEt, verifyCodeTitleTv, viewContent);
    }
    // Reached only by a break from one of the seven lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
