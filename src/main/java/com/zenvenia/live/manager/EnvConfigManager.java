/*
 * Fetches the list of selectable server environments, keeps it as JSON in SystemConfigPrefs under
 * "env_list", and hands it to LiveApp.showDebugMenu. fetchEnvList posts the request; a non-empty
 * reply turns "debug" on and goes to applyEnvList, while an empty reply or an error opens a dialog
 * whose retry button calls fetchEnvList again. applyEnvList checks the saved "last_host" and
 * "last_host_name" against the new list and restarts the app through setDebugMode(true) when that
 * pair is gone. One optional EnvListener hears when a request starts and finishes and when a list
 * is first saved.
 */
package com.zenvenia.live.manager;

import android.os.Handler;
import android.text.TextUtils;

import app.net.StatisticsAgent;
import app.net.model.ApiResponse;
import app.net.request.BaseRequest;
import app.net.request.PostRequest;

import fendefen.student.app.mobile.R;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenvenia.live.LiveApp;
import com.zenvenia.live.bean.Api;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.cache.ConfigPrefs;
import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.callback.JsonCallback;
import com.zenvenia.live.parser.GsonTypedParser;
import com.zenvenia.live.utils.ToastUtils;
import com.zenvenia.live.widget.dialog.CommonDialog;
import com.zenvenia.live.widget.dialog.DialogButtonListener;

import java.util.List;

public class EnvConfigManager {

    /**
     * onRequestStart fires when the request starts, onRequestFinish fires before a success or
     * error result is handled, and onEnvListInitialized fires only when no list had been stored
     * yet.
     */
    public interface EnvListener {
        void onRequestFinish(); // 完成

        void onRequestStart(); // 开始

        void onEnvListInitialized(); // 首次保存环境列表
    }

    private CommonDialog envDialog;
    private EnvListener listener;

    private EnvConfigManager() {
    }

    /**
     * The instance is created when getInstance first touches this holder class, and JVM class
     * initialization makes that happen once even across threads.
     */
    private static class InstanceHolder {
        private static final EnvConfigManager instance = new EnvConfigManager();
    }

    public static EnvConfigManager getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * Each call clears the saved host and host name and most of ConfigPrefs, then exits the app;
     * turning debug off also drops the stored list, so the next successful fetch takes the
     * first-save branch of applyEnvList.
     */
    public void setDebugMode(boolean debug) {
        SystemConfigPrefs.getInstance().putBoolean("debug", debug);
        if (!debug) {
            SystemConfigPrefs.getInstance().putString("env_list", "");
        }
        SystemConfigPrefs.getInstance().putString("last_host", "");
        SystemConfigPrefs.getInstance().putString("last_host_name", "");
        ConfigPrefs.getInstance().clearPreservingSome();
        // Handler() binds to the calling thread's Looper, so enabling must run on a thread that
        // has one; the exit then happens 1000 ms later instead of at once.
        if (debug) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityStackManager.getInstance().exitApp();
                }
            }, 1000);
        } else {
            ActivityStackManager.getInstance().exitApp();
        }
    }

    /**
     * The dialog is built on whatever activity ActivityStackManager reports as current; give up
     * only dismisses it, retry dismisses it and starts a new fetch, and each showing is also
     * reported through DataGatherManager.
     */
    private void showEnvErrorDialog() {
        // A dialog already on screen is dismissed and replaced, never stacked.
        if (envDialog != null && envDialog.isShowing()) {
            envDialog.dismiss();
        }
        envDialog = null;
        // Built using the activity that is current at that moment.
        if (envDialog == null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(ActivityStackManager.getInstance().
                    getCurrentActivity());
            builder.setTitle(LiveApp.sInstance.getResources().getString(R.string.get_env_list));
            builder.setMessage("");
            builder.setNegativeText(LiveApp.sInstance.getResources().getString(R.string.give_up));
            builder.setPositiveText(LiveApp.sInstance.getResources().getString(R.string.retry));
            builder.setListener(new DialogButtonListener() {
                @Override
                public void onNegativeClick() {
                    envDialog.dismiss();
                    envDialog = null;
                }

                @Override
                public void onPositiveClick() {
                    envDialog.dismiss();
                    envDialog = null;
                    fetchEnvList();
                }
            });
            envDialog = builder.create();
        }
        if (!envDialog.isShowing()) {
            envDialog.show();
        }
        DataGatherManager.getInstance().reportNoop(GatherDataManager.getInstance().getGatherData(),
                LiveApp.sInstance.getResources().getString(R.string.get_env_list));
    }

    /**
     * An empty stored "env_list" picks the first-save branch; there the listener is dropped after
     * onEnvListInitialized, so it gets no later start or finish callbacks either.
     */
    private void applyEnvList(List<Api> envList) {
        if (TextUtils.isEmpty(SystemConfigPrefs.getInstance().getString("env_list", ""))) {
            SystemConfigPrefs.getInstance().putString("env_list", new Gson().toJson(envList));
            LiveApp.sInstance.showDebugMenu(envList);
            if (listener != null) {
                listener.onEnvListInitialized();
                listener = null;
            }
        } else {
            // Read before the overwrite below so the old choice can be checked against the new
            // list.
            String lastHost = SystemConfigPrefs.getInstance().getString("last_host", "");
            String lastHostName = SystemConfigPrefs.getInstance().getString("last_host_name", "");
            SystemConfigPrefs.getInstance().putString("env_list", new Gson().toJson(envList));
            if (!TextUtils.isEmpty(lastHost)) {
                // A match needs both url and name equal; e.g. saved host "h1" named "A" against a
                // list holding only "h1" named "B" finds none, so a toast shows and the app
                // restarts. With no saved host nothing is checked.
                boolean reset = false;
                for (Api api : envList) {
                    if (api.url.equals(lastHost) && api.name.equals(lastHostName)) {
                        reset = true;
                    }
                }
                if (!reset) {
                    ToastUtils.showToastWithDuration("环境变更", 1);
                    setDebugMode(true);
                }
            }
        }
    }

    /**
     * The body is the JSON {"platform":"student"} and the request is tagged with this singleton.
     * The listener field is read inside each callback, so whichever listener is set at that moment
     * is the one notified.
     */
    public void fetchEnvList() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("platform", "student");
        PostRequest<HttpResponse<List<Api>>> request = StatisticsAgent.post(
                "https://api-config.example/config/envList", "");
        request.tag(this);
        request.upJson(jsonObject.toString());
        request.execute(new JsonCallback<HttpResponse<List<Api>>>() {
            @Override
            public void onStart(BaseRequest<HttpResponse<List<Api>>, ? extends BaseRequest> request) {
                super.onStart(request);
                if (listener != null) {
                    listener.onRequestStart();
                }
            }

            @Override
            public void onSuccess(ApiResponse<HttpResponse<List<Api>>> response) {
                if (listener != null) {
                    listener.onRequestFinish();
                }
                // A null response, body or data, or an empty list, is handled exactly like a
                // network error.
                if (response == null || response.body() == null || response.body().data == null || response.body().data.isEmpty()) {
                    // 显示错误弹窗
                    showEnvErrorDialog();
                } else {
                    SystemConfigPrefs.getInstance().putBoolean("debug", true);
                    applyEnvList(response.body().data);
                }
            }

            @Override
            public void onError(ApiResponse<HttpResponse<List<Api>>> response) {
                super.onError(response);
                if (listener != null) {
                    listener.onRequestFinish();
                }
                // 显示错误弹窗
                showEnvErrorDialog();
            }
        });
    }

    public void setListener(EnvListener listener) {
        this.listener = listener;
    }

    public boolean isDebugMode() {
        return SystemConfigPrefs.getInstance().getBoolean("debug", false);
    }

    public void refreshEnvList() {
        fetchEnvList();
    }

    /**
     * Shows the debug menu from the stored JSON without a network call; nothing happens when
     * nothing is stored or parsing gives null or an empty list.
     */
    public void loadCachedEnvList() {
        String envList = SystemConfigPrefs.getInstance().getString("env_list", "");
        if (!TextUtils.isEmpty(envList)) {
            // The empty braces make an anonymous subclass, which keeps List<Api> in its generic
            // superclass signature where it can be read at run time.
            GsonTypedParser<List<Api>> typedParser = new GsonTypedParser<List<Api>>() {
            };
            List<Api> apis = typedParser.parseJson(envList);
            if (apis != null && !apis.isEmpty()) {
                LiveApp.sInstance.showDebugMenu(apis);
            }
        }
    }

}
