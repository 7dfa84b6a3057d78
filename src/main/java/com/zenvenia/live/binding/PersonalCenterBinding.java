/*
 * Wraps the personal center screen layout: inflate builds activity_personalcenter, and bind
 * resolves fifteen descendant views by id, in a fixed order, before constructing the binding. Any
 * view that cannot be found aborts bind with a NullPointerException naming it, so a returned
 * binding never holds a null field. Twelve of the views are exposed as public fields. imageView,
 * ll_coin_badge and textView are required by bind but kept in no field.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.HeadCircleImageView;
import com.zenvenia.live.widget.ItemInfoView;

public final class PersonalCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button exitButton;

  @NonNull
  public final HeadCircleImageView ivAvatar;

  @NonNull
  public final ImageView backImage;

  /**
   * Found under R.id.iv_badge. The lookup assigns it to an ItemInfoView, so the layout element
   * with that id must be that type or the assignment throws ClassCastException.
   */
  @NonNull
  public final ItemInfoView badgeView;

  /**
   * Found under R.id.iv_coin and, like badgeView, must be an ItemInfoView in the layout.
   */
  @NonNull
  public final ItemInfoView coinView;

  @NonNull
  public final ImageView ivTire;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final TextView usernameText;

  @NonNull
  public final View leftView;

  @NonNull
  public final View rightView;

  /**
   * Bound from view_rv_fading_edge and typed as a plain View, so any view class satisfies the
   * lookup.
   */
  @NonNull
  public final View fadingEdgeView;

  /**
   * imageView, coinBadgeLayout and textView are accepted but not stored, so callers cannot reach
   * them through this binding.
   */
  private PersonalCenterBinding(@NonNull ConstraintLayout rootView, @NonNull Button exitButton,
      @NonNull ImageView imageView, @NonNull HeadCircleImageView ivAvatar,
      @NonNull ImageView backImage, @NonNull ItemInfoView badgeView,
      @NonNull ItemInfoView coinView, @NonNull ImageView ivTire,
      @NonNull LinearLayout coinBadgeLayout, @NonNull RecyclerView recyclerView,
      @NonNull TextView textView, @NonNull TextView nicknameText, @NonNull TextView usernameText,
      @NonNull View leftView, @NonNull View rightView, @NonNull View fadingEdgeView) {
    this.rootView = rootView;
    this.exitButton = exitButton;
    this.ivAvatar = ivAvatar;
    this.backImage = backImage;
    this.badgeView = badgeView;
    this.coinView = coinView;
    this.ivTire = ivTire;
    this.recyclerView = recyclerView;
    this.nicknameText = nicknameText;
    this.usernameText = usernameText;
    this.leftView = leftView;
    this.rightView = rightView;
    this.fadingEdgeView = fadingEdgeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing, so the returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. The explicit addView below does the attaching
    // and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_personalcenter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalCenterBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each step records the id before findViewById, so the error path after this block names the
    // first view found missing. With fifteen ids checked in order, a layout lacking both
    // tv_nickname and view_left reports tv_nickname.
    missingId: {
      id = R.id.bt_exit;
      Button exitButton = rootView.findViewById(id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      HeadCircleImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView backImage = rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.iv_badge;
      ItemInfoView badgeView = rootView.findViewById(id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.iv_coin;
      ItemInfoView coinView = rootView.findViewById(id);
      if (coinView == null) {
        break missingId;
      }

      id = R.id.iv_tire;
      ImageView ivTire = rootView.findViewById(id);
      if (ivTire == null) {
        break missingId;
      }

      id = R.id.ll_coin_badge;
      LinearLayout coinBadgeLayout = rootView.findViewById(id);
      if (coinBadgeLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView nicknameText = rootView.findViewById(id);
      if (nicknameText == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView usernameText = rootView.findViewById(id);
      if (usernameText == null) {
        break missingId;
      }

      id = R.id.view_left;
      View leftView = rootView.findViewById(id);
      if (leftView == null) {
        break missingId;
      }

      id = R.id.view_right;
      View rightView = rootView.findViewById(id);
      if (rightView == null) {
        break missingId;
      }

      id = R.id.view_rv_fading_edge;
      View fadingEdgeView = rootView.findViewById(id);
      if (fadingEdgeView == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout at the top of the layout.
      return new PersonalCenterBinding((ConstraintLayout) rootView, exitButton, imageView,
          ivAvatar, backImage, badgeView, coinView, ivTire, coinBadgeLayout, recyclerView,
          textView, nicknameText, usernameText, leftView, rightView, fadingEdgeView);
    }
    // Reached only through a break above, never after a successful return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
