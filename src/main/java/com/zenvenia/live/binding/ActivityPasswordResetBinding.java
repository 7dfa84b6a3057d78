/*
 * Binds the password reset layout: inflate loads it and bind resolves five child views by ID, in a
 * fixed order, before building the binding. The close button, the input field and the next button
 * are exposed as fields. The verify-code title and the content container must also be present for
 * bind to succeed, though the binding exposes no field for them.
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

import com.zenvenia.live.widget.ClearVerifyCodeEditText;

public final class ActivityPasswordResetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final ClearVerifyCodeEditText loginInput;

  @NonNull
  public final Button nextButton;

  private ActivityPasswordResetBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button closeButton, @NonNull ClearVerifyCodeEditText loginInput,
      @NonNull Button nextButton, @NonNull TextView verifyCodeTitle,
      @NonNull LinearLayout viewContent) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.loginInput = loginInput;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordResetBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_password_reset, parent, false);
    // A true attachToParent with a null parent ends in a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordResetBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing view to report its ID.
    int id;
    // Each failed lookup breaks here with id still set to the view just searched. The error
    // therefore names the first absent view in the order close, input, next, title, content.
    missingId: {
      id = R.id.iv_exit;
      Button closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.login_et;
      ClearVerifyCodeEditText loginInput = rootView.findViewById(id);
      if (loginInput == null) {
        break missingId;
      }

      id = R.id.login_next_btn;
      Button nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.verify_code_title_tv;
      TextView verifyCodeTitle = rootView.findViewById(id);
      if (verifyCodeTitle == null) {
        break missingId;
      }

      id = R.id.view_content;
      LinearLayout viewContent = rootView.findViewById(id);
      if (viewContent == null) {
        break missingId;
      }

      return new ActivityPasswordResetBinding((ConstraintLayout) rootView, closeButton, loginInput,
          nextButton, verifyCodeTitle, viewContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown NullPointerException carries the resolved resource name, so a failed login_et
    // lookup produces a message naming that entry.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
