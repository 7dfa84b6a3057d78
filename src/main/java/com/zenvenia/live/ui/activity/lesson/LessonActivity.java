/*
 * Shows one class's lessons as a grid, with a subject-based background and two pop-ups: a homework
 * prompt and a "live now" card. Lesson data is fetched through LessonViewModel, whose LiveData
 * feeds showLessons. showLessons then calls refreshLessonList, which picks which pop-up to show,
 * where to scroll and what the adapter displays. A click either opens a lesson group in place
 * (viewMode 2) or launches a live, playback, homework or exercise screen. When those screens
 * return, onActivityResult patches coins and states in lessonList and redraws, or reloads the
 * list. Several fields are shared across these paths: lessonList, viewMode, pendingScrollPosition,
 * canClick, homeworkLesson and the pending lesson ids.
 */
package com.zenvenia.live.ui.activity.lesson;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.RenderMode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvenia.live.LiveApp;
import com.zenvenia.live.adapter.LessonAdapter;
import com.zenvenia.live.api.ApiService;
import com.zenvenia.live.api.LoadingState;
import com.zenvenia.live.bean.ClassAndLessonAttend;
import com.zenvenia.live.bean.DurationReport;
import com.zenvenia.live.bean.GatherData;
import com.zenvenia.live.bean.LessonDialogState;
import com.zenvenia.live.bean.LessonInfo;
import com.zenvenia.live.bean.LessonInfos;
import com.zenvenia.live.bean.MessageEvent;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.bean.WebSocketConnection;
import com.zenvenia.live.binding.LessonBinding;
import com.zenvenia.live.cache.ConfigPrefs;
import com.zenvenia.live.decoration.GridSpacingItemDecoration;
import com.zenvenia.live.factory.ServiceFactory;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.manager.GatherDataManager;
import com.zenvenia.live.manager.StatusCodes;
import com.zenvenia.live.ui.activity.BaseViewModelActivity;
import com.zenvenia.live.ui.activity.dailytask.DailyTaskActivity;
import com.zenvenia.live.ui.activity.exercise.ExerciseActivity;
import com.zenvenia.live.ui.activity.homework.HomeworkDetailActivity;
import com.zenvenia.live.ui.activity.live.LiveActivity;
import com.zenvenia.live.ui.activity.login.LoginActivity;
import com.zenvenia.live.ui.activity.vodmode.VodModeActivity;
import com.zenvenia.live.utils.ActivityNavigator;
import com.zenvenia.live.utils.AnalyticsUtils;
import com.zenvenia.live.utils.DeviceInfoUtils;
import com.zenvenia.live.utils.IntParseUtils;
import com.zenvenia.live.utils.LottieLoader;
import com.zenvenia.live.utils.NetworkUtils;
import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.utils.TimeUtils;
import com.zenvenia.live.utils.ToastUtils;
import com.ixnobex.baselibrary.utils.ScreenUtils;
import com.ixnobex.baselibrary.utils.TextCheckUtils;
import com.zenvenia.live.widget.dialog.HomeworkPromptDialog;
import app.log.Logger;
import app.shape.ShapeBuilder;
import app.json.GsonHolder;
import fendefen.student.app.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单课时页面
 */
public class LessonActivity extends BaseViewModelActivity<LessonViewModel> implements View.OnClickListener {
  /**
   * Only forwarded to the homework detail and daily task screens; it comes from the "gradeName"
   * intent extra.
   */
  private String gradeName;
  /**
   * Gate that lets only one lesson click start navigation at a time. onLessonClick clears it
   * before branching and sets it back on every branch that does not leave the page. onResume and
   * confirmLivePopup also reset it.
   */
  private boolean canClick = true;
  private Context context;
  private LessonBinding binding;
  /**
   * Set from each successful response in showLessons. At the end of showLessons it is parsed to an
   * int for the view model, with a blank value mapped to 0.
   */
  private String smallClassId;
  private String smallClassType;
  private LessonAdapter adapter;
  private GridLayoutManager layoutManager;
  private GridSpacingItemDecoration itemDecoration;
  private String titleName; // 课时标题名称
  private String classId;
  /**
   * Created in initViewModel. loadLessonsWith returns without loading while this is still null, so
   * onCreate must call initViewModel before loadLessons.
   */
  private LessonViewModel viewModel;
  private String teacherId;
  /**
   * Top-level list from the latest response; group entries carry their children inside.
   * refreshLessonList, showLessonDialog, onActivityResult and the daily task launcher all read it,
   * and onDestroy clears it.
   */
  private List<LessonInfo> lessonList; // 课时列表
  /**
   * Set when a live lesson is opened. On a type 3 message, reportDuration sends it and opens the
   * lesson; on a type 4 message, clearPendingLesson shows a tip for it. Both reset it to "".
   */
  private String pendingLessonId = "";

  /**
   * Lesson last opened through jumpToLive. On a 1002 result, updateLessonState changes only the
   * entry whose id matches this.
   */
  private String currentLessonId = "";
  /**
   * These three flags are copied from each response and passed as intent extras to the live and
   * playback screens.
   */
  private String newPlayer = "";
  private String playbackNewPlayer = "";
  private String connectWheat = "";
  /**
   * Rebuilt from the websocket and wss URLs on every successful response and handed to the live
   * screen.
   */
  private WebSocketConnection webSocketConnection;
  private String grade;
  private String subject;
  private String experience;
  /**
   * The homework prompt currently tracked; showHomeworkPopup replaces it and openHomework nulls it
   * after dismissing.
   */
  private HomeworkPromptDialog popupDialog;
  // 图片跟动画的适配方案
  private double screenRatio;

  /**
   * Read from the "classType" extra with default 0; sent with every list load and forwarded to the
   * live screen.
   */
  private int classType;

  /**
   * In mode 2, the list shows the children of lessonList.get(pendingScrollPosition) instead of the
   * top-level entries.
   */
  private int viewMode = 1;// 1: 课时列表 2: 课时组合

  /**
   * Set after a group click. In mode 2 it selects the group whose children are shown. Back in mode
   * 1, refreshLessonList scrolls to it once and then resets it to 0.
   */
  private int pendingScrollPosition; // 点击的课时组合位置，返回列表时需要滚动回该位置

  /**
   * Holds only the intent's class id; onResume passes it to scheduleQuery.
   */
  private final ArrayList<String> classIds = new ArrayList<>();

  /**
   * Last homework status seen, as an int. The attendData observer compares against it to detect a
   * status change.
   */
  private int homeworkStatus = 0;

  /**
   * Homework lesson chosen by the latest refreshLessonList. The attendData observer reuses it to
   * re-show the prompt without a reload.
   */
  private LessonInfo homeworkLesson = null;
  /**
   * Set only when the response contains gold medal info. The URL is passed to the daily task
   * screen, and the flag decides whether the daily task animation is shown in mode 1.
   */
  private String medalUrl;
  private boolean showMedalEntrance = false;

  /**
   * Lesson id to patch when the homework screen returns without reporting its own lesson id. The
   * starting value "0" is simply replaced before any homework screen opens.
   */
  private String lastLessonId = "0";
  private String fakeLive = "0";

  // 正在直播弹窗
  View dialogView;
  TextView dialogLessonName;
  TextView dialogLeftBtn;
  TextView dialogRightBtn;
  LottieAnimationView dialogLiveTagView;
  ImageView dialogLiveBgView;

  /**
   * Runs when the homework prompt is accepted. It dismisses and forgets the prompt, sends a report
   * and cancels queued queries, then opens homework detail. The isSameDay flag is true when the
   * lesson's end time falls on the same day as the current server time.
   */
  private void openHomework(LessonInfo lessonInfo) {
    if (this.popupDialog != null && this.popupDialog.isShowing()) {
      this.popupDialog.dismiss();
      this.popupDialog = null;
    }
    DataGatherManager.getInstance().reportBiz3520(GatherDataManager.getInstance().getGatherData());
    viewModel.cancelPendingQuery();
    boolean isSameDay =
        TimeUtils.isSameDay(TimeUtils.getServerTimeMillis(), lessonInfo.getEndTime());
    HomeworkDetailActivity.startLesson(this, lessonInfo.getLessonIndex(), this.classId,
        lessonInfo.getLessonId(), this.smallClassId, this.subject, this.experience,
        IntParseUtils.parseIntOrDefault(lessonInfo.getCoin(), 0), lessonInfo.getSort(),
        lessonInfo.getTitle(), lessonInfo.getBeginTime(), gradeName, isSameDay,
        lessonInfo.getHomeworkStatus());
  }

  /**
   * Fades the live card out when isGone is true and hides it at once otherwise, then sends the
   * cancel report.
   */
  private void cancelLivePopup(boolean isGone, View view) {
    AnalyticsUtils.onEvent(getContext(), "click_lessonPage_livePopWindow_cancel");
    hideLiveDialog(isGone);
    DataGatherManager.getInstance().reportBiz3266(GatherDataManager.getInstance().getGatherData());
  }

  /**
   * When a live child lesson inside a group was found, lessonInfo is that child and is opened.
   * Otherwise info, the top-level entry at position, is opened. The click gate is released
   * afterwards.
   */
  private void confirmLivePopup(GatherData gatherData, LessonInfo lessonInfo, int position,
      LessonInfo info, boolean isGone, View view) {
    DataGatherManager.getInstance().reportBiz3209(gatherData);
    if (lessonInfo != null) {
      jumpToLive(position, lessonInfo, true);
    } else {
      jumpToLive(position, info, true);
    }
    hideLiveDialog(isGone);
    canClick = true;
  }

  // 加载Lottie动画
  private void loadLottieAnimation(String animationFileName) {
    // The composition arrives through a callback and is then set on backgroundAnim. Callers set
    // the image assets folder before this call so the animation can resolve its images.
    LottieLoader.loadLottie(this, animationFileName, new LottieLoader.LottieListener() {
      @Override
      public void onComposition(LottieComposition composition) {
        binding.backgroundAnim.setComposition(composition);
      }
    });
  }

  /**
   * Every call first hides the Lottie view and both decoration images, so only the chosen branch's
   * views end up visible. Experience "26" takes priority over subject. Each branch either loads a
   * static drawable into lessonImage with Glide, or sets a solid root colour and plays a Lottie
   * background.
   */
  private void applyCourseSkin() {
    binding.backgroundAnim.setVisibility(View.GONE);
    binding.backgroundAnim.setRenderMode(RenderMode.AUTOMATIC); // 设置渲染器为自动模式
    binding.haicaoImage.setVisibility(View.GONE);
    binding.maisuiImage.setVisibility(View.GONE);

    if (!TextCheckUtils.isBlank(experience) && experience.equals("26")) { // 新人专享
      // The static image is used when screenRatio is at most 2 or the device is below Lollipop,
      // where the animated skin is skipped. For example, a screenRatio of 3 on API 28 takes the
      // animated branch.
      if (screenRatio <= 2 || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
        binding.lessonImage.setVisibility(View.VISIBLE);
        Glide.with(context).load(R.drawable.icon_bg_novice)
            .centerCrop().placeholder(R.drawable.icon_bg_novice)
            .into(binding.lessonImage);
      } else {
        binding.lessonImage.setVisibility(View.GONE);
        binding.backgroundAnim.setVisibility(View.VISIBLE);
        binding.rootLayout.setBackground(ResourceUtils.getDrawable(R.color.c_009d76)); //新人专享背景
        binding.backgroundAnim.setImageAssetsFolder("courseSkin/noviceImages/");
        loadLottieAnimation("courseSkin/noviceImages/novice.json");
      }
    } else {
      switch (subject) {
        case "1":
        // Subjects "1" and "6" share the math skin. Only this skin shows the haicao image, whose
        // margins adjustTagMargin sets for the screen's aspect ratio.
        case "6": {
          // 单课时页的背景
          if (screenRatio <= 2 || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            binding.lessonImage.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.icon_bg_math)
                .centerCrop().placeholder(R.drawable.icon_bg_math)
                .into(binding.lessonImage);
          } else {
            binding.lessonImage.setVisibility(View.GONE);
            binding.backgroundAnim.setVisibility(View.VISIBLE);
            adjustTagMargin();
            binding.rootLayout.setBackground(ResourceUtils.getDrawable(R.color.c_4fcdff)); //数学背景
            binding.haicaoImage.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.haicao)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(binding.haicaoImage);
            binding.backgroundAnim.setImageAssetsFolder("courseSkin/mathImages/");
            loadLottieAnimation("courseSkin/mathImages/math.json");
          }
          break;
        }
        case "2":
          if (screenRatio <= 2 || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            binding.lessonImage.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.icon_bg_chinese)
                .centerCrop().placeholder(R.drawable.icon_bg_chinese)
                .into(binding.lessonImage);
          } else {
            binding.lessonImage.setVisibility(View.GONE);
            binding.backgroundAnim.setVisibility(View.VISIBLE);
            // Only the "2" skin shows the maisui image; Glide caches it with the RESOURCE strategy
            // instead of ALL.
            binding.maisuiImage.setVisibility(View.VISIBLE);
            binding.rootLayout.setBackground(ResourceUtils.getDrawable(R.color.c_ffcf98)); //语文背景
            Glide.with(context).load(R.drawable.chinese)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(binding.maisuiImage);
            binding.backgroundAnim.setImageAssetsFolder("courseSkin/chineseImages/");
            loadLottieAnimation("courseSkin/chineseImages/chinese.json");
          }
          break;
        case "3":
          if (screenRatio <= 2 || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            binding.lessonImage.setVisibility(View.VISIBLE);
              Glide.with(context).load(R.drawable.icon_bg_english)
                  .centerCrop()
                  .placeholder(R.drawable.icon_bg_english)
                  .into(binding.lessonImage);
          } else {
            binding.lessonImage.setVisibility(View.GONE);
            binding.backgroundAnim.setVisibility(View.VISIBLE);
            binding.rootLayout.setBackground(ResourceUtils.getDrawable(R.color.c_c074ff)); //英语背景
            binding.backgroundAnim.setImageAssetsFolder("courseSkin/englishImages/");
            loadLottieAnimation("courseSkin/englishImages/english.json");
          }
          break;
        // Subject "5" reuses the same novice drawable, colour and animation as experience "26".
        case "5":
          if (screenRatio <= 2 || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            binding.lessonImage.setVisibility(View.VISIBLE);
              Glide.with(context).load(R.drawable.icon_bg_novice)
                  .centerCrop()
                  .placeholder(R.drawable.icon_bg_novice)
                  .into(binding.lessonImage);
          } else {
            binding.lessonImage.setVisibility(View.GONE);
            binding.backgroundAnim.setVisibility(View.VISIBLE);
            binding.rootLayout.setBackground(ResourceUtils.getDrawable(R.color.c_009d76)); //新人专享背景
            binding.backgroundAnim.setImageAssetsFolder("courseSkin/noviceImages/");
            loadLottieAnimation("courseSkin/noviceImages/novice.json");
          }
          break;
        default:
          if (screenRatio <= 2 || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            binding.lessonImage.setVisibility(View.VISIBLE);
              Glide.with(context).load(R.drawable.icon_bg_spare)
                  .centerCrop().placeholder(R.drawable.icon_bg_spare)
                  .into(binding.lessonImage);
          } else {
            binding.lessonImage.setVisibility(View.GONE);
            binding.backgroundAnim.setVisibility(View.VISIBLE);
            binding.rootLayout.setBackground(ResourceUtils.getDrawable(R.color.c_ff8066)); // 兜底样式
            // The fallback skin loads a zip through LottieLoader and sets no image assets folder.
            loadLottieAnimation("courseSkin/spareSkin.zip");
          }
          break;
      }
    }
  }


  /**
   * 根据是否为两列更新列表的Decoration
   */
  private void updateItemDecoration(boolean isNeedUpdate) {
    // itemDecoration holds the one decoration this class added. It is removed only when the list
    // already has decorations, so the first call just adds.
    if (binding.contentList.getItemDecorationCount() != 0) {
      binding.contentList.removeItemDecoration(itemDecoration);
    }
    // true is the two-column layout, which uses wider x276 spacing. false uses x120 spacing, the
    // same as initViews sets up. Edge, top and bottom spacing are the same in both cases.
    if (isNeedUpdate) {
      GridSpacingItemDecoration.Builder builder = new GridSpacingItemDecoration.Builder(this);
      builder.setEdgeWidth((int) ResourceUtils.getDimension(R.dimen.x350)); //两边空白宽度
      int itemHorizontalSpacing = (int) ResourceUtils.getDimension(R.dimen.x276);
      int itemVerticalSpacing = (int) ResourceUtils.getDimension(R.dimen.x276);
      builder.setSpacing(itemHorizontalSpacing, itemVerticalSpacing); // 设置水平和垂直间距
      builder.setTopSpacing((int) ResourceUtils.getDimension(R.dimen.x78));
      builder.setBottomSpacing((int) ResourceUtils.getDimension(R.dimen.x73));
      itemDecoration = builder.build();
    } else {
      GridSpacingItemDecoration.Builder builder = new GridSpacingItemDecoration.Builder(this);
      builder.setEdgeWidth((int) ResourceUtils.getDimension(R.dimen.x350)); //两边空白宽度
      int itemHorizontalSpacing = (int) ResourceUtils.getDimension(R.dimen.x120);
      int itemVerticalSpacing = (int) ResourceUtils.getDimension(R.dimen.x120);
      builder.setSpacing(itemHorizontalSpacing, itemVerticalSpacing); // 设置水平和垂直间距
      builder.setTopSpacing((int) ResourceUtils.getDimension(R.dimen.x78));
      builder.setBottomSpacing((int) ResourceUtils.getDimension(R.dimen.x73));
      itemDecoration = builder.build();
    }
    binding.contentList.addItemDecoration(itemDecoration);
  }

  /**
   * 根据课时数量设置列数
   */
  private void updateGridSpan(List<LessonInfo> lessonList) {
    // A null or empty list leaves the current span count and decoration unchanged.
    if (lessonList == null || lessonList.isEmpty()) {
      return;
    }
    // Column count follows the number of lessons: 1 lesson gives 1 column, 2 give 2 wide-spaced
    // columns, and 3 or more give 3 columns. For example, a group of 5 children shows as rows of 3
    // and 2.
    if(lessonList.size() == 1) {
      updateItemDecoration(false);
      layoutManager.setSpanCount(1);
    } else if (lessonList.size() == 2) {
      updateItemDecoration(true);
      layoutManager.setSpanCount(2);
    } else {
      updateItemDecoration(false);
      layoutManager.setSpanCount(3);
    }
  }


  /**
   * Only called from showLessonDialog after the stub is inflated, because dialogLiveBgView is null
   * before that.
   */
  private void updateLiveBackground() {
    if (!TextCheckUtils.isBlank(this.experience) && this.experience.equals("26")) { //新人专享背景
      dialogLiveBgView.setBackgroundResource(R.drawable.icon_lesson_novice_living);
      return ;
    }
    // Subject "5" and experience "26" share the novice live background; the remaining subjects
    // follow the same grouping as applyCourseSkin.
    if ("5".equals(this.subject)) {
      dialogLiveBgView.setBackgroundResource(R.drawable.icon_lesson_novice_living);
    } else {
      switch (subject) {
        case "1":
        case "6": {
          dialogLiveBgView.setBackgroundResource(R.drawable.icon_lesson_math_living_3);
          break;
        }
        case "2":
          dialogLiveBgView.setBackgroundResource(R.drawable.icon_lesson_chinese_living_3);
          break;
        case "3":
          dialogLiveBgView.setBackgroundResource(R.drawable.icon_lesson_english_living_3);
          break;
        default:
          dialogLiveBgView.setBackgroundResource(R.drawable.icon_lesson_spare_living_3);
          break;
      }
    }
  }

  /**
   * 错误页面根据不同学科进行适配
   */
  private void applyRetryStyle() {
    // Restyles the retry view each time an error is shown. Unlike applyCourseSkin, subject "6" has
    // no case here and takes the default colour.
    binding.pageRetryView.setPageRetryBtnBackGround(ResourceUtils.getDrawable(R.drawable.bg_retry_lesson_btn));
    binding.pageRetryView.setPageRetryInfoTextSize(ResourceUtils.getDimension(R.dimen.x30));
    binding.pageRetryView.setPageRetryBtnTextSize(ResourceUtils.getDimension(R.dimen.x38));
    if (!TextCheckUtils.isBlank(this.experience) && this.experience.equals("26")) { //新人专享按钮颜色
      binding.pageRetryView.setPageRetryBtnTextColor(getResources().getColorStateList(R.color.c_008565));
      return;
    }
    switch (subject) {
      case "1":
        binding.pageRetryView.setPageRetryBtnTextColor(getResources().getColorStateList(R.color.c_0b7fc7));
        break;
      case "2":
        binding.pageRetryView.setPageRetryBtnTextColor(getResources().getColorStateList(R.color.c_ec7126));
        break;
      case "3":
        binding.pageRetryView.setPageRetryBtnTextColor(getResources().getColorStateList(R.color.c_5746eb));
        break;
      case "5":
        binding.pageRetryView.setPageRetryBtnTextColor(getResources().getColorStateList(R.color.c_008565));
        break;
      default:
        binding.pageRetryView.setPageRetryBtnTextColor(getResources().getColorStateList(R.color.c_db4729));
        break;
    }
  }

  /**
   * The assets folder is set before loading so the task animation's images resolve from
   * lottie/task/.
   */
  private void showDailyTask() {
    binding.dailyTaskAnim.setVisibility(View.VISIBLE);
    binding.dailyTaskAnim.setImageAssetsFolder("lottie/task/");
    LottieLoader.loadLottie(context, "lottie/task/dailyTask.json", composition -> {
      setDailyTaskAnimation(composition);
    });
  }

  /**
   * 显示课组列表
   */
  private void showLessonGroup(LessonInfo lessonInfo) {
    // Switches the page into group mode. The title becomes the group's title, the daily task
    // animation is hidden, and the list gets top padding. The caller stores the group's position
    // in pendingScrollPosition after this returns.
    Map<String, String> map = new HashMap<String, String>();
    map.put("lessonType", "课时组合");
    AnalyticsUtils.onEventWithMap(getContext(), "click_lessonPage_lessonCard", map);
    this.viewMode = 2;
    if (binding.dailyTaskAnim.getVisibility() == View.VISIBLE) {
      binding.dailyTaskAnim.setVisibility(View.GONE);
    }
    binding.contentList.setPadding(0, (int) ResourceUtils.getDimension(R.dimen.x80), 0, 0);
    binding.titleText.setText(lessonInfo.getTitle());
    binding.coinView.setVisibility(View.GONE);
    updateGridSpan(lessonInfo.getLessonListChild());
    ArrayList<LessonInfo> listChildLessonInfos = lessonInfo.getLessonListChild();
    // Each child gets the "1" group flag before the adapter sees it; refreshLessonList repeats
    // this when it rebuilds mode 2.
    for (int i = 0; i < listChildLessonInfos.size(); i++) {
      String lessonType = listChildLessonInfos.get(i).getLessonType();
      listChildLessonInfos.get(i).setIs_lesson_group_two("1");
      if ("1".equals(lessonType) || "5".equals(lessonType)) {
        listChildLessonInfos.get(i).getCoin();
      }
    }
    // 刷新数据前滚动到顶部
    binding.contentList.scrollToPosition(0);
    adapter.setItems(listChildLessonInfos);
  }

  private void adjustTagMargin() {
    // This local ratio comes from the real screen size (screenSize[0] / screenSize[1]) and does
    // not use the memory-based field. Below 16:9 the bottom margin is x218 and above it x189. For
    // example, 2400 / 1080 ≈ 2.22 is above 1.78 and gets x189.
    int[] screenSize = ScreenUtils.getScreenSize(this);
    float screenRatio = (float) screenSize[0] / (float) screenSize[1];
    RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams) binding.haicaoImage.getLayoutParams();
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    if (screenRatio < 16f / 9f) {
      layoutParams.setMargins((int) ResourceUtils.getDimension(R.dimen.x75_reverse), 0, 0,
          (int) ResourceUtils.getDimension(R.dimen.x218));
    } else if (screenRatio > 16f / 9f) {
      layoutParams.setMargins((int) ResourceUtils.getDimension(R.dimen.x75_reverse), 0, 0,
          (int) ResourceUtils.getDimension(R.dimen.x189));
    } else { layoutParams.setMargins((int) ResourceUtils.getDimension(R.dimen.x75_reverse), 0, 0,
            (int) ResourceUtils.getDimension(R.dimen.x204)); // 16:9
    }
    binding.haicaoImage.setLayoutParams(layoutParams);
  }

  /**
   * Changes a lesson only on an exact id match. The homework status is overwritten only for type
   * "201", while the coin text is replaced for any type.
   */
  private void updateHomeworkCoin(LessonInfo lessonInfo, String homeWorkState,
      int taskNumbers, String homeWorkId) {
    if (lessonInfo.getLessonId().equals(homeWorkId)) {
      if ("201".equals(lessonInfo.getLessonType())) {
        lessonInfo.setHomeworkStatus(homeWorkState);
      }
      lessonInfo.setCoin(taskNumbers + "");
    }
  }

  /**
   * On an id match with currentLessonId, types "1" and "5" move to state "3" when the live screen
   * reports the lesson closed. The coin text is replaced for every matching type.
   */
  private void updateLessonState(LessonInfo lessonInfo, boolean isCloseLesson, int coin) {
    if (lessonInfo.getLessonId().equals(currentLessonId)) {
      if ("1".equals(lessonInfo.getLessonType()) || "5".equals(lessonInfo.getLessonType())) { // 彩蛋结束课程
        if (isCloseLesson) {
          lessonInfo.setState("3");
        }
      }
      lessonInfo.setCoin(coin + "");
    }
  }

  /**
   * Walks one level of nesting: a group entry's children are checked and the group entry itself is
   * not, while plain entries are checked directly.
   */
  private void updateHomeworkResult(List<LessonInfo> lessonList, int coin, String homeWorkState,
      String homeWorkId) {
    int i;
    for (i = 0; i < lessonList.size(); i++) {
      LessonInfo lessonInfo = lessonList.get(i);
      if (lessonInfo.isIncludedLessonChild()) {
        ArrayList<LessonInfo> lessonChildren = lessonInfo.getLessonListChild();
        for (int j = 0; j < lessonChildren.size(); j++) {
          LessonInfo childLessonInfo = lessonChildren.get(j);
          updateHomeworkCoin(childLessonInfo, homeWorkState, coin, homeWorkId);
        }
      } else {
        updateHomeworkCoin(lessonInfo, homeWorkState, coin, homeWorkId);
      }
    }
  }

  /**
   * Same one-level walk as updateHomeworkResult, applied to the whole of lessonList with the
   * values from the live screen.
   */
  private void updateLessonStates(int coin, boolean isCloseLesson) {
    int i;
    for (i = 0; i < lessonList.size(); i++) {
      LessonInfo lessonInfo = lessonList.get(i);
      if (lessonInfo.isIncludedLessonChild()) {
        ArrayList<LessonInfo> lessonChildren = lessonInfo.getLessonListChild();
        for (int j = 0; j < lessonChildren.size(); j++) {
          LessonInfo childLessonInfo = lessonChildren.get(j);
          updateLessonState(childLessonInfo, isCloseLesson, coin);
        }
      } else {
        updateLessonState(lessonInfo, isCloseLesson, coin);
      }
    }
  }

  /**
   * Redraws the list and decides the page's pop-ups. In mode 2 it only rebuilds the open group's
   * children. In mode 1 it scans every entry to find a homework lesson to prompt for, a live
   * lesson to announce and the next lesson. It then shows at most one pop-up path, scrolls and
   * hands the list to the adapter.
   */
  private void refreshLessonList(List<LessonInfo> lessonList, boolean needDelayAnim,
      boolean isShowDialogImmediately) {
    if (this.viewMode == 2) {
      binding.coinView.setVisibility(View.GONE);
      if (lessonList != null && lessonList.size() > 0) {
        // 获取当前课时组合的所有子课时
        ArrayList<LessonInfo> listChildLessonInfos = new ArrayList<>();
        // If the list shrank below the stored group position, the adapter receives an empty list
        // and the span stays unchanged.
        if (pendingScrollPosition < lessonList.size()) {
          LessonInfo parentLessonInfo = lessonList.get(pendingScrollPosition);
          listChildLessonInfos.addAll(parentLessonInfo.getLessonListChild());
        }
        for (int i = 0; i < listChildLessonInfos.size(); i++) {
          String lessonType = listChildLessonInfos.get(i).getLessonType();
          listChildLessonInfos.get(i).setIs_lesson_group_two("1");
          if ("1".equals(lessonType) || "5".equals(lessonType)) {
            listChildLessonInfos.get(i).getCoin();
          }
        }
        updateGridSpan(listChildLessonInfos);
        adapter.setItems(listChildLessonInfos);
      }
    } else {
      // The group indices below are 1-based counts of top-level entries; groupNumber grows by one
      // per top-level entry, whether group or single. latestHomeworkLessonIndex is 0-based.
      boolean needHomeworkDialog = false;
      int lessonType2LessonGroupIndex = 0;
      int latestLessonGroupIndex = 0;
      int latestHomeworkLessonIndex = 0;
      boolean needLivePrompt = false;
      LessonInfo currentlyData = null;
      int groupNumber = 0;
      // 查找需要弹窗的作业课时和正在直播的课时
      for (int i = 0; i < lessonList.size(); i++) {
        LessonInfo lessonInfo = lessonList.get(i);
        //若课时组合是课时内包含子课时对象，否则就不是
        if (lessonInfo.isIncludedLessonChild()) {
          groupNumber++;
          ArrayList<LessonInfo> lessonChildren = lessonInfo.getLessonListChild();
          for (int j = 0; j < lessonChildren.size(); j++) {
            LessonInfo childLessonInfo = lessonChildren.get(j);
            // Only the first type "201" lesson that passes both time checks and has status "1" or
            // "3" is chosen. Until one is found, each checked homework lesson's status is written
            // to homeworkStatus.
            if (!needHomeworkDialog && "201".equals(childLessonInfo.getLessonType())) {
              boolean checkEndTime = TimeUtils.isNotAfter(TimeUtils.getServerTimeMillis(), childLessonInfo.getEndTime());
              boolean isSameDay = TimeUtils.isSameDay(TimeUtils.getServerTimeMillis(), childLessonInfo.getEndTime());
              if (checkEndTime && isSameDay) {
                this.homeworkStatus = Integer.parseInt(childLessonInfo.getHomeworkStatus());
                if ("1".equals(childLessonInfo.getHomeworkStatus()) || "3".equals(childLessonInfo.getHomeworkStatus())) {
                  LessonInfo homeworkLesson = childLessonInfo; //判断作业状态是否需要做
                  needHomeworkDialog = true;
                  latestHomeworkLessonIndex = i;
                  this.homeworkLesson = homeworkLesson;
                }
              }
            }
            // If several lessons are marked as next, the last one's entry wins.
            if ("1".equals(childLessonInfo.getIsNextLesson())) {
              latestLessonGroupIndex = groupNumber;
            }
            // A lesson in state "2" asks for the live card unless it is type "201" or "7". When
            // the dialog is allowed, the last such lesson overwrites the index. For example, a
            // live child inside the 3rd top-level entry gives index 3 and currentlyData set to
            // that child.
            if ("2".equals(childLessonInfo.getState())) {
              if (!"201".equals(childLessonInfo.getLessonType())) {
                if (!"7".equals(childLessonInfo.getLessonType())) {
                  needLivePrompt = true;
                  if (isShowDialogImmediately) {
                    lessonType2LessonGroupIndex = groupNumber;
                    currentlyData = childLessonInfo;
                    if (viewModel != null) viewModel.reportError(currentlyData.getCourseId());
                  }
                }
              }

            }
          }
        } else {
          groupNumber++;
          if (!needHomeworkDialog && "201".equals(lessonInfo.getLessonType())) {
            boolean checkEndTime = TimeUtils.isNotAfter(TimeUtils.getServerTimeMillis(), lessonInfo.getEndTime());
            boolean isSameDay = TimeUtils.isSameDay(TimeUtils.getServerTimeMillis(), lessonInfo.getEndTime());
            if (checkEndTime && isSameDay) {
              this.homeworkStatus = Integer.parseInt(lessonInfo.getHomeworkStatus());
              if ("1".equals(lessonInfo.getHomeworkStatus()) || "3".equals(lessonInfo.getHomeworkStatus())) {
                LessonInfo homeworkLesson = lessonInfo; //判断作业状态是否需要做
                needHomeworkDialog = true;
                latestHomeworkLessonIndex = i;
                this.homeworkLesson = homeworkLesson;
              }
            }

          }
          if ("1".equals(lessonInfo.getIsNextLesson())) {
            latestLessonGroupIndex = groupNumber;
          }
          if ("2".equals(lessonInfo.getState())) {
            if(!"201".equals(lessonInfo.getLessonType())){
              if (!"7".equals(lessonInfo.getLessonType())) {
                needLivePrompt = true;
                if(isShowDialogImmediately) {
                  lessonType2LessonGroupIndex = groupNumber;
                  // For a plain entry, currentlyData is cleared, so confirming the card opens the
                  // top-level entry found by index.
                  currentlyData=null;
                  if(viewModel != null) viewModel.reportError(lessonInfo.getCourseId());
                }
              }
            }
          }
        }
      }
      boolean enableAnimation = true;
      // Without a live lesson, an open live card is hidden. In both branches, the homework prompt
      // is shown for a found homework lesson unless experience is "26", and dismissed when none is
      // found.
      if (!needLivePrompt) {
        if (this.isDialogShowing()) {
          hideLiveDialog(false);
        }
        if (needHomeworkDialog) {
          if (!"26".equals(experience)) {
            if (this.homeworkLesson != null) {
              // 记录作业课时id，返回时用于更新该课时
              lastLessonId = this.homeworkLesson.getLessonId();
              showHomeworkPopup(this.homeworkLesson);
            }
          }
        } else {
          dismissHomeworkPopup();
        }
      } else {
         if(needHomeworkDialog){
           if (!"26".equals(experience)) {
             if (this.homeworkLesson != null) {
               lastLessonId = this.homeworkLesson.getLessonId();
               showHomeworkPopup(this.homeworkLesson);
             }
           }
         }else{
           dismissHomeworkPopup();
         }

        // The live card only appears when no homework lesson was found. The 1-based count is
        // turned into a list index here, so entry 3 opens lessonList.get(2). Item animation is
        // then switched off while the card is up.
        if (isShowDialogImmediately && !needHomeworkDialog) {
          showLessonDialog(lessonType2LessonGroupIndex - 1, needDelayAnim,currentlyData);
          enableAnimation = false;
        }
      }
      // 待滚动的课时位置
      if (lessonType2LessonGroupIndex == 0) {
        lessonType2LessonGroupIndex = latestLessonGroupIndex;
      }
      binding.coinView.setVisibility(View.GONE);
      // Scroll priority: first a stored group position returning from mode 2 (consumed once), then
      // the homework lesson's top-level position, then the live entry.
      if (pendingScrollPosition != 0) {
        binding.contentList.scrollToPosition(pendingScrollPosition);
        pendingScrollPosition = 0;
      } else if (needHomeworkDialog) {
        // For a homework lesson inside a group, this index is the top-level position of its
        // parent group.
        binding.contentList.scrollToPosition(latestHomeworkLessonIndex);
      } else if (isShowDialogImmediately) {
        binding.contentList.scrollToPosition(lessonType2LessonGroupIndex - 1);
      }
      // Animation stays off only when the live card was just shown; hideLiveDialog switches it
      // back on.
      adapter.setAnimating(enableAnimation);
      adapter.setItems(lessonList);
    }
  }

  /**
   * Must run after binding is inflated, since it sets the title. It also stores the class id in
   * classIds for the periodic query in onResume.
   */
  private void readIntentExtras() {
    // 获取跳转时携带的数据
    if (getIntent() != null) {
      titleName = getIntent().getStringExtra("title_name");
      classId = getIntent().getStringExtra("class_id");
      subject = getIntent().getStringExtra("subject");
      grade = getIntent().getStringExtra("grade");
      experience = getIntent().getStringExtra("experience");
      classType = getIntent().getIntExtra("classType", 0);
      gradeName = getIntent().getStringExtra("gradeName");
      // 设置标题名称
      binding.titleText.setText(titleName);
      classIds.add(classId);
    }
  }

  /**
   * Relies on subject and experience already being read, because both the skin and the adapter use
   * them. Resets to mode 1 before building the 3-column grid, its default x120 decoration and the
   * retry button styling.
   */
  private void initViews() { // 初始化控件
    viewMode = 1;
    binding.coinView.setVisibility(View.GONE);
    screenRatio = DeviceInfoUtils.getTotalMemoryGb();
    applyCourseSkin();
    // 加载错误界面相关设置
    binding.pageRetryView.setRetryClickListener(this::retryLoad); // 错误界面点击监听
    // Starts with 3 columns and the narrow decoration; updateGridSpan adjusts both once data
    // arrives.
    layoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
    binding.contentList.setLayoutManager(layoutManager);
    GridSpacingItemDecoration.Builder builder = new GridSpacingItemDecoration.Builder(this);
    builder.setEdgeWidth((int) ResourceUtils.getDimension(R.dimen.x350)); //两边空白宽度
    final int itemHorizontalSpacing = (int) ResourceUtils.getDimension(R.dimen.x120);
    final int itemVerticalSpacing = (int) ResourceUtils.getDimension(R.dimen.x120);
    builder.setSpacing(itemHorizontalSpacing, itemVerticalSpacing);  // 设置水平和垂直间距
    builder.setTopSpacing((int) ResourceUtils.getDimension(R.dimen.x78));
    builder.setBottomSpacing((int) ResourceUtils.getDimension(R.dimen.x73));
    itemDecoration = builder.build();
    binding.contentList.addItemDecoration(itemDecoration);
    // Clicks from the adapter go to onLessonClick with the adapter position and the clicked item.
    adapter = new LessonAdapter(context, this::onLessonClick, subject, experience);
    binding.contentList.setAdapter(adapter);
    int pageRetryBtnNormalColor = ContextCompat.getColor(this, R.color.c_33ffffff);
    int pageRetryTextNormalColor = ContextCompat.getColor(this, R.color.c_7fffffff);
    int pageRetryBtnPressDisableBgColor = ContextCompat.getColor(this, R.color.c_4dffffff);
    int pageRetryTextPressDisableColor = ContextCompat.getColor(this, R.color.c_ffffff);
    ShapeBuilder pageRetryShapeBuilder =
        ShapeBuilder.from(binding.pageRetryView.getTvPageRetry());
    pageRetryShapeBuilder.setBackgroundColors(pageRetryBtnNormalColor, pageRetryBtnNormalColor,
        pageRetryBtnPressDisableBgColor);
    pageRetryShapeBuilder.setTextColors(pageRetryTextNormalColor, pageRetryTextNormalColor,
        pageRetryTextPressDisableColor);
    pageRetryShapeBuilder.setRadius(16.0F);
    pageRetryShapeBuilder.apply();
  }

  /**
   * Gets the view model from the factory and routes its streams into this page: loading state to
   * the spinner, results to showLessons, errors to the retry view, and attendance updates to
   * homework and list refreshes.
   */
  private void initViewModel() {
    viewModel =
        new ViewModelProvider(this, ServiceFactory.createLessonViewModelFactory())
            .get(LessonViewModel.class);
    viewModel.loadingState.observe(this, this::onLoadState);
    viewModel.dialogData.observe(this, this::onDialogState);
    viewModel.errorData.observe(this, this::onDialogError);
    // 监听作业状态改变
    viewModel.attendData.observe(this, new Observer<ClassAndLessonAttend>() {
      @Override
      public void onChanged(ClassAndLessonAttend o) {
        // A null update is ignored. The homework prompt is wanted when the status is 1 or 3 and
        // the end time passes both the same-day check and TimeUtils.isNotAfter against server
        // time.
        if (o != null) {
          boolean needCheckHomeword = false;
          boolean homeworkStateChanged = false;
          boolean showHomework = false;
          if (o.getHomeworkStatus() != null) {
            if (1 == o.getHomeworkStatus().getHomeworkStatus()
                || 3 == o.getHomeworkStatus().getHomeworkStatus()) {
              showHomework = true;
            }
            if (o.getHomeworkStatus().getEndTime() != null) {
              boolean checkEndTime = TimeUtils
                  .isNotAfter(TimeUtils.getServerTimeMillis(), o.getHomeworkStatus().getEndTime());
              boolean isSameDay = TimeUtils
                  .isSameDay(TimeUtils.getServerTimeMillis(), o.getHomeworkStatus().getEndTime());
              if (showHomework && checkEndTime && isSameDay) {
                needCheckHomeword = true;
              }
              // A changed homework status dismisses both pop-ups, stores the new status and
              // reloads the list with the live dialog suppressed. The checks below are then
              // skipped.
              if (o.getHomeworkStatus().getHomeworkStatus() != homeworkStatus) {//状态改变
                if (popupDialog != null && popupDialog.isShowing()) {
                  popupDialog.dismiss();
                }
                homeworkStatus = o.getHomeworkStatus().getHomeworkStatus();
                if (isDialogShowing()) {
                  hideLiveDialog(false);
                }
                // 状态改变后重新加载列表
                loadLessonsWith(false, false);
                homeworkStateChanged = true;
              }
            }

          }
          boolean pageRefreshed = homeworkStateChanged;
          // When the status did not change but the status list or the type 7 status list has
          // entries, the list reloads with the live dialog allowed.
          if (!homeworkStateChanged && (
              !(o.getStatusList() == null || o.getStatusList().isEmpty())
                  ||
                  !(o.getLessonType7Status() == null || o.getLessonType7Status().isEmpty()))) {
            pageRefreshed = true;
            reloadLessons();
          }
          // The prompt is only re-shown when nothing was reloaded, experience is not "26", a
          // homework lesson is known and no prompt is already open.
          if (!pageRefreshed && needCheckHomeword) {
            if(!"26".equals(experience)) {
              if (homeworkLesson != null) {
                if (popupDialog != null && popupDialog.isShowing()) {
                  return;
                }
                lastLessonId = homeworkLesson.getLessonId();
                showHomeworkPopup(homeworkLesson);
              }
            }
          }
        }
      }
    });

  }
  /**
   * A visible dialogView means the live card is up; before the first inflate it is null and this
   * returns false.
   */
  private boolean isDialogShowing() {
    return dialogView != null && dialogView.getVisibility() == View.VISIBLE;
  }

  /**
   * isShow only changes the analytics entry label between the live card and a lesson card. Queued
   * queries are cancelled before leaving, and the lesson id is recorded for both the duration
   * report and the later state patch.
   */
  private void jumpToLive(int position, LessonInfo lessonInfo, boolean isShow) {
    Map<String, String> map = new HashMap<String, String>();
    if (isShow) {
      map.put("enterLocation", "正在直播弹窗");
    } else {
      map.put("enterLocation", "课时卡片");
    }
    map.put("lessonId", lessonInfo.getLessonId());
    map.put("classId", classId);
    AnalyticsUtils.onEventWithMap(getContext(), "Enter_livePage", map);
    // 串行请求规范：若跳转新界面，需要取消pending队列请求
    viewModel.cancelPendingQuery();
    Logger.verbose("虚拟体验课 课程类型 " + lessonInfo.getLessonType());
    // 上报页面跳转数据
    viewModel.reportPageView();
    // 记录课时ID
    pendingLessonId = lessonInfo.getLessonId();
    currentLessonId = lessonInfo.getLessonId();
    Intent intent = new Intent(getContext(), LiveActivity.class);
    intent.putExtra("lesson_info", lessonInfo);
    intent.putExtra("small_class_id", smallClassId);
    intent.putExtra("webSocketUrl", webSocketConnection);
    intent.putExtra("subject", subject);
    intent.putExtra("connect_wheat", connectWheat);
    intent.putExtra("grade", grade);
    intent.putExtra("class_id", classId);
    intent.putExtra("classType", classType);
    intent.putExtra("new_player", newPlayer);
    // fakeLive已经在API解析时设置到LessonInfo中，所以这里直接使用lessonInfo.getFakeLive()
    intent.putExtra("fakeLive", lessonInfo.getFakeLive());

    Logger.error("=== jumpLiving方法被调用 ===");
    Logger.error("jumpLiving启动LiveActivity: lessonId=" + lessonInfo.getLessonId() + ", lessonInfo.getFakeLive=" + lessonInfo.getFakeLive() + ", classType=" + classType);
    Logger.error("LessonActivity.fakeLive字段值=" + fakeLive);
    Logger.error("================================");

    // Request code 1002; onActivityResult acts on the result code the live screen returns, 1002 or
    // 1003.
    startActivityForResult(intent, 1002);
  }

  // 重试加载页面
  private void retryLoad() {
    // 上报页面跳转数据
    DataGatherManager.getInstance()
        .reportPage3261(GatherDataManager.getInstance().getGatherData(), 2);
    loadLessons(false);

  }

  /**
   * Click flow: group entries open in place without a network check. Otherwise the network is
   * checked, analytics are sent, the live card is hidden and the click gate is closed. The lesson
   * is then routed by type and state, and any route that does not navigate reopens the gate.
   */
  private void onLessonClick(final int position, final LessonInfo lessonInfo) {//列表点击事件
    if (!canClick) { //点击限制
      return;
    }

    // pendingScrollPosition is set after showLessonGroup, which does not read it. Mode 2 refreshes
    // and the later scroll back use it.
    if (lessonInfo.isIncludedLessonChild()) {//返回true 就是课组合
      // 点击课时组合后， 更新整个课时列表数据
      showLessonGroup(lessonInfo);
      pendingScrollPosition = position;
      return;
    }
    if (!NetworkUtils.isNetworkAvailable(LiveApp.sInstance)) { //无网络提示
      ToastUtils.showNoNetToast();
      return;
    }
    // 点击打点
    if (viewMode == 2) {
      Map<String, String> map = new HashMap<String, String>();
      map.put("lessonType", lessonInfo.getLessonTypeName());
      map.put("livingState", lessonInfo.getLivingState());
      AnalyticsUtils.onEventWithMap(getContext(), "click_lessonDetails_lessonCard", map);
    } else {
      Map<String, String> map = new HashMap<String, String>();
      map.put("lessonType", "单课时");
      AnalyticsUtils.onEventWithMap(getContext(), "click_lessonPage_lessonCard", map);
    }
    GatherData gatherData = new GatherData();
    gatherData.setCourse_id(lessonInfo.getCourseId());
    gatherData.setLesson_id(lessonInfo.getLessonId());
    gatherData.setTeacher_id(lessonInfo.getTeacherId());
    // Reports a 1-based position against the adapter's current item count, so the clicked 3rd card
    // is sent as 3.
    DataGatherManager.getInstance().reportLessonIndex3208(gatherData, lessonInfo.getLessonId(), position + 1, layoutManager.getItemCount());
    if (dialogView != null && dialogView.getVisibility() == View.VISIBLE) {
      hideLiveDialog(false);
    }
    canClick = false;
    if(!TextUtils.isEmpty(lessonInfo.getLessonType())) { // 课时类型为空，非法数据，到兜底显示即可
      // Types "7" and "201" are gated by time through TimeUtils.isNotAfter against server time:
      // type "7" uses the begin time and "201" the end time. If the check fails, nothing opens and
      // the gate reopens.
      if ("7".equals(lessonInfo.getLessonType()) || "201".equals(lessonInfo.getLessonType())) {//电子课本 提分课一样
        // 判断课时时间，未到时不进入
        boolean haveStarted =
            "7".equals(lessonInfo.getLessonType()) ? TimeUtils
                .isNotAfter(TimeUtils.getServerTimeMillis(), lessonInfo.getBeginTime())
                : TimeUtils
                    .isNotAfter(TimeUtils.getServerTimeMillis(), lessonInfo.getEndTime());
        if (haveStarted) {
          viewModel.cancelPendingQuery();
          //电子课本
          if ("201".equals(lessonInfo.getLessonType())) {
            boolean isNewest =
                TimeUtils.isSameDay(TimeUtils.getServerTimeMillis(), lessonInfo.getEndTime());
            int coinNum = IntParseUtils.parseIntOrDefault(lessonInfo.getCoin(), 0);
            HomeworkDetailActivity
                .startLesson(this, lessonInfo.getLessonIndex(), classId, lessonInfo.getLessonId(),
                    smallClassId, subject, experience, coinNum, lessonInfo.getSort(),lessonInfo.getTitle(),
                    lessonInfo.getBeginTime(), gradeName, isNewest, lessonInfo.getHomeworkStatus());
            // Recorded so that a 1003 result without its own lesson id patches this lesson.
            lastLessonId = lessonInfo.getLessonId();
          } else { //type == 7
            ExerciseActivity.start(this, lessonInfo.getTitle(),
                classId, lessonInfo.getCourseId(), lessonInfo.getLessonId());
          }
        } else {
          canClick = true;
        }
      } else if (StatusCodes.isKnownStatus(lessonInfo.getLessonType())) {//各种课程类型进入学习页面
        if ("2".equals(lessonInfo.getState()) || "3".equals(lessonInfo.getState())) {
          jumpToLive(position, lessonInfo, false);
        } else {
          canClick = true;
        }
      } else {
        // Other types open the live screen when live ("2"). When finished ("3") they open playback
        // if a URL exists and show a toast otherwise.
        switch (lessonInfo.getState()) {
          case "2":
            jumpToLive(position, lessonInfo, false);
            break;
          case "3":
            if (!TextUtils.isEmpty(lessonInfo.getPlaybackUrl())) {
              // 串行请求规范：若跳转新界面，需要取消pending队列请求
              viewModel.cancelPendingQuery();
              Intent intent = new Intent(context, VodModeActivity.class);
              intent.putExtra("grade", grade);
              intent.putExtra("subject", subject);
              intent.putExtra("class_id", classId);
              intent.putExtra("lesson_info", lessonInfo);
              intent.putExtra("small_class_id", smallClassId == null ? "" : smallClassId);
              intent.putExtra("new_player", playbackNewPlayer);
              startActivityForResult(intent, 1002);
            } else {
              ToastUtils.showShortToast(getString(R.string.no_vod_play));
              canClick = true;
            }
            break;
          default:
            canClick = true;
        }
      }
    }else{
        canClick = true;
    }
  }

  /**
   * Only the two loading states are handled; any other value leaves the spinner as it is.
   */
  private void onLoadState(LoadingState state) {
    switch (state) {
      case SHOW_LOADING:
        showLoading2();
        break;
      case HIDE_LOADING:
        hideLoading2();
        break;
    }
  }

  /**
   * The dialog state that loadLessonsWith packed comes back here with the response. Its alpha and
   * live-dialog flags steer showLessons; a null state skips the update.
   */
  private void onDialogState(Pair<LessonDialogState, LessonInfos> resultPair) { // 回调成功展示课时组件
    if (resultPair == null) return;
    LessonDialogState lessonState = resultPair.first;
    LessonInfos lessonInfos = resultPair.second;
    if (lessonState != null) {
      showLessons(lessonInfos, lessonState.isNeedAlpha(), lessonState.isNeedShowLivingDialog());
    }
  }

  private void onDialogError(Pair<String, Throwable> errorPair) { // 显示错误信息
    showError(errorPair.first, errorPair.second);
  }

  /**
   * The phone number is read before the preferences are cleared, then the login screen is opened
   * with it.
   */
  private void logoutAndGoLogin() {
    hideLoading2();
    String userMobile = UserInfo.getInstance().getUserPhoneNum();
    ConfigPrefs.getInstance().clearPreservingSome();
    ActivityNavigator.startActivityWithPhoneNumber(LoginActivity.class, userMobile);
  }

  private void setDailyTaskAnimation(LottieComposition composition) {
    binding.dailyTaskAnim.setComposition(composition);
  }

  // 上报课时时长
  public void reportDuration() {
    DurationReport durationReport =
        DurationReport.getDurationReport("2006", classId, pendingLessonId);
    ApiService.reportLog(GsonHolder.getGson().toJson(durationReport));
    if (viewModel != null && !TextUtils.isEmpty(pendingLessonId)) {
      viewModel.openLesson(pendingLessonId);
    }
    pendingLessonId = "";
  }

  /**
   * Hides both the list and the empty text, then shows the retry view with subject colours;
   * neither argument is used in the layout.
   */
  public void showError(String msg, Throwable exception) {
    binding.noneText.setVisibility(View.GONE);
    binding.contentList.setVisibility(View.GONE);
    binding.pageRetryView.show();
    // 设置错误界面按钮的学科颜色
    applyRetryStyle();
  }

  /**
   * An empty or missing list shows the empty text and keeps the older lessonList and ids. A
   * non-empty one replaces the class fields, passes fakeLive down to children, sets the grid and
   * then calls refreshLessonList.
   */
  public void showLessons(LessonInfos lessonInfos, boolean needDelayAnim, boolean isShowDialogImmediately) {
    // 判断lessonInfos是否为空
    if (lessonInfos == null || lessonInfos.getLessonList() == null || lessonInfos.getLessonList().isEmpty()) {
      binding.noneText.setVisibility(View.VISIBLE);
      binding.contentList.setVisibility(View.GONE);
    } else {
      binding.pageRetryView.hide();
      binding.noneText.setVisibility(View.GONE);
      binding.contentList.setVisibility(View.VISIBLE);
      // 获取LessonInfo对象，得到每节课程安排的信息
      smallClassId = lessonInfos.getSmallClassId();
      smallClassType = lessonInfos.getSmallClassType();
      teacherId = lessonInfos.getTeacherId(); // 获取老师id
      lessonList = lessonInfos.getLessonList();
      if(lessonInfos.getArtemisGoldMedalInfo() != null){
        showMedalEntrance =lessonInfos.getArtemisGoldMedalInfo().isShowEntrance();
        medalUrl = lessonInfos.getArtemisGoldMedalInfo().getUrl();
      }

      webSocketConnection = new WebSocketConnection();
      webSocketConnection.setWebsocket(lessonInfos.getWebsocketUrl());
      webSocketConnection.setWss(lessonInfos.getWssUrl());
      newPlayer = lessonInfos.getIsLiveNewPlayer();
      playbackNewPlayer = lessonInfos.getIsPlaybackNewPlayer();
      connectWheat = lessonInfos.getIsConnectWheat();
      fakeLive = lessonInfos.getFakeLive(); // 获取虚拟课时标识

      // 为lessonList中的每个LessonInfo对象设置fakeLive字段（包括嵌套对象）
      Logger.error("onRequestSuccess: 从LessonInfos API获取fakeLive=" + fakeLive);
      if (lessonList != null && !lessonList.isEmpty()) {
        Logger.error("开始设置fakeLive到" + lessonList.size() + "个LessonInfo对象，值=" + fakeLive);
        // fakeLive is copied onto every top-level entry and one level of children, so jumpToLive
        // can read it from whichever lesson is opened.
        for (LessonInfo lessonInfo : lessonList) {
          lessonInfo.setFakeLive(fakeLive);
          Logger.error("设置LessonInfo[" + lessonInfo.getLessonId() + "].fakeLive=" + fakeLive);
          // 为嵌套的子课时也设置fakeLive
          if (lessonInfo.isIncludedLessonChild() && lessonInfo.getLessonListChild() != null) {
            for (LessonInfo childLessonInfo : lessonInfo.getLessonListChild()) {
              childLessonInfo.setFakeLive(fakeLive);
            }
          }
        }
      }

      // 更新列表样式（Decoration && SpanCount）
      updateGridSpan(lessonList);
      refreshLessonList(lessonList, needDelayAnim, isShowDialogImmediately);

    }
    // The daily task animation shows only in mode 1 when the response enabled the medal entrance;
    // this runs for empty results too.
    if(viewMode == 2) {
      binding.dailyTaskAnim.setVisibility(View.GONE);
    } else if (showMedalEntrance) {
      //如果后台返回展示勋章入口开关
      showDailyTask();
    } else {
      binding.dailyTaskAnim.setVisibility(View.GONE);
    }

    // The ids are parsed after every response, including an empty one, so the view model receives
    // the last known values, with blanks sent as 0.
    int smallClassIdInt = TextCheckUtils.isBlank(this.smallClassId) ? 0 : Integer.parseInt(this.smallClassId);
    int smallClassTypeInt = TextCheckUtils.isBlank(this.smallClassType) ? 0 : Integer.parseInt(this.smallClassType);
    int teacherIdInt = TextCheckUtils.isBlank(this.teacherId) ? 0 : Integer.parseInt(this.teacherId);
    viewModel.setLessonParams(smallClassIdInt, smallClassTypeInt, teacherIdInt);
  }

  /**
   * Dismisses any open prompt before creating a new one, so at most one prompt is showing from
   * this page. Accepting it goes through openHomework.
   */
  public void showHomeworkPopup(final LessonInfo lessonInfo) { // 显示作业弹窗
    if (this.popupDialog != null) {
      if (this.popupDialog.isShowing()) {
        this.popupDialog.dismiss();
      }
    }
    this.popupDialog = new HomeworkPromptDialog(this, () -> openHomework(lessonInfo));
    this.popupDialog.show();
  }

  /**
   * Used by the attendance observer. It hides the live card at once and reloads with a fade and
   * the live dialog allowed.
   */
  public void reloadLessons() {
    if (isDialogShowing()) {
      hideLiveDialog(false);
    }
    loadLessons(true);
  }

  /**
   * assignment is a 0-based top-level index; an entry without a lesson id shows nothing. The stub
   * is inflated once and reused. The click listeners are replaced on each call, so they always use
   * this call's lesson, gatherData and fade flag.
   */
  public void showLessonDialog(int assignment, boolean needDelayAnim,LessonInfo currentLessonInfo) {
    if (this.lessonList == null || this.lessonList.isEmpty()) {
      return;
    }
    final LessonInfo nextLessonInfo = this.lessonList.get(assignment);
    if (nextLessonInfo == null || nextLessonInfo.getLessonId() == null
        || TextUtils.isEmpty(nextLessonInfo.getLessonId())) {
      return;
    }

    GatherData gatherData = new GatherData();
    gatherData.setCourse_id(nextLessonInfo.getCourseId());
    gatherData.setLesson_id(nextLessonInfo.getLessonId());
    gatherData.setTeacher_id(nextLessonInfo.getTeacherId());
    DataGatherManager.getInstance().reportCustomBiz(gatherData, "3304");
    if (dialogView == null) {
      dialogView = binding.livingStub.inflate();
      dialogLessonName =
          dialogView.findViewById(R.id.dialog_lesson_name); // dialog内部lesson名字
      dialogLeftBtn =
          dialogView.findViewById(R.id.dialog_lesson_left_btn); // 取消Dialog
      dialogRightBtn =
          dialogView.findViewById(R.id.dialog_lesson_right_btn); // 确认跳转课时
      dialogLiveTagView = dialogView.findViewById(R.id.dialog_lesson_live_tag_iv);
      dialogLiveBgView = dialogView.findViewById(R.id.dialog_lesson_live_bg_iv);
      dialogView.setVisibility(View.VISIBLE);
    } else {
      dialogView.setVisibility(View.VISIBLE);
    }
    // The tag animation loops until onStop pauses it or onDestroy cancels it.
    dialogLiveTagView.setAnimation("courseSkin/loding.json");
    dialogLiveTagView.loop(true);
    dialogLiveTagView.playAnimation();
    // 判断是否需要进行透明度动画
    if (needDelayAnim) {
      ObjectAnimator animator = ObjectAnimator.ofFloat(dialogView, "alpha", 0.0f, 1.0f);
      // 指定动画的时间
      animator.setDuration(400);
      // 开启动画
      animator.start();
    }
    updateLiveBackground();
    // 设置标题
    dialogLessonName.setText(nextLessonInfo.getTitle());

    // 设置取消点击事件
    dialogLeftBtn.setOnClickListener(
        (v) -> {

          cancelLivePopup(needDelayAnim, v);
        });
    // 设置确认点击事件
    dialogRightBtn.setOnClickListener(
        (v) -> {
          confirmLivePopup(gatherData, currentLessonInfo, assignment, nextLessonInfo, needDelayAnim, v);
        });
  }

  // 清除记录的课时id
  public void clearPendingLesson() {
    if (viewModel != null && !TextUtils.isEmpty(pendingLessonId)) {
      viewModel.showTip(pendingLessonId);
    }
    pendingLessonId = "";
  }

  // 加载课时列表的方法
  public void loadLessons(boolean needDelayAnim) {
    loadLessonsWith(needDelayAnim, true);
  }
    /**
     * Clears the retry and empty views, then starts a load. Both flags travel inside
     * LessonDialogState through the view model and come back in onDialogState.
     * isShowDialogImmediately false means a live lesson will not pop the card for this load.
     */
    public void loadLessonsWith(boolean needDelayAnim, boolean isShowDialogImmediately) {
    if (viewModel == null) {
      return;
    }
    binding.pageRetryView.hide();
    binding.noneText.setVisibility(View.GONE);
    LessonDialogState dialogState = new LessonDialogState();
    dialogState.setNeedAlpha(needDelayAnim);
    dialogState.setNeedShowLivingDialog(isShowDialogImmediately);
    viewModel.loadLessonInfos(classId, classType, dialogState);
  }

  public void dismissHomeworkPopup() {
    // 判断弹窗是否被关闭
    if (this.popupDialog != null) {
      if (this.popupDialog.isShowing()) {
        this.popupDialog.dismiss();
      }
    }
  }

  /**
   * With the fade on, the view is hidden only when the 400 ms fade ends. Either way, adapter item
   * animation is switched back on and the whole list is rebound at once.
   */
  public void hideLiveDialog(boolean needDelayAnim) {
    if(dialogView != null) {
      if (needDelayAnim) {
        // 设置一个从1到0的渐变动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(dialogView, "alpha", 1.0f, 0.0f);
        // 设置动画的监听器
        animator.addListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            // 在动画结束后隐藏container
            dialogView.setVisibility(View.GONE);
          }
        });
        // 设置动画的持续时间
        animator.setDuration(400);
        // 开始动画
        animator.start();
      } else {
        dialogView.setVisibility(View.GONE);
      }
      adapter.setAnimating(true);
      adapter.notifyDataSetChanged();
    }
  }

  public void bindClickListeners() {
    binding.backButton.setOnClickListener(this);
    binding.dailyTaskAnim.setOnClickListener(this);
  }

  /**
   * Handles results by result code. "force_refresh" reloads without the live dialog. Otherwise the
   * returned values patch lessonList in place and the list is redrawn with the dialog suppressed,
   * or a full load runs when no list is held.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Result from the live or playback screens: coin count and a closed flag for currentLessonId.
    if (resultCode == 1002) {
      if (data != null) {
        boolean openMaterial = data.getBooleanExtra("force_refresh", false);
        if (openMaterial) {
          loadLessonsWith(false, false);
        } else {
          boolean isCloseLesson = data.getBooleanExtra("is_close_lesson", false);
          // 从直播界面获取金币数额
          int coin = data.getIntExtra("coin_number", 0);
          if (lessonList == null || lessonList.isEmpty()) {
            loadLessons(false);
          } else {
            updateLessonStates(coin, isCloseLesson);
            refreshLessonList(lessonList, false, false);
          }
        }
      }
    } else if (resultCode == 1003) {
      if (data != null) {
        boolean openMaterial = data.getBooleanExtra("force_refresh", false);
        if (openMaterial) {
          loadLessonsWith(false, false);
        } else {
          boolean isDailyTask = data.getBooleanExtra("is_daily_task", false);
          String homeWorkState = data.getStringExtra("homeWorkState");
          int taskNumbers = data.getIntExtra("coin_number", 0);
          String homeWorkId = "";
          if (isDailyTask) {
            homeWorkId = data.getStringExtra("lesson_id");
          } else {
            homeWorkId = lastLessonId;
          }
          if (lessonList == null || lessonList.isEmpty()) {
            loadLessons(false);
          } else {
            // A zero coin count skips the patch, so neither the status nor the coins change, but
            // the list is still redrawn.
            if (taskNumbers != 0) {
              updateHomeworkResult(lessonList, taskNumbers, homeWorkState, homeWorkId);
            }
            refreshLessonList(lessonList, false, false);
          }
        }
      }
    }
  }

  /**
   * The daily task view opens the task screen with request code 1003 after a network check. The
   * back button in group mode returns to the lesson list. Any other click, including back in list
   * mode, closes the page.
   */
  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.daily_task_iv) {
      if (!NetworkUtils.isNetworkAvailable(this)) { //无网络提示
        ToastUtils.showNoNetToast();
        return;
      }
      this.viewModel.cancelPendingQuery();
      Intent intent = DailyTaskActivity.Launcher.createIntent(this, medalUrl,lessonList, classId, smallClassId, subject, experience,gradeName);
      startActivityForResult(intent, 1003);

    } else if (v.getId() == R.id.lesson_back_btn && viewMode == 2) {
      // Back to mode 1: the daily task view and grid are restored and the list is redrawn.
      // refreshLessonList then scrolls to the stored group position before the title and padding
      // are reset.
      viewMode = 1;
      // 开通勋章 显示光效 没有勋章 不显示
      if(showMedalEntrance){
        showDailyTask();
      } else {
        binding.dailyTaskAnim.setVisibility(View.GONE);
      }
      binding.coinView.setVisibility(View.GONE);
      updateGridSpan(lessonList);
      refreshLessonList(lessonList, false, false);
      binding.titleText.setText(titleName);
      binding.contentList.setPadding(0, 0, 0, 0);
    } else {
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Order matters: the binding must exist before the extras set the title; the view model must
    // exist before initViews and the first load; and subject must be read before initViews builds
    // the skin and adapter.
    super.onCreate(savedInstanceState);
    binding = LessonBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    this.context = this;
    showLoading2();
    readIntentExtras();
    initViewModel();
    initViews();
    bindClickListeners();
    // 加载课时列表
    loadLessons(false);
  }

  @Override
  public void onDestroy() {
    // Clears the shared list and the dialog reference, stops both animations and cancels queued
    // queries before the base class tears down.
    if (lessonList != null) {
      lessonList.clear();
    }
    viewMode = 1;
    dialogView = null;
    binding.backgroundAnim.cancelAnimation();
    if (dialogLiveTagView != null && dialogLiveTagView.isAnimating()) {
      dialogLiveTagView.cancelAnimation();
    }
    // 串行请求规范：若跳转新界面，需要取消pending队列请求
    viewModel.cancelPendingQuery();
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
    // 当Dialog显示时，禁用返回按钮
    if (keyCode == android.view.KeyEvent.KEYCODE_BACK && isDialogShowing()) {
      return true; // 表示事件已被处理，阻止进一步处理
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onMessage(MessageEvent event) {
    // Message type 3 sends the duration report for the pending lesson; type 4 instead shows a tip
    // for it. Both clear pendingLessonId.
    super.onMessage(event); // 调用父类的方法
    if (event != null) {
      if (event.getMethodType() == 3) {
        reportDuration();
      } else if (event.getMethodType() == 4) {
        clearPendingLesson();
      }
    }
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    DataGatherManager.getInstance().reportCustomBiz(null, "3307");
  }

  @Override
  public void onResume() {
    // Every resume reopens the click gate. If the app's boot stage is 1, the page shows loading
    // and logs out after 500 ms. Otherwise it schedules the periodic status query with grade and
    // subject parsed to ints, using 0 for blank values.
    super.onResume();
    canClick = true;
    if (LiveApp.sInstance.bootStage == 1) {
      showLoading2();
      LiveApp.getMainHandler().postDelayed(this::logoutAndGoLogin, 500L);
    } else {
      int gradeInt = TextCheckUtils.isBlank(this.grade) ? 0 : Integer.parseInt(this.grade);
      int subjectInt = TextCheckUtils.isBlank(this.subject) ? 0 : Integer.parseInt(this.subject);
      viewModel.scheduleQuery(classIds, classType, gradeInt, subjectInt);
    }
  }

  @Override
  protected void onStart() {
    // The background animation and the live tag resume whenever the page becomes visible; onStop
    // pauses both and also turns off adapter item animation.
    binding.backgroundAnim.resumeAnimation();
    if (dialogLiveTagView != null && !dialogLiveTagView.isAnimating()) {
      dialogLiveTagView.resumeAnimation(); //页面可见播放课时组件动画，否则不播放
    }
    super.onStart();
  }

  @Override
  protected void onStop() {
    binding.backgroundAnim.pauseAnimation();
    if (dialogLiveTagView != null && dialogLiveTagView.isAnimating()) {
      dialogLiveTagView.pauseAnimation();// 页面不可见暂停课时组件动画
    }
    adapter.setAnimating(false);
    super.onStop();
  }
}
