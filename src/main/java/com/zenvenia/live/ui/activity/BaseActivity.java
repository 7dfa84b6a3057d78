/*
 * Base activity for the app's screens. onCreate makes the window full-screen, keeps the screen on,
 * applies immersive UI, registers with EventBus and then calls the initView hook. onDestroy undoes
 * that registration, drops any wake lock and dismisses the loading indicator. A canStart flag lets
 * only one startActivity or startActivityForResult through per resume, and finishing or starting
 * adds the shared transition animations. A MessageEvent flagged as login disconnects the socket,
 * clears preferences and opens the login screen once.
 */
package com.zenvenia.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import app.event.EventReceiver;
import base.common.app.loading.LoadingManager;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.bean.MessageEvent;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.cache.ConfigPrefs;
import com.zenvenia.live.manager.ActivityStackManager;
import com.zenvenia.live.ui.activity.login.LoginActivity;
import com.zenvenia.live.utils.ActivityNavigator;
import com.zenvenia.live.utils.NavBarUtils;
import com.zenvenia.live.utils.NetworkUtils;
import com.zenvenia.live.utils.ToastUtils;
import com.ixnobex.baselibrary.aidl.GodIntent;
import com.ixnobex.baselibrary.autosize.DensityAdapter;
import com.ixnobex.baselibrary.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends FragmentActivity implements EventReceiver {
    /**
     * Held only between acquireWakeLock and releaseWakeLock or onDestroy; null means no lock is
     * held, so acquiring twice does not stack a second lock.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Start gate: it is set false right after a start goes through and back to true in onResume,
     * so a second tap before this screen resumes is dropped. For example, two quick taps open one
     * screen, not two.
     */
    private boolean canStart = true;
    /**
     * Loading indicator handle, obtained lazily by initPresenter so that showLoading2 and
     * hideLoading2 never see null.
     */
    protected LoadingManager.LoadingHandle presenter;

    @Override
    public void onEvent(GodIntent intent) {

    }

    public void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    public String getVersionName() {
        PackageManager packageManager = getPackageManager();
        String versionName = "";
        try {
            // Returns an empty string when the package lookup fails.
            versionName = packageManager.getPackageInfo(getPackageName(),
                    0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public void hideLoading2() {
        initPresenter();
        presenter.dismiss();
    }

    protected void initPresenter() {
        if (presenter == null) {
            presenter = LoadingManager.getInstance().obtain(this);
        }
    }


    public boolean isStartAllowed() {
        return canStart;
    }

    public void disallowStart() {
        canStart = false;
    }

    /**
     * Hook for subclasses that runs at the end of onCreate, which is before a subclass that calls
     * setContentView after super.onCreate has set its content.
     */
    public void initView() {

    }

    protected void applyFinishAnimation() {
        overridePendingTransition(R.anim.activity_finish_enter, R.anim.activity_finish_exit);
    }

    protected void applyStartAnimation() {
        overridePendingTransition(R.anim.activity_start_enter, R.anim.activity_start_exit);
    }

    public void allowStart() {
        canStart = true;
    }

    public void setLandscapeOrientation() {
        // Orientation is only requested on API 27 and above, and only when it is not already
        // landscape.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    public void showLoading2() {
        initPresenter();
        presenter.show();
    }

    public void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(
                    Context.POWER_SERVICE);
            // Partial wake lock tagged with the class name; acquire has no timeout, so the lock
            // stays held until it is released.
            wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                            | PowerManager.PARTIAL_WAKE_LOCK,
                    getClass().getCanonicalName());
            wakeLock.acquire();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is set after super.finish, because overridePendingTransition applies to
        // the finish or start just requested.
        applyFinishAnimation();
        setLandscapeOrientation();
    }

    @Override
    public Resources getResources() {
        // Density adaptation runs only on the main thread; callers on other threads get the
        // resources without it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            //如果是在主线程
            DensityAdapter.adaptResources(super.getResources());
        }
        return super.getResources();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 防止锁屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        NavBarUtils.keepImmersiveUi(getWindow());
        ViewUtils.initWindow(getWindow());
        // Registration lets onMessage receive MessageEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // The no-network toast only informs the user; initView still runs.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showNoNetToast();
        }
        initView();
    }

    public Context getContext() {
        return this;
    }

    /**
     * 注册销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseWakeLock();
        hideLoading2();
        app.event.EventBus.unregister(this);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageEvent event) {
        if (event.isLogin()) {
            if (!(ActivityStackManager.getInstance().getCurrentActivity() instanceof LoginActivity)) {
                // Every registered activity receives the same event, so bootStage is set to 2
                // before the teardown and only the first receiver disconnects and navigates.
                if (LiveApp.sInstance.bootStage != 2) {
                    LiveApp.sInstance.bootStage = 2;
                    LiveApp.sInstance.socketManager.disconnect("登陆失效，返回登录页，断开长连接");

                    // The phone number is captured before clearPreservingSome so it can be handed
                    // to the login screen.
                    String fallBackLoginMobile = UserInfo.getInstance().getUserPhoneNum();
                    ConfigPrefs.getInstance().clearPreservingSome();
                    ActivityNavigator.startActivityWithPhoneNumber(LoginActivity.class, fallBackLoginMobile);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the start gate that the last startActivity closed.
        allowStart();
        NavBarUtils.applyTransparentNavBar(this);
    }

    @Override
    public void startActivity(Intent intent) {
        if (this.isStartAllowed()) {
            super.startActivity(intent);
            this.disallowStart();
            this.applyStartAnimation();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Uses the same gate as startActivity; a dropped request launches nothing and so returns
        // no result.
        if (this.isStartAllowed()) {
            super.startActivityForResult(intent, requestCode);
            this.disallowStart();
            this.applyStartAnimation();
        }
    }
}
