/*
 * Runs a timed connectivity check over the API and live host lists, then passes a summary to the
 * hosting inspection activity and switches to the speaker check. startInspection marks every host
 * pending and queues one handler message per host, spaced one 5-second slot apart. It also starts
 * a progress animator that spans all the slots. Each message starts a ping on a background
 * executor, and the ping writes its status into a shared, synchronized map. When the animator
 * reaches 100, or a fallback fires one second later, finishInspection runs; its volatile finished
 * flag hands the results over only once and stops late pings from recording.
 */
package com.zenvenia.live.ui.activity.equipment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.fragment.app.Fragment;

import lib.net.config.domain.DomainManager;
import base.common.app.callback.Callback;
import app.log.Logger;
import app.async.BackgroundExecutor;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.binding.FragmentInspectionNetworkBinding;
import com.zenvenia.live.text.TextJoiner;
import com.zenvenia.live.utils.ResourceUtils;
import com.ixnobex.baselibrary.utils.AndroidPing;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * 网络联通性测试，分别 ping API 域名和直播域名
 */

public class NetworkInspectFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so view access is valid only between the
     * two.
     */
    private FragmentInspectionNetworkBinding binding;

    /**
     * Host sets from DomainManager; their iteration order sets both the order of the ping slots
     * and the order of the shown results.
     */
    private LinkedHashSet<String> apiHosts;
    private LinkedHashSet<String> liveHosts;
    /**
     * Status per host, written by background ping threads and read on the main thread; every write
     * locks on the map itself, and readers copy it through snapshot.
     */
    private LinkedHashMap<String, Integer> apiResults;
    private LinkedHashMap<String, Integer> liveResults;
    private ValueAnimator animator;
    private SpeakerCheckFragment speakerFragment;

    /**
     * Created in onViewCreated, so it uses the main thread's looper; it both dispatches the
     * per-host messages and posts the overall timeout.
     */
    private InspectionHandler handler;

    /**
     * 防止多次触发回调
     */
    private volatile boolean finished = false;

    /**
     * Dispatches queued host messages: 256 starts an API ping and 512 a live ping. The
     * WeakReference keeps pending delayed messages from holding the fragment, and a cleared
     * reference drops the message.
     */
    private static class InspectionHandler extends Handler {

        private WeakReference<NetworkInspectFragment> fragmentRef;

        private InspectionHandler(NetworkInspectFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NetworkInspectFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                if (msg.what == 256) {
                    fragment.checkApiHost((String) msg.obj);
                } else if (msg.what == 512) {
                    fragment.checkLiveHost((String) msg.obj);
                }
            }
        }
    }

    /**
     * One bit per status: bits 0–3 for API hosts and 4–7 for live hosts, always compared with ==
     * rather than as masks. The LOST value is passed as the in-progress status, so a host whose
     * ping started but never recorded a result shows as a timeout, while PENDING means its slot
     * never began.
     */
    private static final int
            HOST_STATUS_PENDING_API = 1 << 3,
            HOST_STATUS_SUCCESS_API = 1 << 0,
            HOST_STATUS_TWO_FAILED_API = 1 << 1,
            HOST_STATUS_LOST_API = 1 << 2,
            HOST_STATUS_PENDING_LIVE = 1 << 7,
            HOST_STATUS_SUCCESS_LIVE = 1 << 4,
            HOST_STATUS_FAILED_LIVE = 1 << 5,
            HOST_STATUS_LOST_LIVE = 1 << 6;

    /**
     * 每个 Host 耗时的最大时间
     */
    private static final long INSPECTION_MAX_NET_DURATION = 5 * 1000L;

    /**
     * Must run after the binding exists. Example: 2 API hosts and 1 live host give totalTime 15000
     * ms; pings start at 0, 5000 and 10000 ms, the bar reaches 100 at 15000 ms and the fallback
     * fires at 16000 ms. With no hosts, totalTime is 0, so the animator ends almost at once and
     * the fallback follows after 1000 ms.
     */
    private void startInspection() {
        apiHosts = DomainManager.apiHostList();
        liveHosts = DomainManager.liveHostList();
        int apiHostSize = apiHosts.size();
        int liveHostSize = liveHosts.size();
        apiResults = new LinkedHashMap<>(apiHostSize);
        liveResults = new LinkedHashMap<>(liveHostSize);

        final long totalTime = INSPECTION_MAX_NET_DURATION * (apiHostSize + liveHostSize);

        int progressPendingTime = 1000;
        binding.networkProgress.setMax(100);

        // The handler has to exist before scheduleHosts, which queues its messages on it.
        handler = new InspectionHandler(this);
        // Fallback end in case progress never reaches 100; finishInspection ignores whichever of
        // the two ends arrives second.
        handler.postDelayed(this::onTimeout, totalTime + progressPendingTime);

        scheduleHosts();

        // Ends at 100 over totalTime at a linear rate, so the bar tracks the host slots, and
        // onProgressUpdate ends the check when it gets there.
        animator = ValueAnimator.ofInt(100);
        animator.setDuration(totalTime);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this::onProgressUpdate);
        animator.start();
    }

    /**
     * Every host is marked pending before its message is queued, so buildResults lists all hosts
     * even if the check ends early. index runs on across both loops, so live hosts get the slots
     * after all API hosts instead of restarting at 0.
     */
    private void scheduleHosts() {
        int index = 0;
        for (String host : apiHosts) {
            apiResults.put(host, HOST_STATUS_PENDING_API);
            Message message = Message.obtain();
            message.what = 256;
            message.obj = host;
            handler.sendMessageDelayed(message, INSPECTION_MAX_NET_DURATION * index);
            ++index;
        }

        for (String host : liveHosts) {
            liveResults.put(host, HOST_STATUS_PENDING_LIVE);
            Message message = Message.obtain();
            message.what = 512;
            message.obj = host;
            handler.sendMessageDelayed(message, INSPECTION_MAX_NET_DURATION * index);
            ++index;
        }
    }

    /**
     * Called on the main thread by the handler. It drops the host if the fragment is detached or
     * the check has ended; otherwise it runs the ping on the executor, because pingAndRecord waits
     * for the ping to return.
     */
    private void schedulePing(String host, HashMap<String, Integer> results, int statusSuccess,
                              int statusFailed, int pendingStatus) {
        if (!this.isAdded()) {
            return;
        }
        if (finished) {
            return;
        }
        BackgroundExecutor.execute(() -> {
            pingAndRecord(results, host, pendingStatus, statusSuccess, statusFailed);
        });
    }

    /**
     * Runs on a background thread. It first stores pendingStatus (the LOST value here), so an
     * unfinished ping reads as a timeout. It then records success or failure only if the ping
     * returned within one slot and the check has not ended; otherwise LOST stays.
     */
    private void pingAndRecord(HashMap<String, Integer> results, String host,
                               int pendingStatus, int statusSuccess, int statusFailed) {
        if (!this.isAdded()) {
            return;
        }
        if (finished) {
            return;
        }
        synchronized (results) { results.put(host, pendingStatus); }
        Logger.debug("execute begin: " + host);
        long startTime = System.currentTimeMillis();
        AndroidPing.PingAnswer pingAnswer = AndroidPing.ping(host, 4, 1);
        long elapsedTime = System.currentTimeMillis() - startTime;
        Logger.debug("execute: " + host + " elapsedTime:" + elapsedTime);
        // A ping longer than the 5-second slot counts as a timeout even if it answered, leaving
        // LOST in place.
        boolean timeout = elapsedTime > INSPECTION_MAX_NET_DURATION;
        if (!timeout && !finished) {
            if (pingAnswer != null) {
                Logger.debug("pingAnswer: " + pingAnswer.toString());
                float avgTime = pingAnswer.getAvgTime();
                float loss = pingAnswer.getLossPercent();
                // Success needs zero loss and an average below 150: loss 0 with avg 149 succeeds,
                // while loss 0 with avg 150, or any loss, fails.
                if (loss <= 0 && avgTime < 150) {
                    Logger.debug("pingAnswer host success: " + host);
                    synchronized (results) { results.put(host, statusSuccess); }
                } else {
                    Logger.debug("pingAnswer host fail: " + host);
                    synchronized (results) { results.put(host, statusFailed); }
                }
            } else {
                // A null answer is recorded as a failure, not a timeout.
                synchronized (results) { results.put(host, statusFailed); }
                Logger.debug("pingAnswer is null");
            }
        } else {
            Logger.debug("pingAnswer host timeout: " + host);
        }
    }

    /**
     * Runs listener only when the host is a not-finishing EquipmentInspectionActivity; otherwise
     * the call is silently dropped.
     */
    private void runOnActivity(Callback<EquipmentInspectionActivity> listener) {
        Activity activity = this.getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (activity instanceof EquipmentInspectionActivity) {
                listener.accept((EquipmentInspectionActivity) activity);
            }
        }
    }

    /**
     * Copies under the same lock the ping threads write with, so callers can iterate without
     * racing them.
     */
    private static LinkedHashMap<String, Integer> snapshot(LinkedHashMap<String, Integer> map) {
        synchronized (map) {
            return new LinkedHashMap<>(map);
        }
    }

    /**
     * 根据结果构建当前页面的展示内容
     */
    private LinkedHashMap<String, String> buildResults() {
        // Maps each host, API hosts first, to the localized text for its status; a status matching
        // no case maps to an empty string. A live host that has the same name as an API host
        // overwrites that entry but keeps the API position.
        LinkedHashMap<String, String> hosts = new LinkedHashMap<>();
        String success = ResourceUtils.getString(R.string.inspection_success_msg);
        String fail = ResourceUtils.getString(R.string.inspection_fail_msg);
        String timeout = ResourceUtils.getString(R.string.inspection_timeout_msg);
        String pending = ResourceUtils.getString(R.string.inspection_no_execute_msg);
        String host;
        String result;
        int status;
        for (Map.Entry<String, Integer> entry : snapshot(apiResults).entrySet()) {
            host = entry.getKey();
            result = "";
            if ((status = entry.getValue()) == HOST_STATUS_LOST_API) {
                result = timeout;
            } else if (status == HOST_STATUS_SUCCESS_API) {
                result = success;
            } else if (status == HOST_STATUS_TWO_FAILED_API) {
                result = fail;
            } else if (status == HOST_STATUS_PENDING_API) {
                result = pending;
            }
            hosts.put(host, result);
        }

        for (Map.Entry<String, Integer> entry : snapshot(liveResults).entrySet()) {
            host = entry.getKey();
            result = "";
            if ((status = entry.getValue()) == HOST_STATUS_SUCCESS_LIVE) {
                result = success;
            } else if (status == HOST_STATUS_FAILED_LIVE) {
                result = fail;
            } else if (status == HOST_STATUS_LOST_LIVE) {
                result = timeout;
            } else if (status == HOST_STATUS_PENDING_LIVE) {
                result = pending;
            }
            hosts.put(host, result);
        }
        return hosts;
    }

    /**
     * 构建最后的检查结果
     */
    private String buildProblemSummary() {
        // Appends at most one API message and one live message, each only when some host in that
        // group failed or stayed LOST; pending hosts are not counted as problems. If nothing
        // failed, nothing is appended.
        TextJoiner joiner = new TextJoiner("，");

        int status;
        for (Map.Entry<String, Integer> entry : snapshot(apiResults).entrySet()) {
            status = entry.getValue();
            if (status == HOST_STATUS_LOST_API || status == HOST_STATUS_TWO_FAILED_API) {
                joiner.append(ResourceUtils.getString(R.string.troubleshoot_problems_network_api));
                break;
            }
        }

        for (Map.Entry<String, Integer> entry : snapshot(liveResults).entrySet()) {
            status = entry.getValue();
            if (status == HOST_STATUS_LOST_LIVE || status == HOST_STATUS_FAILED_LIVE) {
                joiner.append(ResourceUtils.getString(R.string.troubleshoot_problems_network_live));
                break;
            }
        }

        return joiner.toString();
    }

    /**
     * Whichever comes first, the animator end or the fallback, moves on, and only once. Setting
     * the flag also makes background pings stop recording.
     */
    private void finishInspection() {
        /*
          进入扬声检查
         */
        if (!finished) {
            finished = true;
            runOnActivity(this::showResult);
        }
    }

    /**
     * The third status is used as the in-progress value; see pingAndRecord.
     */
    private void checkApiHost(String host) {
        schedulePing(host, apiResults, HOST_STATUS_SUCCESS_API, HOST_STATUS_TWO_FAILED_API,
                HOST_STATUS_LOST_API);
    }


    /**
     * 检查直播域名的网络联通性
     */
    private void checkLiveHost(String host) {
        schedulePing(host, liveResults, HOST_STATUS_SUCCESS_LIVE, HOST_STATUS_FAILED_LIVE,
                HOST_STATUS_LOST_LIVE);
    }

    /**
     * Fallback end posted by startInspection; it logs the current summary before finishing.
     */
    private void onTimeout() {
        if (finished) {
            return;
        }
        Logger.debug("getRelyHandler: inspectionTimeOut " + buildProblemSummary());
        finishInspection();
    }

    /**
     * Called on each animator frame and skipped while the activity is gone or finishing. The bar
     * reaching 100, not the last host result, is what ends the check.
     */
    private void onProgressUpdate(ValueAnimator valueAnimator) {
        Activity activity = this.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int progress = (int) valueAnimator.getAnimatedValue();
        binding.networkProgress.setProgress(progress);
        if (progress >= 100) {
            Logger.debug("mValueAnimator: jump " + buildProblemSummary());
            finishInspection();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentInspectionNetworkBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        startInspection();
        bindClickListeners();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.networkProgress.clearAnimation();
        // Only the view is dropped here; the animator and handler are stopped later, in onDestroy.
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (animator != null) {
            // Update listeners are removed before cancel, so no further progress callback runs
            // against the cleared view.
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
        if (handler != null) {
            // A null token removes every queued host message and the posted timeout.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

    }

    /**
     * 检测完毕，切换到扬声检查页面
     */
    private void showResult(EquipmentInspectionActivity activity) {
        // Created once and reused if the result is shown again.
        if (speakerFragment == null) {
            speakerFragment = new SpeakerCheckFragment();
        }
        Logger.debug("inspectionNetwork:  " + buildProblemSummary());

        // Calls the activity in this order: network summary, then the fragment switch, then the
        // per-host texts from buildResults.
        activity.setNetworkResult(buildProblemSummary());
        activity.showFragment(speakerFragment);
        activity.setInspectionResults(buildResults());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back ends the whole hosting activity, not just this step.
        if (id == R.id.iv_back) {
            runOnActivity(Activity::finish);
        }
    }

    private void bindClickListeners() {
        // Wired in onViewCreated, after startInspection has already begun the check.
        binding.backButton.setOnClickListener(this);
    }
}
