/*
 * Drives the course home screen: it fetches the course list, home data, attended lessons and the
 * app update check through MainRepository, and publishes each result as LiveData for the screen to
 * observe. Home-screen dialogs are sequenced through shared state. updatePending holds them back
 * until the update check ends without its own dialog (onUpdateSkipped). showNextDialog then posts
 * at most one of the cached notice, the badge list or the notification-permission prompt per call.
 * recheckUpdate reads launchType and loadCourses reads gradeType, so both setters should run
 * first.
 */
package com.zenvenia.live.ui.activity.course.course;

import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import app.viewmodel.AppViewModel;
import app.resource.Resource;
import app.net.model.ApiResponse;

import com.google.gson.Gson;
import com.zenvenia.live.LiveApp;
import com.zenvenia.live.SophixStubApplication;
import com.zenvenia.live.api.MainRepository;
import com.zenvenia.live.bean.ClassAndLessonAttend;
import com.zenvenia.live.bean.CourseInfo;
import com.zenvenia.live.bean.GameInfo;
import com.zenvenia.live.bean.GameList;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.bean.home.HomeBadgeList;
import com.zenvenia.live.bean.home.HomeEntity;
import com.zenvenia.live.bean.home.HomeNotice;
import com.zenvenia.live.bean.home.HomeStudentInfo;
import com.zenvenia.live.cache.ConfigPrefs;
import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.constant.ApkUpdate;
import com.zenvenia.live.download.ResultCallback;
import com.zenvenia.live.manager.GameResourceManager;
import com.zenvenia.live.manager.NotificationStore;
import com.zenvenia.live.utils.AppUpdateUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseViewModel extends AppViewModel {

    private MainRepository apiService;
    /**
     * Receives only non-null attendance results; failures and null bodies leave the last value in
     * place.
     */
    MutableLiveData<ClassAndLessonAttend> attendResult = new MutableLiveData<>();

    /**
     * Starts true so that a finished home load does not post its dialogs before the first update
     * check resolves; recheckUpdate sets it again.
     */
    private boolean updatePending = true;
    /**
     * Cleared after the notification-permission branch of showNextDialog runs, so that branch runs
     * at most once per view model.
     */
    private boolean notificationPending = true;

    /**
     * First notice from the latest home load; kept until showNextDialog posts it.
     */
    private HomeNotice notice;

    /**
     * Set only from a home load with a non-empty badge list, and it stays set after being posted
     * until clearBadgeList runs.
     */
    private HomeBadgeList badgeList;

    /**
     * Stored total badges plus the new ones, e.g. totalBadge "5" and 2 new badges give 7.
     */
    private int badgeCount = 0;

    MutableLiveData<CourseUiEvent> updateEvent = new MutableLiveData<>();
    MutableLiveData<CourseUiEvent> gameEntryEvent = new MutableLiveData<>();
    MutableLiveData<HomeStudentInfo> studentInfo = new MutableLiveData<>();
    MutableLiveData<HomeNotice> noticeEvent = new MutableLiveData<>();
    MutableLiveData<Pair<HomeBadgeList, Integer>> badgeEvent = new MutableLiveData<>();
    MutableLiveData<String> settingAction = new MutableLiveData<>();
    MutableLiveData<CourseUiEvent> messageDotEvent = new MutableLiveData<>();

    MutableLiveData<Resource<List<CourseInfo>>> courseListState = new MutableLiveData<>();

    MutableLiveData<GameList> gameList = new MutableLiveData<>();
    MutableLiveData<String> contactUs = new MutableLiveData<>();
    /**
     * Set when the home request finishes, successfully or not; the notification prompt in
     * showNextDialog waits for it.
     */
    private boolean homeLoaded;

    private String launchType;

    private String gradeType;

    public CourseViewModel(MainRepository repository){
        this.apiService = repository;
    }

    void recheckUpdate(){
        // Re-arming this makes dialogs from a later home load wait for the new update result.
        updatePending = true;
        // With launchType "1" (the first-login guide is showing) no check is made until the guide
        // is closed, so dialogs triggered by the home load wait for it.
        if (!"1".equals(launchType)){
            checkAppUpdate();
        }
    }

    /**
     * 查询课程列表
     */
    void loadCourses(boolean showLoading){
        if (showLoading){
            courseListState.setValue(Resource.loading(null)); // 开始请求显示loading
        }
        // Only gradeType "1" asks for list type 1; null or any other value gives 0.
        boolean gradeListType = "1".equals(gradeType);
        apiService.getCourseList(gradeListType ? 1 : 0, new ResultCallback<List<CourseInfo>>() {
            @Override
            public void onSuccess(String tag, List<CourseInfo> courseInfos) {
                // setValue is used here, while other callbacks use postValue; LiveData.setValue
                // throws off the main thread, so this callback has to arrive on it.
                courseListState.setValue(Resource.success(courseInfos));
            }

            @Override
            public void onFailure(String tag, Throwable t) {
                // The error carries no data or message; observers only learn that the request
                // failed.
                courseListState.setValue(Resource.error(null, null));
            }
        });
    }

    /**
     * 加载首页实体信息
     */
    void loadHomeEntity(String expId) {
        String userPhone = UserInfo.getInstance().getUserPhoneNum();
        apiService.getHomeData(userPhone, expId, new ResultCallback<ApiResponse<HttpResponse<HomeEntity>>>() {
            @Override
            public void onSuccess(String tag, ApiResponse<HttpResponse<HomeEntity>> responseApiResponse) {
                // Set before the body checks, so an empty or malformed response still lets the
                // notification prompt run.
                homeLoaded = true;
                if (responseApiResponse != null && responseApiResponse.body() != null && responseApiResponse.body().data != null) {
                    if (responseApiResponse.body().data.getCourseWareGame() != null) {
                        gameList.postValue(responseApiResponse.body().data.getCourseWareGame());
                    }

                    if (responseApiResponse.body().data.getCourseWareGame() != null && responseApiResponse.body().data.getCourseWareGame().getList() != null && !responseApiResponse.body().data.getCourseWareGame().getList().isEmpty()) {
                        // The game map is keyed by grade as text, and only the entry for the
                        // response's own grade counts: the dot is shown when GameResourceManager
                        // reports those games need an update, and hidden for a missing or empty
                        // entry.
                        ArrayList<GameInfo> gameEntityList = (ArrayList<GameInfo>) responseApiResponse.body().data.getCourseWareGame().getList().get(String.valueOf(responseApiResponse.body().data.getCourseWareGame().getGrade()));
                        if (gameEntityList != null && !gameEntityList.isEmpty()){
                            if (GameResourceManager.getInstance().needsUpdate(gameEntityList)) {
                                gameEntryEvent.postValue(CourseUiEvent.SHOW_GAME_ENTER_DOT);
                            } else {
                                gameEntryEvent.postValue(CourseUiEvent.HIDE_GAME_ENTER_DOT);
                            }
                        }else {
                            gameEntryEvent.postValue(CourseUiEvent.HIDE_GAME_ENTER_DOT);
                        }
                    } else {
                        gameEntryEvent.postValue(CourseUiEvent.HIDE_GAME_ENTER_DOT);
                    }
                    HomeStudentInfo homeStudentInfo = responseApiResponse.body().data.getStudentInfo();
                    if (homeStudentInfo != null) {
                        messageDotEvent.postValue(homeStudentInfo.hasUnRead() ? CourseUiEvent.SHOW_MESSAGE_RED_POINT : CourseUiEvent.HIDE_MESSAGE_RED_POINT);
                    }else {
                        messageDotEvent.postValue(CourseUiEvent.HIDE_MESSAGE_RED_POINT);
                    }
                    if (responseApiResponse.body().data.getBadge() != null && responseApiResponse.body().data.getBadge().getList() != null && !responseApiResponse.body().data.getBadge().getList().isEmpty()) {
                        badgeList = responseApiResponse.body().data.getBadge();
                        if (responseApiResponse.body().data.getStudentInfo() != null){
                            // A totalBadge that fails to parse counts as 0, so the count falls
                            // back to the new badges alone; without student info the previous
                            // count is kept.
                            int total = 0;
                            try {
                                total = Integer.parseInt(responseApiResponse.body().data.getStudentInfo().getTotalBadge());
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            badgeCount = total + badgeList.getList().size();
                        }
                    }

                    if (responseApiResponse.body().data.getStudentInfo() != null){
                        studentInfo.postValue(responseApiResponse.body().data.getStudentInfo());
                    }
                    if (responseApiResponse.body().data.getNoticeList() != null && !responseApiResponse.body().data.getNoticeList().isEmpty()) {
                        // Only the first notice is kept; later ones in the list are never shown.
                        notice = responseApiResponse.body().data.getNoticeList().get(0);
                    }
                    if (responseApiResponse.body().data.getContactUs() != null) {
                        contactUs.postValue(responseApiResponse.body().data.getContactUs());
                    }
                    // 无版本更新弹框时，调用主页其他弹框
                    if (!updatePending) {
                        showNextDialog();
                    }
                }
            }

            @Override
            public void onFailure(String tag, Throwable t) {
                // A failed load posts no student, badge, notice or contact data; it only marks the
                // load finished and hides the game dot.
                homeLoaded = true;
                gameEntryEvent.postValue(CourseUiEvent.HIDE_GAME_ENTER_DOT);
            }
        });
    }

    /**
     * 查询已上课程
     */
    void loadAttendance(ArrayList<String> classIds, int classType, int grade, int smallClassId, int smallClassType, int subject, int teacherId) {
        // Null results and failures post nothing.
        apiService.getClassAndLessons(classIds, classType, grade, smallClassId, smallClassType, subject, teacherId, LiveApp.sInstance.roundRobinInterval, new ResultCallback<ClassAndLessonAttend>() {
            @Override
            public void onSuccess(String tag, ClassAndLessonAttend classAndLessonAttend) {
                if (classAndLessonAttend != null){
                    attendResult.postValue(classAndLessonAttend);
                }
            }

            @Override
            public void onFailure(String tag, Throwable t) {
            }
        });
    }

    void checkAppUpdate() {
        apiService.checkApkUpdate(new ResultCallback<ApiResponse<HttpResponse<ApkUpdate>>>() {
            @Override
            public void onSuccess(String tag, ApiResponse<HttpResponse<ApkUpdate>> httpResponseApiResponse) {
                if (httpResponseApiResponse != null && httpResponseApiResponse.body() != null) {
                    if (httpResponseApiResponse.body().data != null) {
                        ApkUpdate apkUpdate = httpResponseApiResponse.body().data;
                        if (!TextUtils.isEmpty(apkUpdate.version)) {
                            // The update info is cached as JSON under "app_update" when it has a
                            // version and removed otherwise; the failure path removes it too.
                            ConfigPrefs.getInstance().putString("app_update", new Gson().toJson(apkUpdate));
                            // 版本热修复
                            if (AppUpdateUtils.isSubTypeTwo()) {
                                SophixStubApplication.loadNewPatch();
                            } else if (AppUpdateUtils.isSubTypeOneHidden()) {
                                SophixStubApplication.fetchNewPatch();
                            }
                        } else {
                            ConfigPrefs.getInstance().putString("app_update", null);
                        }
                        // An update dialog is shown when AppUpdateUtils says to, or when the
                        // channel is blocked and neither patch case applies; otherwise
                        // onUpdateSkipped releases the held home dialogs. When isSubTypeOneHidden
                        // holds and no dialog is chosen, neither runs, so updatePending stays
                        // true.
                        if (AppUpdateUtils.isShow()) {
                            updateEvent.postValue(CourseUiEvent.SHOW_UPDATE_DIALOG);
                        } else if (!(AppUpdateUtils.isSubTypeTwo() || AppUpdateUtils.isSubTypeOneHidden()) && AppUpdateUtils.isChannelBlocked()) {
                            updateEvent.postValue(CourseUiEvent.SHOW_UPDATE_DIALOG);
                        } else if (!AppUpdateUtils.isSubTypeOneHidden()) {
                            onUpdateSkipped();
                        }
                    }
                }
            }

            @Override
            public void onFailure(String tag, Throwable t) {
                // A failed check still releases the home dialogs, unless the channel is blocked,
                // in which case the update dialog is shown.
                ConfigPrefs.getInstance().putString("app_update", null);
                if (AppUpdateUtils.isChannelBlocked()) {
                    updateEvent.postValue(CourseUiEvent.SHOW_UPDATE_DIALOG);
                } else {
                    onUpdateSkipped();
                }
            }
        });
    }

    /**
     * Without this, every showNextDialog call that finds no changed notice posts the same badge
     * pair again.
     */
    void clearBadgeList() {
        badgeList = null;
    }

    public void setLaunchType(String launchType) {
        this.launchType = launchType;
    }

    public void setGradeType(String gradeType) {
        this.gradeType = gradeType;
    }


    /**
     * Priority order: a notice whose id and showType NotificationStore reports as changed, then
     * the badge list, then the notification prompt. The notice is saved to the store and dropped,
     * so it is posted once.
     */
    void showNextDialog() {
        if (notice != null && NotificationStore.getInstance().hasChanged(notice.getId(), notice.getShowType())) {
            NotificationStore.getInstance().save(notice.getId(), notice.getShowType());
            noticeEvent.postValue(notice);
            notice = null;
        } else if (badgeList != null) {
            badgeEvent.postValue(Pair.create(badgeList, badgeCount));
        } else if (notificationPending && homeLoaded && SystemConfigPrefs.getInstance().getBoolean("isShowNotificationPermissionDialog", true)) {
            // The persisted flag is turned off before the version check, so this branch runs once
            // across launches even when no settings action is posted; that action needs a stored
            // appVersionCode below 104 and then stores 104.
            SystemConfigPrefs.getInstance().putBoolean("isShowNotificationPermissionDialog", false);
            int appVersionCode = SystemConfigPrefs.getInstance().getInt("appVersionCode", 0);
            if (104 > appVersionCode) {
                SystemConfigPrefs.getInstance().putInt("appVersionCode", 104);
                settingAction.postValue("notificationSetting");
            }
            notificationPending = false;
        }
    }

    /**
     * Runs when the update check ends without an update dialog, letting the queued home dialogs
     * proceed.
     */
    void onUpdateSkipped() {
        updatePending = false;
        showNextDialog();
    }

}
