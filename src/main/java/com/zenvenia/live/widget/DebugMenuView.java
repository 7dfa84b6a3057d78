/*
 * Shows a debug panel that labels the current host, lists selectable hosts and tints itself by
 * connection state. showHostList fills the list with an adapter whose item clicks go to
 * switchHost. switchHost clears cached data, stores the chosen host and its name in
 * SystemConfigPrefs and exits the app, and initView reads that stored name back to label the
 * panel. EventBus delivers MessageEvent to onMessage while the view is registered. The close
 * control needs two taps to turn debug mode off.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.net.StatisticsAgent;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.adapter.DebugMenuAdapter;
import com.zenvenia.live.bean.Api;
import com.zenvenia.live.bean.MessageEvent;
import com.zenvenia.live.binding.ViewDebugMenuBinding;
import com.zenvenia.live.cache.ConfigPrefs;
import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.manager.ActivityStackManager;
import com.zenvenia.live.manager.EnvConfigManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DebugMenuView extends LinearLayout implements View.OnClickListener {

    private ViewDebugMenuBinding mBinding;
    /**
     * Time of the last close tap in milliseconds; starting at 0 makes the first tap always show
     * the toast, because the elapsed time is then far above 2000.
     */
    private long lastExitClickTime;
    /**
     * Tracks whether the host list was last made visible by a tap on the current host label; it
     * starts false, so the first tap shows the list.
     */
    private boolean isExpand = false;

    public DebugMenuView(Context context) {
        this(context, null);
    }

    public DebugMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DebugMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        init();
    }

    private void initView(Context context) {
        mBinding = ViewDebugMenuBinding.inflate(LayoutInflater.from(context), this, true);
        // Registration happens at construction and again on each attach, so the instance receives
        // MessageEvent through onMessage until it is detached.
        EventBus.getDefault().register(this);

        // Written by switchHost; an empty or missing value falls back to the fixed label in the
        // else branch.
        String last_host_name = SystemConfigPrefs.getInstance().getString("last_host_name", "");
        if (!TextUtils.isEmpty(last_host_name)) {
            mBinding.currentHostText.setText(last_host_name);
        } else {
            mBinding.currentHostText.setText("线上");
        }
        // Starts with the same color that changeColor uses when an event reports no connection.
        mBinding.container.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.password_wrong));
    }

    private void init() {
        mBinding.closeText.setOnClickListener(this);
        mBinding.currentHostText.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check avoids a second registration, since initView has already registered before the
        // view is first attached.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops events reaching a detached view; onAttachedToWindow
        // registers it again if it is attached later.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    private void changeColor(MessageEvent event) {
        if (event.isConnect()) {
            mBinding.container.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.login_cursor));
        } else {
            mBinding.container.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.password_wrong));
        }
    }

    /**
     * A new adapter is built on every call, so the list shows only the latest lists passed in, and
     * each item click goes straight to switchHost.
     */
    public void showHostList(List<Api> lists) {
        DebugMenuAdapter adapter = new DebugMenuAdapter();
        adapter.setListener(new DebugMenuAdapter.OnApiClickListener() {
            @Override
            public void onApiClick(Api url) {
                switchHost(url);
            }
        });
        adapter.setItems(lists);
        mBinding.envList.setLayoutManager(new LinearLayoutManager(LiveApp.sInstance, LinearLayoutManager.VERTICAL, false));
        mBinding.envList.setAdapter(adapter);
    }

    public void switchHost(Api url) {
        // Both cache entries and ConfigPrefs are cleared before the new host and name are saved
        // and the app exits; the saved name is what initView shows on a later construction.
        StatisticsAgent.getInstance().removeCache("apiconfig");
        StatisticsAgent.getInstance().removeCache("course_list");
        ConfigPrefs.getInstance().clearPreservingSome();
        SystemConfigPrefs.getInstance().putString("last_host", url.url);
        SystemConfigPrefs.getInstance().putString("last_host_name", url.name);
        ActivityStackManager.getInstance().exitApp();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.debug_menu_close_tv:// 点击debug模式关闭按钮
                // Two taps within 2000 ms turn debug mode off: a tap at t=0 shows the toast and
                // records the time, a tap at t=1500 gives 1500, not above 2000, and disables it,
                // while a tap at t=2500 would only show the toast again.
                if (System.currentTimeMillis() - lastExitClickTime > 2000) {
                    Toast.makeText(getContext(), "再按一次退出Debug", Toast.LENGTH_SHORT).show();
                    lastExitClickTime = System.currentTimeMillis();
                } else {
                    EnvConfigManager.getInstance().setDebugMode(false);
                }
                break;
            case R.id.debug_menu_current_host_tv:// 展示host列表
                if (isExpand) {
                    isExpand = false;
                    mBinding.envList.setVisibility(GONE);
                } else {
                    isExpand = true;
                    mBinding.envList.setVisibility(VISIBLE);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageEvent event) {
        // The event already arrives on the main thread; a null event is ignored, and post defers
        // the color change to the view's message queue.
        if (event == null) return;
        post(() -> changeColor(event));
    }
}
