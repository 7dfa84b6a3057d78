/*
 * Binds the item_answer_result_view layout to typed fields. inflate builds the view tree and
 * passes it to bind, which looks up an ImageView and a GapFillView by ID and wraps them together
 * with the LinearLayout root. A caller gets either a binding whose views are all present or an
 * exception naming the first missing ID.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.GapFillView;

public final class AnswerResultItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView ivAnswerResult;

  public final GapFillView tvAnswerResult;

  private AnswerResultItemBinding(LinearLayout rootView, ImageView ivAnswerResult,
      GapFillView tvAnswerResult) {
    this.rootView = rootView;
    this.ivAnswerResult = ivAnswerResult;
    this.tvAnswerResult = tvAnswerResult;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AnswerResultItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout parameters. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_answer_result_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AnswerResultItemBinding bind(View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so breaking out leaves id naming the view
    // that failed. For example, if tv_answer_result is absent, id holds R.id.tv_answer_result.
    missingId: {
      id = R.id.iv_answer_result;
      ImageView ivAnswerResult = rootView.findViewById(id);
      if (ivAnswerResult == null) {
        break missingId;
      }

      id = R.id.tv_answer_result;
      GapFillView tvAnswerResult = rootView.findViewById(id);
      if (tvAnswerResult == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the passed view is not a LinearLayout.
      return new AnswerResultItemBinding((LinearLayout) rootView, ivAnswerResult, tvAnswerResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
