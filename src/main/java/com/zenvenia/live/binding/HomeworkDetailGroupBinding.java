/*
 * Inflates R.layout.view_homework_detail_group and binds six views under its LinearLayout root:
 * two RecyclerViews, two text views, an image view and a nested LinearLayout. inflate creates the
 * tree and passes its root to bind. bind looks up each id in a fixed order and either builds an
 * instance holding every view as a public final field or throws, naming the first id it could not
 * find. The fields are set once in the private constructor.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

public final class HomeworkDetailGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView audioList;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout commentsLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView selectList;

  private HomeworkDetailGroupBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView audioList, @NonNull TextView contentText, @NonNull ImageView imageView,
      @NonNull LinearLayout commentsLayout, @NonNull TextView titleText,
      @NonNull RecyclerView selectList) {
    this.rootView = rootView;
    this.audioList = audioList;
    this.contentText = contentText;
    this.imageView = imageView;
    this.commentsLayout = commentsLayout;
    this.titleText = titleText;
    this.selectList = selectList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeworkDetailGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root here; the false flag leaves attaching to the
    // explicit check that follows.
    View root = inflater.inflate(R.layout.view_homework_detail_group, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a tree missing an id is already in the parent when the
    // exception is thrown.
    return bind(root);
  }

  @NonNull
  public static HomeworkDetailGroupBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported below.
    int id;
    // Checks run audio list, content text, image, comments layout, title, then select list. A
    // missing comments layout, for instance, leaves id at homework_detail_comments_ll and skips
    // the remaining checks.
    missingId: {
      id = R.id.homework_detail_comments_audio_rv;
      RecyclerView audioList = rootView.findViewById(id);
      if (audioList == null) {
        break missingId;
      }

      id = R.id.homework_detail_comments_content_tv;
      TextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.homework_detail_comments_image_iv;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.homework_detail_comments_ll;
      LinearLayout commentsLayout = rootView.findViewById(id);
      if (commentsLayout == null) {
        break missingId;
      }

      id = R.id.homework_detail_comments_title_tv;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.homework_detail_select_rv;
      RecyclerView selectList = rootView.findViewById(id);
      if (selectList == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all six lookups pass, so a root of another
      // type surfaces as ClassCastException, not as a missing-view error.
      return new HomeworkDetailGroupBinding((LinearLayout) rootView, audioList, contentText,
          imageView, commentsLayout, titleText, selectList);
    }
    // The message uses the full resource name of the id left by the break, resolved through the
    // root view's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
