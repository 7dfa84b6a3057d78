/*
 * Binds the password screen layout, exposing four child views: a Button, an ImageView, a
 * NewPasswordView and a TextView. Inflation produces a detached root that is attached afterwards
 * only on request. bind then checks the four child ids one by one before building the immutable
 * holder.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.NewPasswordView;

public final class ActivityPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The layout element with this id must be a Button or a subclass, since the lookup assigns it to
   * a Button and throws ClassCastException otherwise.
   */
  @NonNull
  public final Button ivExit;

  @NonNull
  public final ImageView ivForgetPwd;

  @NonNull
  public final NewPasswordView pswView;

  @NonNull
  public final TextView tvForgetPwd;

  private ActivityPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull Button ivExit,
      @NonNull ImageView ivForgetPwd, @NonNull NewPasswordView pswView,
      @NonNull TextView tvForgetPwd) {
    this.rootView = rootView;
    this.ivExit = ivExit;
    this.ivForgetPwd = ivForgetPwd;
    this.pswView = pswView;
    this.tvForgetPwd = tvForgetPwd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the layout root itself; attachment is left to the check
    // below so that bind always receives that root.
    View root = inflater.inflate(R.layout.activity_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    // With all four views present, control returns from inside the block and the throw below is
    // never reached.
    missingId: {
      id = R.id.iv_exit;
      Button ivExit = rootView.findViewById(id);
      if (ivExit == null) {
        break missingId;
      }

      id = R.id.iv_forget_pwd;
      ImageView ivForgetPwd = rootView.findViewById(id);
      if (ivForgetPwd == null) {
        break missingId;
      }

      id = R.id.psw_view;
      NewPasswordView pswView = rootView.findViewById(id);
      if (pswView == null) {
        break missingId;
      }

      id = R.id.tv_forget_pwd;
      TextView tvForgetPwd = rootView.findViewById(id);
      if (tvForgetPwd == null) {
        break missingId;
      }

      return new ActivityPasswordBinding((ConstraintLayout) rootView, ivExit, ivForgetPwd, pswView,
          tvForgetPwd);
    }
    // getResourceName throws Resources.NotFoundException if the id itself is unknown to the
    // resources, in place of this NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
