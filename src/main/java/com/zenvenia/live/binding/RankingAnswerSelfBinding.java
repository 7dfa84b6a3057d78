/*
 * Inflates R.layout.fragment_ranking_answer_self and binds nine views under its LinearLayout root:
 * a circular image, a LinearLayout, a RecyclerView, five text views and a ViewStub. inflate
 * creates the tree, attaches it only on request and passes the root to bind. bind looks up each id
 * in a fixed order and throws naming the first one missing; otherwise it casts the root and stores
 * every view in a public final field. The instance holds only these references and no other state.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.CircleImageView;

public final class RankingAnswerSelfBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final LinearLayout rankLayout;

  @NonNull
  public final RecyclerView selfList;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView rankingText;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView wrongText;

  /**
   * A ViewStub removes itself from its parent when inflated and can be inflated only once, so
   * after that this field points at a detached stub, not at the content shown.
   */
  @NonNull
  public final ViewStub emptyStub;

  private RankingAnswerSelfBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView avatarImage, @NonNull LinearLayout rankLayout,
      @NonNull RecyclerView selfList, @NonNull TextView nameText, @NonNull TextView rankingText,
      @NonNull TextView rightText, @NonNull TextView titleText, @NonNull TextView wrongText,
      @NonNull ViewStub emptyStub) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.rankLayout = rankLayout;
    this.selfList = selfList;
    this.nameText = nameText;
    this.rankingText = rankingText;
    this.rightText = rightText;
    this.titleText = titleText;
    this.wrongText = wrongText;
    this.emptyStub = emptyStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RankingAnswerSelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; the false flag defers attaching to the check below.
    View root = inflater.inflate(R.layout.fragment_ranking_answer_self, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id is reported with the root already in the parent.
    return bind(root);
  }

  @NonNull
  public static RankingAnswerSelfBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported below.
    int id;
    // Nine checks: head image, rank layout, list, name, ranking, right, title, wrong, then the
    // empty stub. The first null ends the block with id on that view, so tv_self_name is named
    // before tv_self_wrong.
    missingId: {
      id = R.id.iv_self_head;
      CircleImageView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.ll_rank_in_class;
      LinearLayout rankLayout = rootView.findViewById(id);
      if (rankLayout == null) {
        break missingId;
      }

      id = R.id.rv_self;
      RecyclerView selfList = rootView.findViewById(id);
      if (selfList == null) {
        break missingId;
      }

      id = R.id.tv_self_name;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_self_ranking;
      TextView rankingText = rootView.findViewById(id);
      if (rankingText == null) {
        break missingId;
      }

      id = R.id.tv_self_right;
      TextView rightText = rootView.findViewById(id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.tv_self_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_self_wrong;
      TextView wrongText = rootView.findViewById(id);
      if (wrongText == null) {
        break missingId;
      }

      // bind expects the stub still in place; once inflated it is no longer in the tree, so
      // binding the same tree again can fail here.
      id = R.id.vs_self_empty;
      ViewStub emptyStub = rootView.findViewById(id);
      if (emptyStub == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all nine lookups succeed.
      return new RankingAnswerSelfBinding((LinearLayout) rootView, avatarImage, rankLayout,
          selfList, nameText, rankingText, rightText, titleText, wrongText, emptyStub);
    }
    // The message carries the full resource name of the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
