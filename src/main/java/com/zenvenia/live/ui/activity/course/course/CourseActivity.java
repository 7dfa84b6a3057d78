/*
 * Runs the home screen that lists a student's courses in a horizontal list and routes taps on a
 * course card to a lesson or to a novice task. View-model LiveData streams deliver the course
 * list, attendance results, student info, notices, badges, update prompts and dot states, and each
 * observer updates one part of the screen. A RefreshHandler polls attendance for the shown class
 * ids, and any non-empty result reloads the course list, which schedules the next poll. Popups
 * such as notices, badges and the update dialog are chained: closing one calls showNextDialog or
 * onUpdateSkipped on the view model so the next can follow.
 */
package com.zenvenia.live.ui.activity.course.course;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import base.common.app.callback.PkCloseCallback;
import app.async.BackgroundExecutor;
import app.resource.Resource;
import app.util.BaseDataProvider;

import cn.jpush.android.api.JPushInterface;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.adapter.CourseAdapter;
import com.zenvenia.live.bean.ClassAndLessonAttend;
import com.zenvenia.live.bean.CourseInfo;
import com.zenvenia.live.bean.GameList;
import com.zenvenia.live.bean.PushData;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.bean.home.HomeBadgeList;
import com.zenvenia.live.bean.home.HomeNotice;
import com.zenvenia.live.bean.home.HomeStudentInfo;
import com.zenvenia.live.binding.CourseActivityBinding;
import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.constant.ApkUpdate;
import com.zenvenia.live.decoration.GridSpaceItemDecoration2;
import com.zenvenia.live.factory.ServiceFactory;
import com.zenvenia.live.manager.ActivityStackManager;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.manager.EnvConfigManager;
import com.zenvenia.live.manager.GatherDataManager;
import com.zenvenia.live.manager.RepeatPromptChecker;
import com.zenvenia.live.parser.AppState;
import com.zenvenia.live.push.PushNotifier;
import com.zenvenia.live.receiver.ConnectivityReceiver;
import com.zenvenia.live.ui.activity.BaseViewModelActivity;
import com.zenvenia.live.ui.activity.badge.BadgeActivity;
import com.zenvenia.live.ui.activity.coin.FullScreenWebViewActivity;
import com.zenvenia.live.ui.activity.course.course.filter.CourseFilter;
import com.zenvenia.live.ui.activity.gamelist.GameListActivity;
import com.zenvenia.live.ui.activity.god.GodModeActivity;
import com.zenvenia.live.ui.activity.lesson.LessonActivity;
import com.zenvenia.live.ui.activity.message.MessageActivity;
import com.zenvenia.live.ui.activity.message.MessageDetailActivity;
import com.zenvenia.live.ui.activity.novice.NoviceTaskActivity;
import com.zenvenia.live.ui.activity.personalcenter.PersonalCenterActivity;
import com.zenvenia.live.utils.AnalyticsUtils;
import com.zenvenia.live.utils.ApiConfigManager;
import com.zenvenia.live.utils.AppUpdateUtils;
import com.zenvenia.live.utils.EventReporter;
import com.zenvenia.live.utils.FileUtils;
import com.zenvenia.live.utils.NetworkUtils;
import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.utils.TimeUtils;
import com.zenvenia.live.utils.ToastUtils;
import com.zenvenia.live.widget.ItemCourseUserInfoView;
import com.zenvenia.live.widget.dialog.EquipmentInspectionDialog;
import com.zenvenia.live.widget.dialog.NoticeDialog;
import com.zenvenia.live.widget.dialog.TwoButtonDialog;
import com.zenvenia.live.widget.dialog.UpdateDialog;
import com.zenvenia.live.widget.layout.CustomSpeedLinearLayoutManager;
import com.ixnobex.baselibrary.autosize.DensityAdapter;
import com.ixnobex.baselibrary.utils.ApkInstaller;
import com.ixnobex.baselibrary.utils.ClickUtils;
import com.ixnobex.baselibrary.utils.TextCheckUtils;
import com.ixnobex.baselibrary.view.floatwindow.FloatWindowHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseActivity extends BaseViewModelActivity<CourseViewModel> implements View.OnClickListener {

    /**
     * This is read once, when the class loads, from LiveApp.sInstance.roundRobinInterval.
     * LiveApp.sInstance must already be set by then, and later changes to heartbeatSeconds have no
     * effect. For example, 30 seconds gives 30000 ms.
     */
    private static final int REFRESH_DELAY_MS = LiveApp.sInstance.roundRobinInterval * 1000;
    /**
     * What value the polling message carries; it is removed in onStop and before each reschedule
     * in onCoursesLoaded, so at most one poll is pending after each course result.
     */
    private static final int MSG_REFRESH_OPTIONAL_ENTRIES = 256;

    private CourseViewModel viewModel;
    private Context context;
    private CourseActivityBinding binding;
    private LinearLayoutManager layoutManager;
    private CourseAdapter adapter;
    /**
     * Full unfiltered list from the last non-empty course result; getDisplayedCourses returns this
     * unless a non-default filter is active.
     */
    private List<CourseInfo> courses = new ArrayList<>();
    private ConnectivityReceiver updateReceiver;
    private UserInfo userInfo;
    private GameList gameList;
    private EquipmentInspectionDialog inspectionDialog;
    /**
     * Created once by initCourseLoader; while null, the full list is shown and showEmptyState
     * always uses the general no-data view.
     */
    private CourseFilter courseLoader;
    private NoticeDialog noticeDialog;
    private TwoButtonDialog noviceTaskDialog;
    private UpdateDialog upgradeDialog;
    private BadgeSharePanel badgeDialog;
    /**
     * Time of the first back press, compared in onKeyDown against a two-second window.
     */
    private long lastBackPressTime;
    /**
     * Set to true by initCourseLoader, which then skips its body, so only one CourseFilter is ever
     * built.
     */
    boolean loaderInitialized = false;
    /**
     * Cleared when a card tap starts a navigation or dialog, so repeated taps are ignored, and set
     * again by the novice dialog buttons and in onResume.
     */
    private boolean cardClickEnabled = true;
    /**
     * Set to true each time the badge panel is shown, and cleared by the first fly-end callback,
     * so the count-up animation starts once per showing.
     */
    boolean badgeAnimationPending = true;
    private RefreshHandler handler;
    /**
     * Class ids of the courses on screen, rebuilt on each course result or filter change and sent
     * as the attendance poll request.
     */
    private ArrayList<String> classIds = new ArrayList<>();

    // Periodically asks for the attend status of the shown classes
    public static class RefreshHandler extends Handler {
        /**
         * Weak, so a delayed message waiting in the queue does not keep a finished activity alive;
         * once it is cleared, the message is dropped and polling stops.
         */
        private WeakReference<CourseActivity> activityRef;

        /**
         * Only the activity builds this; onCreate creates it on the main thread, so messages and
         * posts run on the main looper.
         */
        private RefreshHandler(CourseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CourseActivity activity = activityRef.get();
            if (activity != null) {
                activity.showOptionalEntriesPlaceholder();
                // Reschedules itself, so polling continues every REFRESH_DELAY_MS until onStop or
                // onDestroy removes the message.
                sendEmptyMessageDelayed(MSG_REFRESH_OPTIONAL_ENTRIES, REFRESH_DELAY_MS);
            }
        }
    }

    private void onCourseCardClicked(View view, CourseInfo info) {
        // The status label for analytics comes from class_status: "1" or "2" give the first label,
        // anything else gives the second.
        String classTypeName = info != null && ("1".equals(info.getClass_status())
                || "2".equals(info.getClass_status())) ? "学期中" : "已结课";
        Map<String, String> map = new HashMap<>();
        map.put("subject", info.getSubject_name());
        map.put("classType", info.getClassTypeName());
        map.put("grade", info.getGrade_man());
        map.put("classStatus", classTypeName);
        map.put("classId", info.getClass_id());
        // The analytics event is sent before the cardClickEnabled check, so taps that are then
        // ignored are still counted.
        AnalyticsUtils.onEventWithMap(getContext(), "click_homePage_courseCard", map);
        if (!cardClickEnabled) return;
        DataGatherManager.getInstance()
                .reportClassClick(null, info.getClass_id(), layoutManager.getPosition(view) + 1, layoutManager.getItemCount());
        if(info.isExperienceClass()) {
            // Clicks stay disabled until a dialog button re-enables them or onResume runs after
            // returning from the launched screen.
            cardClickEnabled = false;
            // 体验课
            if (!SystemConfigPrefs.getInstance().getBoolean("isNoviceTaskDialogShowed", false)) {
                if(noviceTaskDialog == null) {
                    noviceTaskDialog = new TwoButtonDialog(this);
                    noviceTaskDialog.setNegativeListener(() -> dismissNoviceTask());
                    noviceTaskDialog.setPositiveListener(() -> onNoviceTaskConfirmed(info));
                }
                if (!noviceTaskDialog.isShowing()) {
                    noviceTaskDialog.show();
                    SystemConfigPrefs.getInstance().putBoolean("isNoviceTaskDialogShowed", true);
                }
            } else {
                startNoviceTask(info);
            }
        } else {
            // 正式课
            if (NetworkUtils.isNetworkAvailable(LiveApp.sInstance)) {
                cardClickEnabled = false;
                // The lesson opens only after the inspection check calls back, either at once or
                // when its dialog is closed.
                checkInspection(() -> startLesson(info));
            } else {
                ToastUtils.showNoNetToast();
            }
        }
    }

    private void reloadData() {
        // Retry button handler: reports the error code, hides the retry view and reloads with the
        // loading indicator shown.
        DataGatherManager.getInstance().reportErrorCode3503(GatherDataManager.getInstance().getGatherData(), 1);
        binding.coursePageRetry.hide();
        viewModel.loadCourses(true);
    }

    /**
     * Called by the RecyclerView as a holder is recycled; only view type 2 holders have animators
     * in the adapter's map, and cancelling and removing them stops an animation from running on a
     * reused view.
     */
    private void cancelItemAnimation(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() == 2) {
            HashMap<RecyclerView.ViewHolder, Animator> map = adapter.getAnimators();
            if (map == null || map.isEmpty()) return;
            Animator animator = map.get(holder);
            if (animator != null) {
                animator.cancel();
                map.remove(holder);
            }
        }
    }

    /**
     * Both novice dialog buttons re-enable card clicks; only the positive one goes on to the
     * novice task.
     */
    private void dismissNoviceTask() {
        cardClickEnabled = true;
        noviceTaskDialog.dismiss();
    }

    private void onNoviceTaskConfirmed(CourseInfo info) {
        cardClickEnabled = true;
        noviceTaskDialog.dismiss();
        startNoviceTask(info);
    }


    /**
     * SUCCESS casts the data to a course list, so the view model must post List<CourseInfo> there;
     * LOADING goes through the showLoading2 override, which hides the spinner while the update
     * dialog is open.
     */
    private void handleCourseState(Resource resource) {
        switch (resource.getStatus()) {
            case SUCCESS:
                hideLoading2();
                onCoursesLoaded((List<CourseInfo>) resource.getData());
                break;
            case ERROR:
                hideLoading2();
                onCourseLoadFailed();
                break;
            case LOADING:
                showLoading2();
                break;
        }
    }

    /**
     * The pair holds the badge list and the total count. If a notice dialog is open, this event
     * does nothing and the list is not cleared.
     */
    private void handleBadgeUpdate(Pair pair) {
        if (!isNoticeDialogShowing()) {
            showBadgeDialog((HomeBadgeList) pair.first, (Integer) pair.second);
            viewModel.clearBadgeList();
        }
    }

    private void handleMessageRedPoint(CourseUiEvent event) {
        switch (event) {
            case SHOW_MESSAGE_RED_POINT:
                binding.ivCourseMessagePoint.setVisibility(View.VISIBLE);
                break;
            case HIDE_MESSAGE_RED_POINT:
                binding.ivCourseMessagePoint.setVisibility(View.GONE);
                break;
        }
    }

    private void handleNotificationSetting(String statusText) {
        // Settings open only for the "notificationSetting" text, case ignored, and only while no
        // badge panel is visible.
        if (!isBadgeDialogShowing() && "notificationSetting".equalsIgnoreCase(statusText)) {
            openNotificationSettings();
        }
    }

    private void openNotificationSettings() {
    }

    @Override
    public Context getContext() {
        return this;
    }

    private void setBannerText(String text) {
        // Null or empty text hides the contact view instead of leaving stale text.
        if (text != null && !text.isEmpty()) {
            binding.tvContactUs.setText(text);
            binding.tvContactUs.setVisibility(View.VISIBLE);
        } else {
            binding.tvContactUs.setVisibility(View.GONE);
        }
    }

    private void reloadCourseList() {
        reloadCourses(false);
    }

    /**
     * Runs on a BackgroundExecutor thread through onAttendLoaded, so it only checks state and
     * posts the reload to the main-thread handler.
     */
    private void onAttendStatusChanged(ClassAndLessonAttend attend) {
        if (isFinishing() || isDestroyed()) return;
        if (attend == null || attend.getStatusList() == null || attend.getStatusList().isEmpty())
            return;
        // Copied to a local because onDestroy sets the field to null on the main thread; a null
        // handler means the screen is gone and nothing is posted.
        RefreshHandler h = handler;
        if (h != null)
            h.post(this::reloadCourseList);
    }

    private void updateLayoutParams(List<CourseInfo> list) {
        // -2 is WRAP_CONTENT; a single course is centred horizontally, and two or more start at
        // the left edge.
        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(-2, -2);
        if (list.size() == 1) {
            centerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            centerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        binding.courseCenterRv.setLayoutParams(centerParams);
    }

    private void postRefreshUserName() {
        // Posted so the name is set again after the list change has been laid out.
        binding.courseUserInfo.post(this::refreshUserName);
    }

    /**
     * Replaces any open update dialog with a new one; cancelling it tells the view model the
     * update was skipped so the next popup can follow.
     */
    private void showUpgradeDialog() {
        hideLoading2();
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
        }
        upgradeDialog = new UpdateDialog(this);
        upgradeDialog.setCancelListener(this::requestUpgradeCheck);
        DataGatherManager.getInstance().reportCustomBiz(null, "3303");
        upgradeDialog.show();
        AnalyticsUtils.onEvent(getContext(), "show_upgrade_popWindow");
    }

    private void onNoticeConfirmed() {
        viewModel.showNextDialog();
    }

    private void uploadRegistrationId() {
        if (viewModel != null) {
            // Sends the push registration id with the home request on every resume.
            String registrationID = JPushInterface.getRegistrationID(this);
            viewModel.loadHomeEntity(registrationID);
        }
    }

    private void requestUpgradeCheck() {
        viewModel.onUpdateSkipped();
    }

    private List<CourseInfo> getDisplayedCourses() {
        // With a non-default filter, the filtered list is shown, which can be empty even when
        // courses exists.
        return (courseLoader != null && !courseLoader.isDefaultFilter()) ? courseLoader.getFilteredCourses() : courses;
    }

    private void pauseAdapter() {
        if (adapter != null) {
            adapter.release();
        }
    }

    /**
     * Compares the server total with the coin stored at login. For example, total "120" and stored
     * "100" give 20, so the label keeps its current value; total "90" with stored "100" gives -10,
     * so "90" is shown. Both strings go through Integer.parseInt, so a non-numeric value throws
     * NumberFormatException.
     */
    private void updateCoinInfo(String totalCoin) {
        if (!TextCheckUtils.isBlank(totalCoin)) {
            if (!TextCheckUtils.isBlank(userInfo.getCoin())) {
                int currentCoinNum = Integer.parseInt(totalCoin);
                int loginCoinNum = Integer.parseInt(userInfo.getCoin());
                if (currentCoinNum - loginCoinNum <= 0) {
                    binding.courseCoinInfo.setInfo(totalCoin);
                }
            } else {
                // With no stored coin, the total is shown as is; a blank total shows "0".
                if (!"0".equals(totalCoin)) {
                    binding.courseCoinInfo.setInfo(totalCoin);
                } else {
                    binding.courseCoinInfo.setInfo("0");
                }
            }
        } else {
            binding.courseCoinInfo.setInfo("0");
        }
    }

    /**
     * Keeps the filter's copy in step with the stored list, so a later filter change works on the
     * newest courses.
     */
    private void setCourses(List<CourseInfo> list) {
        courses = list;
        if (courseLoader != null) {
            courseLoader.setCourseList(list);
        }
    }

    /**
     * Loads device info and stores it in BaseDataProvider.deviceInfo through a callback; any
     * exception is only printed, so start-up continues.
     */
    private void initAppCallback() {
        try {
            FileUtils.loadDeviceInfo(this, deviceInfoModel -> BaseDataProvider.deviceInfo = deviceInfoModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateInternalUsers(String internalUsers) {
        if (!TextUtils.isEmpty(internalUsers)) {
            // Only the exact value "1" marks an internal user; empty or any other value clears it.
            if ("1".equals(internalUsers)) {
                binding.courseUserInfo.setInternalUsers(true);
            } else {
                binding.courseUserInfo.setInternalUsers(false);
            }
        } else {
            binding.courseUserInfo.setInternalUsers(false);
        }
    }

    private void initCourseLoader() {
        if (!loaderInitialized) {
            loaderInitialized = true;
            courseLoader = new CourseFilter(this);
            // The filter calls loadCourses each time its selection changes, so the list is rebuilt
            // from getDisplayedCourses.
            courseLoader.setListener(this::loadCourses);
        }
    }

    /**
     * Rebuilds the list after a filter change without a network request; it also refreshes
     * classIds so the next attendance poll covers only the filtered courses.
     */
    private void loadCourses() {
        adapter.clear();
        List<CourseInfo> list = getDisplayedCourses();
        classIds.clear();
        if (list != null && !list.isEmpty()) {
            for (CourseInfo courseInfo : list) {
                classIds.add(courseInfo.getClass_id());
            }
            showCourseList();
            updateLayoutParams(list);
            adapter.addItems(list);
            // Scrolls back to the first card, since the new list may be shorter than the old
            // scroll position.
            layoutManager.scrollToPositionWithOffset(0, 0);
            postRefreshUserName();
        } else {
            showEmptyState();
            // The adapter was cleared above, so this notify removes the old cards from the screen.
            adapter.notifyDataSetChanged();
        }
    }

    private void updateUserName(String realName) {
        if (!TextUtils.isEmpty(realName)) {
            // The name is shortened by truncateName; an empty name keeps the one already shown.
            binding.courseUserInfo.setName(truncateName(realName));
        }
    }

    private void initFromIntent() {
        if (getIntent() == null) return;
        // The same guid_type value sets both the launch type and the grade type on the view model.
        String guid = getIntent().getStringExtra("guid_type");
        // This runs inside initViewModel before the observers are attached. The coin, badge and
        // game entries and the dots start hidden; the guide shows for guid_type "1" only.
        viewModel.setLaunchType(guid);
        viewModel.setGradeType(guid);
        binding.courseCoinInfo.setVisibility(View.GONE);
        binding.courseBadgeInfo.setVisibility(View.GONE);
        binding.ivCourseMessagePoint.setVisibility(View.GONE);
        binding.homeGuideView.setVisibility("1".equals(guid) ? View.VISIBLE : View.GONE);
        hideOptionalEntries();
        hideGameEnterDot();
    }

    private void bindClickListeners() {
        binding.courseUserInfo.setOnClickListener(this);
        binding.courseCoinInfo.setOnClickListener(this);
        binding.courseBadgeInfo.setOnClickListener(this);
        binding.ivAndroid.setOnClickListener(this);
        binding.ivCourseMessage.setOnClickListener(this);
        binding.ivCourseGameEnter.setOnClickListener(this);
        binding.tvCourseFilter.setOnClickListener(this);
        binding.homeGuideView.setHomeGuideViewListener(this::onGuideFinished);
    }

    private void onGuideFinished() {
        // The update check and the home popups wait until the guide is closed.
        binding.homeGuideView.setVisibility(View.GONE);
        // The guide state is replaced with launch type "0" before the update check runs again.
        viewModel.setLaunchType("0");
        viewModel.recheckUpdate();
    }

    private void initData() {
        viewModel.recheckUpdate();
        // Listens for the "update_patch" broadcast until onDestroy unregisters it.
        updateReceiver = new ConnectivityReceiver(context);
        updateReceiver.addAction("update_patch");
        updateReceiver.register();
        updateReceiver.setListener((context, intent) -> onUpdatePatchReceived(context, intent));
        userInfo = UserInfo.getInstance();
        // In debug mode the button that opens GodModeActivity is shown, and the cached environment
        // list is loaded unless the floating window is already showing.
        if (EnvConfigManager.getInstance().isDebugMode()) {
            if (FloatWindowHelper.getInstance() == null || !FloatWindowHelper.getInstance().isShowing()) {
                EnvConfigManager.getInstance().loadCachedEnvList();
            }
            binding.ivAndroid.setVisibility(View.VISIBLE);
        } else {
            binding.ivAndroid.setVisibility(View.GONE);
        }
        // Any entranceStatus other than 1 hides the game entry and its background.
        if (!(LiveApp.sInstance.entranceStatus == 1)) {
            hideOptionalEntries();
        }
        PushNotifier.sendIfEnabled();
        PushData pushNotificationData = AppState.pushData;
        // A pending push opens its message detail once; the shared data is cleared and set to null
        // so a later start does not open it again.
        if (pushNotificationData != null && pushNotificationData.hasData()) {
            Intent intent = MessageDetailActivity.createPushIntent(this, AppState.pushData);
            startActivity(intent);
            AppState.pushData.clear();
            AppState.pushData = null;
        }
    }

    private void onFilterClick() {
        if (courseLoader == null) return;
        // The filter dialog opens only when ClickUtils.isFastClick returns true.
        if (ClickUtils.isFastClick()) {
            courseLoader.showFilterDialog();
        }
    }

    private void initRecyclerView() {
        binding.coursePageRetry.setRetryClickListener(this::reloadData);
        layoutManager = new CustomSpeedLinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.courseCenterRv.setLayoutManager(layoutManager);
        // The same x52 dimension is given to the decoration for both spacings.
        binding.courseCenterRv.addItemDecoration(new GridSpaceItemDecoration2((int) ResourceUtils.getDimension(R.dimen.x52), (int) ResourceUtils.getDimension(R.dimen.x52)));
        binding.courseCenterRv.setRecyclerListener(this::cancelItemAnimation);
        adapter = new CourseAdapter(context, this::onCourseCardClicked);
        binding.courseCenterRv.setAdapter(adapter);
        RecyclerView.ItemAnimator itemAnimator = binding.courseCenterRv.getItemAnimator();
        if (itemAnimator != null) {
            // The change duration is zero and change animations are off, and the animator is then
            // removed entirely, so list updates apply without item animation.
            itemAnimator.setChangeDuration(0L);
        }
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        binding.courseCenterRv.setItemAnimator(null);
        // Runs after the adapter exists, because the filter's listener calls loadCourses, which
        // uses adapter.
        initCourseLoader();
    }

    private void initViewModel() {
        // initFromIntent runs right after this, before any observer is attached, so launch and
        // grade types are set before any LiveData value reaches the screen.
        viewModel = new ViewModelProvider(this, ServiceFactory.createMainViewModelFactory()).get(CourseViewModel.class);
        initFromIntent();
        viewModel.courseListState.observe(this, this::handleCourseState);
        viewModel.attendResult.observe(this, this::onAttendLoaded);
        // Update events and game-dot events share one handler that switches on the event kind.
        viewModel.updateEvent.observe(this, this::handleCourseEvent);
        viewModel.gameEntryEvent.observe(this, this::handleCourseEvent);
        viewModel.gameList.observe(this, this::setGameList);
        viewModel.studentInfo.observe(this, this::onStudentInfoLoaded);
        viewModel.noticeEvent.observe(this, this::showNotice);
        viewModel.badgeEvent.observe(this, this::handleBadgeUpdate);
        viewModel.messageDotEvent.observe(this, this::handleMessageRedPoint);
        viewModel.settingAction.observe(this, this::handleNotificationSetting);
        viewModel.contactUs.observe(this, this::setBannerText);
    }

    private void setGameList(GameList data) {
        // A null game list keeps the last one received. The entry shows once a list came, where
        // the config's entrance switch (lastErrorCode 1) allows it.
        if (data != null) {
            gameList = data;
            if (LiveApp.sInstance.entranceStatus == 1) {
                binding.ivCourseGameEnter.setVisibility(View.VISIBLE);
            }
        }
    }

    private void checkInspection(PkCloseCallback callback) {
        // Once the inspection is marked complete, the callback always runs at once. Otherwise the
        // dialog shows at most once per day: stored time 0 or from an earlier day shows it, and a
        // time from today runs the callback directly.
        if (!SystemConfigPrefs.getInstance().getBoolean("isInspectionComplete", false)) {
            long lastTime = SystemConfigPrefs.getInstance().getLong("inspectionCompleteTime", 0L);
            boolean isAnotherDay = lastTime > 0 ? !TimeUtils.isToday(lastTime) : true;
            if (isAnotherDay) {
                // The time is saved when the dialog is shown, not when it is finished, so a
                // dismissed dialog still counts for today.
                SystemConfigPrefs.getInstance().putLong("inspectionCompleteTime", System.currentTimeMillis());
                if (inspectionDialog == null) {
                    inspectionDialog = new EquipmentInspectionDialog(this);
                }
                // The callback is set again on the reused dialog, so the last tapped course is the
                // one that opens.
                inspectionDialog.setOnNextTimeListener(callback);

                if (!inspectionDialog.isShowing()) {
                    inspectionDialog.show();
                }
            } else {
                callback.onClose();
            }
        } else {
            callback.onClose();
        }
    }

    /**
     * Sets the current name again so the view updates its name display after a list change.
     */
    private void refreshUserName() {
        ItemCourseUserInfoView userInfo = binding.courseUserInfo;
        userInfo.setName(userInfo.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the binding and view model come first, then the list, listeners and data.
        // The handler is built after them but still before any course result, because LiveData
        // delivers values only once the activity has started.
        binding = CourseActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        context = this;
        initViewModel();
        initRecyclerView();
        bindClickListeners();
        initData();
        handler = new RefreshHandler(this);
        initAppCallback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver and queued poll messages are released here; nulling the handler also stops
        // onAttendStatusChanged from posting.
        if (updateReceiver != null) {
            updateReceiver.unregister();
            updateReceiver = null;
        }
        if(handler != null) {
            // 删除所有消息
            handler.removeCallbacksAndMessages(null);
            //然后Handler没有被引用时会自动GC。
            handler = null;
        }
        binding.courseCoinInfo.cancelAnimations();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two back presses within 2000 ms exit the app; for example, presses at 10000 and
            // 11500 ms differ by 1500, so the app exits. A single press shows a toast, saves its
            // time and consumes the key.
            if (System.currentTimeMillis() - lastBackPressTime <= 2000L) {
                EventReporter.report("关闭应用main", "back键");
                ActivityStackManager.getInstance().exitApp();//退出应用
            } else {
                ToastUtils.showToast(LiveApp.sInstance, "再按一次退出", Toast.LENGTH_SHORT);
                lastBackPressTime = System.currentTimeMillis();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleCourseEvent(CourseUiEvent event) {
        switch (event) {
            case SHOW_UPDATE_DIALOG:
                // The update event goes through checkUpgrade, which decides whether a dialog is
                // needed.
                checkUpgrade();
                break;
            case SHOW_GAME_ENTER_DOT:
                binding.ivCourseGamePoint.setVisibility(View.VISIBLE);
                break;
            case HIDE_GAME_ENTER_DOT:
                // 游戏列表已阅读
                hideGameEnterDot();
                break;
        }
    }

    /**
     * The loading indicator is skipped while the update dialog is open, so it does not cover it.
     */
    @Override
    public void showLoading2() {
        if (upgradeDialog != null) {
            if (!upgradeDialog.isShowing()) {
                super.showLoading2();
            }
        } else {
            super.showLoading2();
        }
    }

    /**
     * Sends the attendance request for the shown class ids with the remaining arguments all zero;
     * it does nothing before the view model exists or while no courses are on screen.
     */
    public void showOptionalEntriesPlaceholder() {
        if (viewModel == null) return;
        if (classIds == null || classIds.isEmpty()) return;
        viewModel.loadAttendance(classIds, 0, 0, 0, 0, 0, 0);
    }

    public View getBadgeView() {
        return binding.courseBadgeInfo;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // While the guide is visible, the update check waits for onGuideFinished.
        if (binding.homeGuideView.getVisibility() != View.VISIBLE) {
            viewModel.recheckUpdate();
        }
    }

    /**
     * Hides the retry view first so an earlier failure is not left on screen during the new
     * request.
     */
    public void reloadCourses(boolean isShowLoading) {
        if (viewModel != null) {
            binding.coursePageRetry.hide();
            viewModel.loadCourses(isShowLoading);
        }
    }

    public void hideOptionalEntries() {
        binding.ivBg.setVisibility(View.GONE);
        binding.ivCourseGameEnter.setVisibility(View.GONE);
    }

    public void hideGameEnterDot() {
        binding.ivCourseGamePoint.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        // Each return to the screen reloads the courses, which restarts polling stopped in onStop,
        // and re-enables card taps disabled before navigating away.
        super.onResume();
        DataGatherManager.getInstance().reportCustomBiz(null, "3301");
        reloadCourses(true);
        uploadRegistrationId();
        cardClickEnabled = true;
        DensityAdapter.adaptResources(this.getResources());
        // After returning from the APK installer, the flag is cleared and the upgrade check runs
        // again only when both update conditions hold.
        if (ApkInstaller.installing) {
            ApkInstaller.installing = false;
            if (AppUpdateUtils.isSubTypeOne() && AppUpdateUtils.isTypeOneShown()) {
                checkUpgrade();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Polling stops while the screen is hidden and the adapter releases its resources;
        // onResume starts both again through the course reload.
        handler.removeMessages(MSG_REFRESH_OPTIONAL_ENTRIES);
        pauseAdapter();
    }


    public void onAttendLoaded(ClassAndLessonAttend attendBean) {
        // The check runs off the main thread, and any reload it triggers is posted back through
        // the handler.
        BackgroundExecutor.execute(() -> onAttendStatusChanged(attendBean));
    }

    public void showBadgeDialog(HomeBadgeList homeBadgeList, int totalBadge) {
        // A new panel is shown only while none is visible, and an empty or missing badge list
        // shows nothing.
        if (badgeDialog == null || badgeDialog.isHidden()) {
            if(homeBadgeList.getList() == null || homeBadgeList.getList().isEmpty()) return;
            if (badgeDialog == null) {
                // Inflated from the view stub on first use and reused after that.
                badgeDialog = new BadgeSharePanel(this, binding.badgeViewStub);
            }
            badgeAnimationPending = true;
            badgeDialog.setListener(new BadgeSharePanel.BadgePanelListener() {
                @Override
                public void onShareTypeSelected(int result) {
                }

                @Override
                public void onBadgeFlyEnd(int position, int count) {
                    if (badgeAnimationPending) {
                        badgeAnimationPending = false;
                        // Counts the badge view up through its "Number" property
                        ObjectAnimator animator = ObjectAnimator.ofInt(binding.courseBadgeInfo, "Number", totalBadge);
                        // The duration grows with the badge count: 5 badges give (5 - 1) * 80 =
                        // 320 ms, and a single badge gives 0 ms.
                        animator.setDuration((count - 1) * 80);
                        animator.start();
                    }
                }

                @Override
                public void onPanelHidden(int badgeCount) {
                    // Closing the panel lets the view model show the next queued popup.
                    viewModel.showNextDialog();
                }
            });
            badgeDialog.showBadges(homeBadgeList);
        }
    }

    /**
     * Shows the list and hides every empty, filter-empty and retry view, mirroring showEmptyState.
     */
    public void showCourseList() {
        binding.courseCenterRv.setVisibility(View.VISIBLE);
        binding.rlCourseCenter.setVisibility(View.VISIBLE);
        binding.courseNoData.setVisibility(View.GONE);
        binding.tvCourseFilterNoData.setVisibility(View.GONE);
        binding.coursePageRetry.hide();
    }

    public void onCoursesLoaded(List<CourseInfo> listBeans) {
        // 移除上次请求并延时请求
        handler.removeMessages(MSG_REFRESH_OPTIONAL_ENTRIES);
        // Every course result schedules the next attendance poll, replacing any pending one, so
        // the loop with onAttendStatusChanged keeps a single timer.
        handler.sendEmptyMessageDelayed(MSG_REFRESH_OPTIONAL_ENTRIES, REFRESH_DELAY_MS);
        classIds.clear();
        if (listBeans != null && listBeans.size() > 0) {
            setCourses(listBeans);
            List<CourseInfo> displayCourses = getDisplayedCourses();
            // A non-empty result can still show nothing under the active filter; classIds then
            // stays empty, so polls send nothing.
            if (displayCourses == null || displayCourses.isEmpty()) {
                showEmptyState();
                return;
            }
            for (CourseInfo courseInfo : displayCourses) {
                classIds.add(courseInfo.getClass_id());
            }

            showCourseList();
            updateLayoutParams(displayCourses);
            adapter.setItems(displayCourses);
            postRefreshUserName();
        } else {
            // An empty result clears the screen only when something was shown and the network is
            // up; without network the last list stays, so an empty reply while offline does not
            // wipe it.
            if (getDisplayedCourses() != null && !getDisplayedCourses().isEmpty()) {
                if (NetworkUtils.isNetworkAvailable(LiveApp.sInstance)) {
                    setCourses(listBeans);
                    adapter.clear();
                    showEmptyState();
                }
            } else {
                showEmptyState();
            }
        }
    }

    public boolean isBadgeDialogShowing() {
        return badgeDialog != null && !badgeDialog.isHidden();
    }

    public boolean isNoticeDialogShowing() {
        return noticeDialog != null && noticeDialog.isShowing();
    }

    /**
     * Under a non-default filter the filter-specific empty message is used, so the user can tell
     * that the filter hides courses.
     */
    public void showEmptyState() {
        if (courseLoader != null) {
            if (courseLoader.isDefaultFilter()) {
                // 显示空态
                binding.courseNoData.setVisibility(View.VISIBLE);
                binding.tvCourseFilterNoData.setVisibility(View.GONE);
            } else {
                binding.tvCourseFilterNoData.setVisibility(View.VISIBLE);
                binding.courseNoData.setVisibility(View.GONE);
            }
        } else {
            binding.courseNoData.setVisibility(View.VISIBLE);
        }
        // 隐藏课程列表
        binding.courseCenterRv.setVisibility(View.GONE);
        binding.rlCourseCenter.setVisibility(View.GONE);
        binding.coursePageRetry.hide();
    }

    /**
     * A failure shows only the retry view and hides the list and both empty views.
     */
    public void onCourseLoadFailed() {
        binding.coursePageRetry.show();
        binding.courseCenterRv.setVisibility(View.GONE);
        binding.rlCourseCenter.setVisibility(View.GONE);
        binding.courseNoData.setVisibility(View.GONE);
        binding.tvCourseFilterNoData.setVisibility(View.GONE);
    }

    public void onStudentInfoLoaded(HomeStudentInfo studentInfoBean) {
        if (studentInfoBean != null) {
            binding.courseUserInfo.setHeadView(studentInfoBean.getAvatarUrl());
            binding.courseUserInfo.setHeadWearView(studentInfoBean.getHeadWearUrl());
            updateCoinInfo(studentInfoBean.getTotalCoin());
            // Coin and badge entries, hidden in initFromIntent, appear once student info arrives.
            binding.courseCoinInfo.setVisibility(View.VISIBLE);
            binding.courseBadgeInfo.setVisibility(View.VISIBLE);
            // Runs after updateCoinInfo, so the coin comparison uses the value stored before this
            // update.
            userInfo.upDataLoginDataFromPerson(studentInfoBean);
            updateUserName(studentInfoBean.getRealName());
            updateInternalUsers(studentInfoBean.getInternalUsers());
            if (!TextCheckUtils.isBlank(studentInfoBean.getTotalBadge())) {
                binding.courseBadgeInfo.setInfo(studentInfoBean.getTotalBadge());
            } else {
                binding.courseBadgeInfo.setInfo("0");
            }
        }
    }

    public void showNotice(HomeNotice homeNotice) {
        if (isFinishing()) return;
        // Any open notice is closed before the new one is built, so only one is shown at a time.
        if (noticeDialog != null) {
            noticeDialog.dismiss();
        }
        NoticeDialog.NoticeBuilder builder = new NoticeDialog.NoticeBuilder(context);
        builder.setNotice(homeNotice);
        // Dismissing the notice moves on to the next queued popup.
        builder.setDismissListener(this::onNoticeConfirmed);
        noticeDialog = builder.build();
        noticeDialog.show();
    }

    public void checkUpgrade() {
        if (isFinishing()) return;
        // The dialog is shown when isTypeOneShown holds, when RepeatPromptChecker allows this
        // version and type, or when the channel is blocked. With update info and none of these,
        // the view model is told the update was skipped; with no update info and no block, nothing
        // happens.
        if (AppUpdateUtils.isTypeOneShown()) {
            showUpgradeDialog();
            return;
        }
        ApkUpdate apkUpdate = AppUpdateUtils.getUpdateInfo();
        if (apkUpdate != null) {
            if (RepeatPromptChecker.getInstance().shouldPrompt(apkUpdate.version, apkUpdate.type)) {
                showUpgradeDialog();
            } else if (AppUpdateUtils.isChannelBlocked()) {
                showUpgradeDialog();
            } else {
                viewModel.onUpdateSkipped();
            }
        } else if (AppUpdateUtils.isChannelBlocked()) {
            showUpgradeDialog();
        }
    }

    private void checkPatchUpdate() {
        if (isFinishing()) return;
        // While isSubTypeOne holds, the patch broadcast is ignored; otherwise the update dialog is
        // shown.
        if (AppUpdateUtils.isSubTypeOne()) {
            // apk整包升级中
            return;
        } else {
            showUpgradeDialog();
        }
    }

    private void onUpdatePatchReceived(Context context, Intent intent) {
        // The action is compared ignoring case with the one registered in initData.
        if ("update_patch".equalsIgnoreCase(intent.getAction())) {
            // 补丁升级
            checkPatchUpdate();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.course_user_info) {
            AnalyticsUtils.onEvent(getContext(), "click_homePage_studentHead");
            PersonalCenterActivity.Companion.launch(context);
        } else if (id == R.id.course_coin_info) {
            AnalyticsUtils.onEvent(getContext(), "click_homePage_coin");
            // The web page URL comes from ApiConfigManager under the key "300208", opened in mode
            // 2.
            Intent intent = FullScreenWebViewActivity.createIntent(this, ApiConfigManager.getApiUrl("300208"), 2);
            startActivity(intent);
            DataGatherManager.getInstance().reportPage3270(null, 1);
        } else if (id == R.id.course_badge_info) {
            AnalyticsUtils.onEvent(getContext(), "click_homePage_badge");
            BadgeActivity.start(context);
        } else if (id == R.id.iv_android) {
            Intent intent = GodModeActivity.Companion.createIntent(this);
            startActivity(intent);
        } else if (id == R.id.iv_course_game_enter) {
            AnalyticsUtils.onEvent(getContext(), "click_homePage_game");
            // 点击游戏入口
            DataGatherManager.getInstance().reportBiz3230(null);
            Intent intent = new Intent(getContext(), GameListActivity.class);
            // Passes the latest non-null game list; it is null if none has arrived yet.
            intent.putExtra("gameList", gameList);
            startActivity(intent);
        } else if (id == R.id.iv_course_message) {
            AnalyticsUtils.onEvent(getContext(), "click_homePage_message");
            DataGatherManager.getInstance().reportBiz3231(null);
            Intent intent = MessageActivity.createIntent(this);
            startActivity(intent);
        } else if (id == R.id.tv_course_filter) {
            AnalyticsUtils.onEvent(getContext(), "click_homePage_courseFilter");
            onFilterClick();
        }
    }

    // Keeps the name within 13 width units, counting a non-single-byte character as 2
    private String truncateName(String realName) {
        if (TextUtils.isEmpty(realName)) return "";
        int widthUnits = 0;
        StringBuilder builder = new StringBuilder();
        // Splitting on "" gives one string per UTF-16 char; empty parts are skipped.
        String[] names = realName.split("");
        for (int i = 0; i < names.length; i++) {
            if (!names[i].isEmpty()) {
                // Casting to byte and back keeps only chars 0 to 127 unchanged, so those count 1
                // and all others count 2. For example, seven ASCII letters followed by four Han
                // characters reach 7, 9, 11, 13, then 15; the last character is dropped.
                if ((char) (byte) names[i].charAt(0) == names[i].charAt(0)) {
                    widthUnits = widthUnits + 1;
                } else {
                    widthUnits = widthUnits + 2;
                }
                if (widthUnits > 13) break;
                builder.append(names[i]);
            }
        }
        return builder.toString();
    }

    private void startNoviceTask(CourseInfo bean) {
        if (bean == null) return;
        // A null course opens nothing; the novice task gets class, grade, subject and class type.
        Intent intent = new Intent(this, NoviceTaskActivity.class);
        intent.putExtra("classId", bean.getClass_id());
        intent.putExtra("grade", bean.getGrade());
        intent.putExtra("subject", bean.getSubject());
        intent.putExtra("classType", bean.getClassType());
        startActivity(intent);
    }

    private void startLesson(CourseInfo bean) {
        // The lesson screen gets the season, title, class, subject, experience subtype, grade,
        // class type and grade label as extras.
        Intent intent = new Intent(getContext(), LessonActivity.class);
        intent.putExtra("class_season_id", bean.getClass_season_id());
        intent.putExtra("title_name", bean.getName());
        intent.putExtra("class_id", bean.getClass_id());
        intent.putExtra("subject", bean.getSubject());
        intent.putExtra("experience", bean.getExperience_sub_type());
        intent.putExtra("grade", bean.getGrade());
        intent.putExtra("classType", bean.getClassType());
        intent.putExtra("gradeName", bean.getGrade_man());
        startActivity(intent);
    }
}
