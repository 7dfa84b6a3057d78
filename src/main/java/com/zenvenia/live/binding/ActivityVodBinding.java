/*
 * Checks that a layout rooted at a RelativeLayout contains thirty-seven required views and exposes
 * each of them as a public final field. inflate builds the tree and passes it to bind. bind looks
 * the ids up one after another in the root's subtree and, only when every one is found, passes
 * them all by position to the private constructor, which copies them into the fields. The first id
 * that finds no view ends the chain with a NullPointerException carrying that id's resource name,
 * so a binding either holds every view or is never created.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.seekbar.LiMiSeekBar;
import com.zenvenia.live.widget.BlueLightFilterView;
import com.zenvenia.live.widget.LiMiPlayerView;
import com.zenvenia.live.widget.LiveMenuLayout;
import com.zenvenia.live.widget.LoadExceptionView;
import com.zenvenia.live.widget.RouteView;
import com.zenvenia.live.widget.WebQuestionLayout;

public final class ActivityVodBinding implements ViewBinding {
  /**
   * Kept apart from the views below so getRoot can return the root with its RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BlueLightFilterView blueLightFilterView;

  @NonNull
  public final ImageView blueLightSwitchIv;

  @NonNull
  public final ImageView btVodClose;

  @NonNull
  public final ImageView btnVodBack;

  @NonNull
  public final LinearLayout btnVodList;

  @NonNull
  public final LinearLayout btnVodMore;

  @NonNull
  public final LinearLayout btnVodPlay;

  @NonNull
  public final LinearLayout btnVodRoute;

  @NonNull
  public final ImageView ivCloseVod;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final LinearLayout linScreenShot;

  @NonNull
  public final LinearLayout llRoute;

  @NonNull
  public final LinearLayout llSpeed;

  @NonNull
  public final LinearLayout llSpeedList;

  @NonNull
  public final LinearLayout llVod;

  @NonNull
  public final LinearLayout llVodDown;

  @NonNull
  public final LoadExceptionView loadVod;

  @NonNull
  public final RelativeLayout rlVodQuestion;

  @NonNull
  public final RelativeLayout rlVodTop;

  @NonNull
  public final RecyclerView rvSpeed;

  @NonNull
  public final RecyclerView rvVod;

  @NonNull
  public final LiMiSeekBar seekbarVod;

  @NonNull
  public final TextView tvVodCurrent;

  @NonNull
  public final TextView tvVodRoute;

  @NonNull
  public final TextView tvVodSpeed;

  @NonNull
  public final TextView tvVodTitle;

  @NonNull
  public final TextView tvVodTotal;

  @NonNull
  public final RelativeLayout vodFloatMenuBackgroundPlayLl;

  @NonNull
  public final ImageView vodFloatMenuBackgroundPlayRightIv;

  @NonNull
  public final LiveMenuLayout vodFloatMenuBg;

  @NonNull
  public final TextView vodPlayerInfo;

  @NonNull
  public final LiMiPlayerView vodPlayerView;

  @NonNull
  public final View vodQuestionBackground;

  /**
   * A ViewStub removes itself from its parent when it is inflated, so the lookup in bind only
   * succeeds while this stub is still in the tree. After inflation this final field still refers
   * to the detached stub.
   */
  @NonNull
  public final ViewStub vodQuestionView;

  @NonNull
  public final RouteView vodRouteView;

  @NonNull
  public final WebQuestionLayout vodWebQuestionView;

  /**
   * The same ViewStub rule applies here: bind must run before this stub is inflated, or its lookup
   * fails and bind reports this id.
   */
  @NonNull
  public final ViewStub vsAnswerResult;

  /**
   * Arguments arrive in the same order as the lookups in bind. Many of them share a type
   * (ImageView, LinearLayout, TextView), so swapping two in the call in bind would still compile
   * but store the wrong view in a field.
   */
  private ActivityVodBinding(@NonNull RelativeLayout rootView,
      @NonNull BlueLightFilterView blueLightFilterView, @NonNull ImageView blueLightSwitchIv,
      @NonNull ImageView btVodClose, @NonNull ImageView btnVodBack,
      @NonNull LinearLayout btnVodList, @NonNull LinearLayout btnVodMore,
      @NonNull LinearLayout btnVodPlay, @NonNull LinearLayout btnVodRoute,
      @NonNull ImageView ivCloseVod, @NonNull ImageView ivPlay,
      @NonNull LinearLayout linScreenShot, @NonNull LinearLayout llRoute,
      @NonNull LinearLayout llSpeed, @NonNull LinearLayout llSpeedList,
      @NonNull LinearLayout llVod, @NonNull LinearLayout llVodDown,
      @NonNull LoadExceptionView loadVod, @NonNull RelativeLayout rlVodQuestion,
      @NonNull RelativeLayout rlVodTop, @NonNull RecyclerView rvSpeed,
      @NonNull RecyclerView rvVod, @NonNull LiMiSeekBar seekbarVod,
      @NonNull TextView tvVodCurrent, @NonNull TextView tvVodRoute, @NonNull TextView tvVodSpeed,
      @NonNull TextView tvVodTitle, @NonNull TextView tvVodTotal,
      @NonNull RelativeLayout vodFloatMenuBackgroundPlayLl,
      @NonNull ImageView vodFloatMenuBackgroundPlayRightIv,
      @NonNull LiveMenuLayout vodFloatMenuBg, @NonNull TextView vodPlayerInfo,
      @NonNull LiMiPlayerView vodPlayerView, @NonNull View vodQuestionBackground,
      @NonNull ViewStub vodQuestionView, @NonNull RouteView vodRouteView,
      @NonNull WebQuestionLayout vodWebQuestionView, @NonNull ViewStub vsAnswerResult) {
    this.rootView = rootView;
    this.blueLightFilterView = blueLightFilterView;
    this.blueLightSwitchIv = blueLightSwitchIv;
    this.btVodClose = btVodClose;
    this.btnVodBack = btnVodBack;
    this.btnVodList = btnVodList;
    this.btnVodMore = btnVodMore;
    this.btnVodPlay = btnVodPlay;
    this.btnVodRoute = btnVodRoute;
    this.ivCloseVod = ivCloseVod;
    this.ivPlay = ivPlay;
    this.linScreenShot = linScreenShot;
    this.llRoute = llRoute;
    this.llSpeed = llSpeed;
    this.llSpeedList = llSpeedList;
    this.llVod = llVod;
    this.llVodDown = llVodDown;
    this.loadVod = loadVod;
    this.rlVodQuestion = rlVodQuestion;
    this.rlVodTop = rlVodTop;
    this.rvSpeed = rvSpeed;
    this.rvVod = rvVod;
    this.seekbarVod = seekbarVod;
    this.tvVodCurrent = tvVodCurrent;
    this.tvVodRoute = tvVodRoute;
    this.tvVodSpeed = tvVodSpeed;
    this.tvVodTitle = tvVodTitle;
    this.tvVodTotal = tvVodTotal;
    this.vodFloatMenuBackgroundPlayLl = vodFloatMenuBackgroundPlayLl;
    this.vodFloatMenuBackgroundPlayRightIv = vodFloatMenuBackgroundPlayRightIv;
    this.vodFloatMenuBg = vodFloatMenuBg;
    this.vodPlayerInfo = vodPlayerInfo;
    this.vodPlayerView = vodPlayerView;
    this.vodQuestionBackground = vodQuestionBackground;
    this.vodQuestionView = vodQuestionView;
    this.vodRouteView = vodRouteView;
    this.vodWebQuestionView = vodWebQuestionView;
    this.vsAnswerResult = vsAnswerResult;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view that was passed to bind, typed as RelativeLayout so callers need no
    // cast.
    return rootView;
  }

  @NonNull
  public static ActivityVodBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can derive the root's layout
    // params from it without attaching. The addView call below does the attaching, so parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_vod, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVodBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one leaves the block and is reported.
    int id;
    // id is reassigned before every lookup, so when a check breaks out it still holds the id that
    // was not found, and the code after the block turns that id into a name.
    missingId: {
      id = R.id.blue_light_filter_view;
      // The result type comes from the variable, so a view with this id that is not a
      // BlueLightFilterView throws ClassCastException here instead of reaching the missing-view
      // message. The same holds for every typed lookup below.
      BlueLightFilterView blueLightFilterView = rootView.findViewById(id);
      if (blueLightFilterView == null) {
        break missingId;
      }

      id = R.id.blue_light_switch_iv;
      ImageView blueLightSwitchIv = rootView.findViewById(id);
      if (blueLightSwitchIv == null) {
        break missingId;
      }

      id = R.id.bt_vod_close;
      ImageView btVodClose = rootView.findViewById(id);
      if (btVodClose == null) {
        break missingId;
      }

      id = R.id.btn_vod_back;
      ImageView btnVodBack = rootView.findViewById(id);
      if (btnVodBack == null) {
        break missingId;
      }

      // These four ids are bound as LinearLayout, so the layout must keep each of them as a
      // LinearLayout or a subclass. Any other class fails at its assignment.
      id = R.id.btn_vod_list;
      LinearLayout btnVodList = rootView.findViewById(id);
      if (btnVodList == null) {
        break missingId;
      }

      id = R.id.btn_vod_more;
      LinearLayout btnVodMore = rootView.findViewById(id);
      if (btnVodMore == null) {
        break missingId;
      }

      id = R.id.btn_vod_play;
      LinearLayout btnVodPlay = rootView.findViewById(id);
      if (btnVodPlay == null) {
        break missingId;
      }

      id = R.id.btn_vod_route;
      LinearLayout btnVodRoute = rootView.findViewById(id);
      if (btnVodRoute == null) {
        break missingId;
      }

      id = R.id.iv_close_vod;
      ImageView ivCloseVod = rootView.findViewById(id);
      if (ivCloseVod == null) {
        break missingId;
      }

      // If iv_play is the first id absent from the tree, the nine earlier lookups have already
      // succeeded and id holds R.id.iv_play. The exception message then ends with that id's
      // resource name, and the remaining lookups never run.
      id = R.id.iv_play;
      ImageView ivPlay = rootView.findViewById(id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.lin_screen_shot;
      LinearLayout linScreenShot = rootView.findViewById(id);
      if (linScreenShot == null) {
        break missingId;
      }

      id = R.id.ll_route;
      LinearLayout llRoute = rootView.findViewById(id);
      if (llRoute == null) {
        break missingId;
      }

      id = R.id.ll_speed;
      LinearLayout llSpeed = rootView.findViewById(id);
      if (llSpeed == null) {
        break missingId;
      }

      id = R.id.ll_speed_list;
      LinearLayout llSpeedList = rootView.findViewById(id);
      if (llSpeedList == null) {
        break missingId;
      }

      id = R.id.ll_vod;
      LinearLayout llVod = rootView.findViewById(id);
      if (llVod == null) {
        break missingId;
      }

      id = R.id.ll_vod_down;
      LinearLayout llVodDown = rootView.findViewById(id);
      if (llVodDown == null) {
        break missingId;
      }

      id = R.id.load_vod;
      LoadExceptionView loadVod = rootView.findViewById(id);
      if (loadVod == null) {
        break missingId;
      }

      id = R.id.rl_vod_question;
      RelativeLayout rlVodQuestion = rootView.findViewById(id);
      if (rlVodQuestion == null) {
        break missingId;
      }

      id = R.id.rl_vod_top;
      RelativeLayout rlVodTop = rootView.findViewById(id);
      if (rlVodTop == null) {
        break missingId;
      }

      // Both RecyclerViews are only located here; this class sets no adapter or layout manager on
      // them.
      id = R.id.rv_speed;
      RecyclerView rvSpeed = rootView.findViewById(id);
      if (rvSpeed == null) {
        break missingId;
      }

      id = R.id.rv_vod;
      RecyclerView rvVod = rootView.findViewById(id);
      if (rvVod == null) {
        break missingId;
      }

      id = R.id.seekbar_vod;
      LiMiSeekBar seekbarVod = rootView.findViewById(id);
      if (seekbarVod == null) {
        break missingId;
      }

      id = R.id.tv_vod_current;
      TextView tvVodCurrent = rootView.findViewById(id);
      if (tvVodCurrent == null) {
        break missingId;
      }

      id = R.id.tv_vod_route;
      TextView tvVodRoute = rootView.findViewById(id);
      if (tvVodRoute == null) {
        break missingId;
      }

      id = R.id.tv_vod_speed;
      TextView tvVodSpeed = rootView.findViewById(id);
      if (tvVodSpeed == null) {
        break missingId;
      }

      id = R.id.tv_vod_title;
      TextView tvVodTitle = rootView.findViewById(id);
      if (tvVodTitle == null) {
        break missingId;
      }

      id = R.id.tv_vod_total;
      TextView tvVodTotal = rootView.findViewById(id);
      if (tvVodTotal == null) {
        break missingId;
      }

      // This id must be a RelativeLayout in the layout file. The type here, in the field and in
      // the constructor parameter must change together.
      id = R.id.vod_float_menu_background_play_ll;
      RelativeLayout vodFloatMenuBackgroundPlayLl = rootView.findViewById(id);
      if (vodFloatMenuBackgroundPlayLl == null) {
        break missingId;
      }

      id = R.id.vod_float_menu_background_play_right_iv;
      ImageView vodFloatMenuBackgroundPlayRightIv = rootView.findViewById(id);
      if (vodFloatMenuBackgroundPlayRightIv == null) {
        break missingId;
      }

      id = R.id.vod_float_menu_bg;
      LiveMenuLayout vodFloatMenuBg = rootView.findViewById(id);
      if (vodFloatMenuBg == null) {
        break missingId;
      }

      id = R.id.vod_player_info;
      TextView vodPlayerInfo = rootView.findViewById(id);
      if (vodPlayerInfo == null) {
        break missingId;
      }

      id = R.id.vod_player_view;
      LiMiPlayerView vodPlayerView = rootView.findViewById(id);
      if (vodPlayerView == null) {
        break missingId;
      }

      // Taken as a plain View, so any view class with this id passes; only its absence fails.
      id = R.id.vod_question_background;
      View vodQuestionBackground = rootView.findViewById(id);
      if (vodQuestionBackground == null) {
        break missingId;
      }

      // The stub is found by its own id; the view it later inflates is not looked up here.
      id = R.id.vod_question_view;
      ViewStub vodQuestionView = rootView.findViewById(id);
      if (vodQuestionView == null) {
        break missingId;
      }

      id = R.id.vod_route_view;
      RouteView vodRouteView = rootView.findViewById(id);
      if (vodRouteView == null) {
        break missingId;
      }

      id = R.id.vod_web_question_view;
      WebQuestionLayout vodWebQuestionView = rootView.findViewById(id);
      if (vodWebQuestionView == null) {
        break missingId;
      }

      // The lookup id differs from the field name vsAnswerResult, so searching the layout for the
      // field's name will not find this view.
      id = R.id.vs_answer_result_animation_view;
      ViewStub vsAnswerResult = rootView.findViewById(id);
      if (vsAnswerResult == null) {
        break missingId;
      }

      // The root is cast only after all lookups pass, so a wrong root type surfaces as
      // ClassCastException, not as a missing-id NullPointerException.
      return new ActivityVodBinding((RelativeLayout) rootView, blueLightFilterView,
          blueLightSwitchIv, btVodClose, btnVodBack, btnVodList, btnVodMore, btnVodPlay,
          btnVodRoute, ivCloseVod, ivPlay, linScreenShot, llRoute, llSpeed, llSpeedList, llVod,
          llVodDown, loadVod, rlVodQuestion, rlVodTop, rvSpeed, rvVod, seekbarVod, tvVodCurrent,
          tvVodRoute, tvVodSpeed, tvVodTitle, tvVodTotal, vodFloatMenuBackgroundPlayLl,
          vodFloatMenuBackgroundPlayRightIv, vodFloatMenuBg, vodPlayerInfo, vodPlayerView,
          vodQuestionBackground, vodQuestionView, vodRouteView, vodWebQuestionView,
          vsAnswerResult);
    }
    // getResourceName returns package:type/entry text for the message. It throws
    // Resources.NotFoundException if id is not a known resource, and that exception then replaces
    // the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
