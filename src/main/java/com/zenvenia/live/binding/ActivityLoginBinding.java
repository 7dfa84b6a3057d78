/*
 * Wraps the views of the activity_new_password layout in typed fields. inflate builds the view
 * tree, and bind looks up each required child by id and passes them all to the private constructor
 * in one step. The root must be a RelativeLayout, because bind casts it. Every child id must
 * resolve, or bind throws before any binding object exists. After that, callers read the views
 * through the public final fields and nothing is looked up again.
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
 * Binding for activity_new_password, with a RelativeLayout root. layoutRoot and getRoot return the
 * same instance.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnGetVerifyCode;

  @NonNull
  public final Button ivExit;

  /**
   * Found under id login_et, so the field name does not follow the id.
   */
  @NonNull
  public final ClearEditText etPhone;

  @NonNull
  public final Button loginNextBtn;

  @NonNull
  public final RelativeLayout layoutRoot;

  /**
   * Found under id verify_code_et.
   */
  @NonNull
  public final ClearVerifyCodeEditText etVerifyCode;

  /**
   * Found under id verify_code_title_tv.
   */
  @NonNull
  public final TextView tvTitle;

  /**
   * Found under id view_content.
   */
  @NonNull
  public final LinearLayout layoutContent;

  private ActivityLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnGetVerifyCode, @NonNull Button ivExit,
      @NonNull ClearEditText etPhone, @NonNull Button loginNextBtn,
      @NonNull RelativeLayout layoutRoot, @NonNull ClearVerifyCodeEditText etVerifyCode,
      @NonNull TextView tvTitle, @NonNull LinearLayout layoutContent) {
    this.rootView = rootView;
    this.btnGetVerifyCode = btnGetVerifyCode;
    this.ivExit = ivExit;
    this.etPhone = etPhone;
    this.loginNextBtn = loginNextBtn;
    this.layoutRoot = layoutRoot;
    this.etVerifyCode = etVerifyCode;
    this.tvTitle = tvTitle;
    this.layoutContent = layoutContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is built without layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build fitting layout params. It never attaches
    // here, because with attachToRoot true the inflater would return parent instead of the layout
    // root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.activity_new_password, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after attaching, so a missing id throws with the view already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Always holds the last id searched. layoutRoot never changes it, because it needs no lookup.
    int id;
    // Each lookup sets id first and breaks out of this block on null. Falling out lands on the
    // throw below, which reports whichever id failed; only a full pass reaches the return.
    missingId: {
      id = R.id.btn_get_verify_code;
      // findViewById also matches rootView itself and casts to the variable's type at assignment.
      // A view of another class under this id throws ClassCastException instead of returning null.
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
      ClearEditText etPhone = rootView.findViewById(R.id.login_et);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.login_next_btn;
      Button loginNextBtn = rootView.findViewById(R.id.login_next_btn);
      if (loginNextBtn == null) {
        break missingId;
      }

      // A cast, not a lookup, so it throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout layoutRoot = (RelativeLayout) rootView;

      id = R.id.verify_code_et;
      ClearVerifyCodeEditText etVerifyCode = rootView.findViewById(R.id.verify_code_et);
      if (etVerifyCode == null) {
        break missingId;
      }

      id = R.id.verify_code_title_tv;
      TextView tvTitle = rootView.findViewById(R.id.verify_code_title_tv);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_content;
      LinearLayout layoutContent = rootView.findViewById(R.id.view_content);
      if (layoutContent == null) {
        break missingId;
      }

      return new ActivityLoginBinding((RelativeLayout) rootView, btnGetVerifyCode, ivExit, etPhone,
          loginNextBtn, layoutRoot, etVerifyCode, tvTitle, layoutContent);
    }
    // getResourceName gives the package-qualified name in the form package:id/entry, so the
    // message names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is an error, never a null field, and no binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
