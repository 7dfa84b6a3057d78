/*
 * Tracks every activity of the process through application lifecycle callbacks. It keeps a
 * creation-order list, a separate list of only VodModeActivity and LiveActivity instances, and a
 * soft reference to the most recently created or resumed activity. A started counter detects when
 * the whole app goes to the background or returns to the front. Each switch is logged, reported
 * through EventReporter and posted on EventBus. registerLifecycleCallbacks must be called on the
 * Application before any tracking happens; until then the lists stay empty and isAppInBackground
 * returns false.
 */
package com.zenvenia.live.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.event.EventBus;
import app.log.Logger;

import com.zenvenia.live.ui.activity.live.LiveActivity;
import com.zenvenia.live.ui.activity.vodmode.VodModeActivity;
import com.zenvenia.live.utils.EventReporter;
import com.ixnobex.baselibrary.aidl.GodIntent;
import com.ixnobex.baselibrary.view.floatwindow.FloatWindowHelper;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 功能：activity 管理类
 */
public class ActivityStackManager {
    // 单例实例
    private static ActivityStackManager instance;
    /**
     * Set only when the started count drops to 0 and cleared on the next start, so the very first
     * launch sends no front event.
     */
    private boolean inBackground = false;
    // Activity任务栈
    private List<Activity> activities = new LinkedList<>();
    // 当前栈顶的Activity
    private SoftReference<Activity> currentActivityRef;
    // 在onStart时+1, onStop时-1
    private int startCount;
    // 在onStart时+1, onStop时-1，为0时认为应用进入后台
    private int activeCount;
    // 点播和直播页面的Activity
    private List<Activity> visibleActivities = new ArrayList<>();

    // 私有化构造函数
    private ActivityStackManager() {
        // 防止外部直接实例化
    }

    // 获取单例实例
    public static ActivityStackManager getInstance() {
        // Lazily creates the shared instance on first call; the inner null check avoids building a
        // second one when another thread created it while this one waited for the lock.
        if (instance == null) {
            // 双重检查锁定
            synchronized (ActivityStackManager.class) {
                if (instance == null) {
                    instance = new ActivityStackManager();
                }
            }
        }
        return instance;
    }

    /**
     * 完全退出应用
     */
    public void exitApp() {
        // Each tracked activity is asked to finish, then both lists are cleared and the process is
        // killed.
        if (activities == null) return;
        // 关闭所有Activity
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
        visibleActivities.clear();
        // 杀死进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Tells an open live lesson that the app came to the front (0) or went to the background (1).
     */
    private static void postLiveSwitch(int switchAction) {
        // Carries the value under "switchAction" with action "live_front_and_background_switch";
        // only the start and stop callbacks below call this.
        GodIntent intent = new GodIntent();
        intent.setAction("live_front_and_background_switch");
        intent.putExtra("switchAction", switchAction);
        EventBus.post(intent);
    }

    /**
     * 获取点播和直播页面的activity
     */
    public List<Activity> getVisibleActivities() {
        // Returns the list itself, not a copy, so callers that change it change the manager's
        // tracking too.
        return visibleActivities == null ? new ArrayList<>() : visibleActivities;
    }

    /**
     * 获取当前栈顶的Activity
     *
     * @return 栈顶Activity或null
     */
    public Activity getCurrentActivity() {
        // Prefers the soft reference, which is non-null once any activity was created, so the list
        // fallback applies only before that; a cleared reference yields null.
        return currentActivityRef != null ? currentActivityRef.get()
                : (activities.isEmpty() ? null : activities.get(activities.size() - 1));
    }

    /**
     * 注册Activity生命周期回调
     */
    public void registerLifecycleCallbacks(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
                currentActivityRef = new SoftReference<>(activity);
                // 记录点播和直播页面
                if (activity instanceof VodModeActivity || activity instanceof LiveActivity) {
                    visibleActivities.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startCount++;
                activeCount++;
                // Example: the only started activity stops (1→0, background), then starts again
                // (0→1); this branch fires once and posts 0.
                if (inBackground) {
                    // 从后台回到前台
                    inBackground = false;
                    // 应用进入前台时报告一个事件
                    Logger.verbose("应用进入前台 " + activity.getLocalClassName());
                    EventReporter.report("应用进入-前台", activity.getLocalClassName());
                    postLiveSwitch(0);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivityRef = new SoftReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startCount--;
                activeCount--;
                // With two started activities, stopping one leaves 1 and nothing happens; a
                // showing float window is dismissed before the background event.
                if (activeCount == 0) {
                    if (FloatWindowHelper.getInstance() != null && FloatWindowHelper.getInstance().isShowing()) {
                        // 进入后台时关掉视频小窗
                        FloatWindowHelper.getInstance().dismiss();
                    }
                    // 所有的activity都不可见了，认为是应用进入后台了
                    inBackground = true;
                    Logger.verbose("应用进入后台 " + activity.getLocalClassName());
                    EventReporter.report("应用进入-后台", activity.getLocalClassName());
                    postLiveSwitch(1);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Keeps the lists free of destroyed activities; the soft reference is left as it
                // is.
                activities.remove(activity);
                // 移除点播和直播页面
                if (activity instanceof VodModeActivity || activity instanceof LiveActivity) {
                    visibleActivities.remove(activity);
                }
            }
        });
    }

    public boolean isAppInBackground(){
        return inBackground;
    }
}
