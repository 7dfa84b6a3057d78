/*
 * Binds the layout_watch_video layout, a ConstraintLayout holding a player view, a play ImageView,
 * a SeekBar, current and total time TextViews, two ShapeTextViews, a LoadExceptionView and a
 * LinearLayout. inflate creates the tree without letting the inflater attach it. bind resolves
 * nine ids in order and stores each found view in a matching final field. If any id is missing,
 * bind throws and names it, and no binding is created.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.LiMiPlayerView;
import com.zenvenia.live.widget.LoadExceptionView;
import com.ixnobex.baselibrary.widget.shape.ShapeTextView;

public final class VodPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final LinearLayout llWatchVideo;

  /**
   * Bound to load_vod.
   */
  @NonNull
  public final LoadExceptionView loadExceptionView;

  /**
   * Bound to seekbar_vod.
   */
  @NonNull
  public final SeekBar seekBar;

  /**
   * Bound to tv_remake.
   */
  @NonNull
  public final ShapeTextView tvRemake;

  /**
   * Bound to tv_submit.
   */
  @NonNull
  public final ShapeTextView tvSubmit;

  /**
   * Bound to tv_vod_current.
   */
  @NonNull
  public final TextView tvCurrentTime;

  /**
   * Bound to tv_vod_total.
   */
  @NonNull
  public final TextView tvTotalTime;

  /**
   * Bound to vod_player_view.
   */
  @NonNull
  public final LiMiPlayerView vodPlayerView;

  private VodPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivPlay,
      @NonNull LinearLayout llWatchVideo, @NonNull LoadExceptionView loadExceptionView,
      @NonNull SeekBar seekBar, @NonNull ShapeTextView tvRemake, @NonNull ShapeTextView tvSubmit,
      @NonNull TextView tvCurrentTime, @NonNull TextView tvTotalTime,
      @NonNull LiMiPlayerView vodPlayerView) {
    this.rootView = rootView;
    this.ivPlay = ivPlay;
    this.llWatchVideo = llWatchVideo;
    this.loadExceptionView = loadExceptionView;
    this.seekBar = seekBar;
    this.tvRemake = tvRemake;
    this.tvSubmit = tvSubmit;
    this.tvCurrentTime = tvCurrentTime;
    this.tvTotalTime = tvTotalTime;
    this.vodPlayerView = vodPlayerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VodPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params. The manual addView below is what attaches the view, and
    // it requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_watch_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VodPlayerBinding bind(@NonNull View rootView) {
    int id;
    // Nine lookups run in order, and the first null exits the block with id set to that lookup.
    // For example, a layout without seekbar_vod passes three lookups and reports seekbar_vod.
    missingId: {
      id = R.id.iv_play;
      ImageView ivPlay = rootView.findViewById(R.id.iv_play);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.ll_watch_video;
      LinearLayout llWatchVideo = rootView.findViewById(R.id.ll_watch_video);
      if (llWatchVideo == null) {
        break missingId;
      }

      id = R.id.load_vod;
      LoadExceptionView loadExceptionView = rootView.findViewById(R.id.load_vod);
      if (loadExceptionView == null) {
        break missingId;
      }

      id = R.id.seekbar_vod;
      SeekBar seekBar = rootView.findViewById(R.id.seekbar_vod);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_remake;
      // The assignment casts to ShapeTextView, so a view of an unrelated class under tv_remake
      // throws ClassCastException.
      ShapeTextView tvRemake = rootView.findViewById(R.id.tv_remake);
      if (tvRemake == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      ShapeTextView tvSubmit = rootView.findViewById(R.id.tv_submit);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_vod_current;
      TextView tvCurrentTime = rootView.findViewById(R.id.tv_vod_current);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_vod_total;
      TextView tvTotalTime = rootView.findViewById(R.id.tv_vod_total);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.vod_player_view;
      LiMiPlayerView vodPlayerView = rootView.findViewById(R.id.vod_player_view);
      if (vodPlayerView == null) {
        break missingId;
      }

      // The root is cast only after every child is found.
      return new VodPlayerBinding((ConstraintLayout) rootView, ivPlay, llWatchVideo, loadExceptionView,
          seekBar, tvRemake, tvSubmit, tvCurrentTime, tvTotalTime, vodPlayerView);
    }
    // Converts the integer id to its package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
