/*
 * Shows an interactive question page in a web view and links it to the rest of the app through
 * broadcast intents. onCreate reads the "webData" bundle into fields and, depending on type, sets
 * up a speech evaluator (sub types I1/I2), a chat list (type 4) or a test question list (type 5).
 * loadInteractiveQuestion then picks a local or remote URL, builds the web view and arms a load
 * timeout that retryLoadQuestion handles. The page calls back through the object registered as
 * "wst"; those methods push question data, recording results and countdowns back into the page
 * with javascript: URLs and report answers, logs and closing by broadcast. The webView field is
 * shared state: removeWebView sets it to null, so callbacks such as egretstart and indexSuccess
 * check it before use.
 */
package com.zenvenia.live.ui.activity.live;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.log.Logger;
import app.json.GsonHolder;
import com.ixnobex.baselibrary.utils.JsonUtils;
import fendefen.student.app.mobile.R;
import com.google.gson.Gson;
import com.zenvenia.live.LiveApp;
import com.zenvenia.live.adapter.BulletAdapter;
import com.zenvenia.live.animation.BulletItemAnimator;
import com.zenvenia.live.binding.ActivityWebViewBinding;
import com.zenvenia.live.bean.IseQuestion;
import com.zenvenia.live.bean.QuestionInfo;
import com.zenvenia.live.bean.ResponseBullet;
import com.zenvenia.live.bean.SizeData;
import com.zenvenia.live.bean.Voice;
import com.zenvenia.live.bean.WebAnswer;
import com.zenvenia.live.bean.WebResData;
import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.manager.SmoothLayoutManager;
import com.zenvenia.live.manager.WebResourceManager;
import com.zenvenia.live.manager.speech.BaseEvaluator;
import com.zenvenia.live.manager.speech.CloudEvaluator;
import com.zenvenia.live.manager.speech.SimpleEvaluator;
import com.zenvenia.live.parser.GsonTypedParser;
import com.zenvenia.live.player.SoundPlayer;
import com.zenvenia.live.receiver.ConnectivityReceiver;
import com.zenvenia.live.ui.activity.BaseActivity;
import com.zenvenia.live.utils.AppVersionUtils;
import com.zenvenia.live.utils.FileUtils;
import com.zenvenia.live.utils.ImageLoader;
import com.zenvenia.live.utils.NetworkUtils;
import com.zenvenia.live.utils.ScreenLayoutCalc;
import com.zenvenia.live.widget.CountDownView;
import com.zenvenia.live.widget.webview.InteractiveWebView;
import com.ixnobex.baselibrary.utils.ActivityUtils;
import com.ixnobex.baselibrary.utils.ScreenUtils;
import com.ixnobex.baselibrary.utils.StringUtils;
import com.ixnobex.baselibrary.utils.TextCheckUtils;

import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class WebViewActivity extends BaseActivity {

    /**
     * Identifies this question session; sent with upload logs, answers, the socket broadcast and
     * the test completion broadcast.
     */
    public String uuid;
    public int qid;// 当前题号
    public String courseId;//当前课程id
    public String webUrl;
    public int type;//课前测:5
    private ActivityWebViewBinding binding;
    private SoundPlayer audioPlayer;
    private BaseEvaluator voiceEngine;
    /**
     * Recording length in the unit the evaluator reports; filled by onEvaluated or onResult and
     * sent with the answer.
     */
    private int recordLength;
    /**
     * Replaced by the bundle's "chatMsg" list for type 4, then reversed in place by
     * initRecyclerView.
     */
    private ArrayList<ResponseBullet> chatMessages = new ArrayList<>();
    private boolean showChat;
    /**
     * Horizontal share passed to ScreenLayoutCalc when positioning the chat list; overwritten from
     * the bundle for type 4.
     */
    private double mCurrentXPercent = 0.18;
    private double mCurrentYPercent = 0.0;
    private BulletAdapter chatAdapter;
    private InteractiveWebView webView;
    /**
     * Set when the page reports egretstart; stays 0 if it never does, and is sent with each
     * answer.
     */
    private long showTime;
    private Context context;
    /**
     * Timeout read from the page's last answer; the countdown only closes the activity by itself
     * while this is still 0.
     */
    private float timeout;
    /**
     * Created in onCreate and set to null in onDestroy; sendQuestionData uses it to parse the
     * course JSON file.
     */
    private GsonTypedParser<HashMap<String, Object>> questionCache;
    private String recordFileName;
    public String subType;
    /**
     * -1 never matches a real volume, so the first volume reading after each startRecord is always
     * forwarded to the page.
     */
    private int volumeLevel = -1;
    private Handler mHandler  =new Handler();
    /**
     * True from startRecord until an evaluator callback; while true, a finished countdown does not
     * close non-test pages.
     */
    private boolean answering = false;
    public int  countDownTime;
    private boolean countdownFinished;
    /**
     * Latest evaluation result; only sent with the answer for sub type I2.
     */
    private Voice voice;
    private boolean  blueLightFilter = false;
    /**
     * Used as the web view type only when the stored "WebViewType" preference is "2" or missing.
     */
    private String remoteWebViewSwitch = "0";
    /**
     * Number of load timeouts seen; at 0 a timeout reloads the page once, any later one closes the
     * activity.
     */
    private int indexZeroCount;
    private AudioManager audioManager;
    private PowerManager.WakeLock wakeLock;
    private SmoothLayoutManager layoutManager;
    /**
     * Forwarded under the key "reffer" when the page reports egretstart.
     */
    private String referrer = "";
    private String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
    /**
     * Type 5 question list from the bundle; sendTestResult replaces entries matched by qid and
     * indexSuccess sends a blanked copy to the page.
     */
    private ArrayList<QuestionInfo> questions = new ArrayList<>();
    /**
     * Set by the page's testOver call; coin broadcasts are ignored until then.
     */
    private boolean testOver = false;

    /**
     * Returns the sound asset folder plus the sound subdirectory, or an empty string when
     * WebResourceManager has no sound asset; playEnderAudio resolves page paths against it.
     */
    public static String getCurrentFolderPath() {
        String currentFolderPath = "";
        WebResData resData = WebResourceManager.getInstance().getSoundAsset();
        if (resData != null) {
            currentFolderPath = resData.getFolderPath() + FileUtils.kejianSoundDir;
        }
        return currentFolderPath;
    }

    /**
     * Receives the three actions registered in initBroadcastReceiver; null intents, null actions
     * and other actions are ignored.
     */
    private void handleBroadcast(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        // Stays true unless a type 5 page gets a notice carrying "isNotifyClose"; then the page is
        // told time is over and the activity stays open, while every other forced close finishes
        // it.
        boolean isNotifyClose = true;
        switch (action) {
            case "com.livevideo.process"://强制关闭
                Logger.verbose("交互题 强制关闭");
                if (type == 5) {
                    if (intent.getBooleanExtra("isNotifyClose", false)) {
                        if (webView != null) {
                            webView.loadUrl("javascript:timeOver()");
                        }
                        hideCountdown();
                        isNotifyClose = false;
                    }
                }
                if (isNotifyClose) {
                    String msg = intent.getStringExtra("msg");
                    // The message is uploaded only while the page is still showing, so a close
                    // arriving after removeWebView sends no log.
                    if (!TextUtils.isEmpty(msg) && webView != null && webView.getVisibility() == View.VISIBLE) {
                        sendUploadLog("3245", msg);
                    }
                    closeActivity(false);
                }
                break;
            case "com.send.chat.action":
                // chatAdapter is only created by initRecyclerView, which onCreate calls for type 4
                // with chat shown, so this guard also keeps chatAdapter non-null.
                if (type == 4 && showChat) {
                    ResponseBullet chatData = intent.getParcelableExtra("chatData");
                    // Recovers the manager from the RecyclerView if the field was never set.
                    if (layoutManager == null) {
                        layoutManager = (SmoothLayoutManager) binding.rvChat.getLayoutManager();
                    }
                    chatAdapter.addBulletAtTop(chatData);
                    if (layoutManager != null) {
                        // When the first visible item is 0 or 1, or nothing is visible (-1), the
                        // list animates to the new item at position 0; from further away it jumps
                        // there so a long distance is not animated.
                        if (layoutManager.findFirstVisibleItemPosition() == 0 || layoutManager.findFirstVisibleItemPosition() == -1 || layoutManager.findFirstVisibleItemPosition() == 1) {
                            binding.rvChat.smoothScrollToPosition(0);
                        } else {
                            binding.rvChat.scrollToPosition(0);
                        }
                    } else {
                        binding.rvChat.smoothScrollToPosition(0);
                    }
                }
                break;
            case "com.exam.before.class.add.coin":
                if (type == 5) {
                    if (testOver) {
                        binding.webAddCoin.setVisibility(View.VISIBLE);
                        int coinNum = intent.getIntExtra("coinNum", 0);
                        binding.webAddCoin.setCoinNum(coinNum);
                        int[] coins = intent.getIntArrayExtra("coins");
                        if (coins != null) {
                            // coinNum sets the shown total; each positive array entry is then
                            // animated as its own coin and zero or negative entries are skipped.
                            for (Integer coin : coins) {
                                if (coin > 0) {
                                    binding.webAddCoin.addCoin(coin);
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when the view is already null or not visible, so repeated calls are harmless.
     * Otherwise it releases the view, cancels the pending load timeout on that same view, and only
     * then drops the reference. clearChild also hides the container.
     */
    private void removeWebView(boolean clearChild) {
        if (webView != null && webView.getVisibility() == View.VISIBLE) {
            webView.release(clearChild);
            webView.setVisibility(View.GONE);
            if (timeoutRunnable != null) {
                webView.removeCallbacks(timeoutRunnable);
            }
            if (clearChild) {
                binding.container.setVisibility(View.GONE);
            }
            webView = null;
            hideCountdown();
        }
    }

    /**
     * Listens for forced close, chat messages and coin awards; the receiver is unregistered in
     * onDestroy.
     */
    private void initBroadcastReceiver() {
        broadcastManager = new ConnectivityReceiver(this);
        broadcastManager.addAction("com.livevideo.process");//直播关闭通知处理
        broadcastManager.addAction("com.send.chat.action");//显示聊天弹幕
        broadcastManager.addAction("com.exam.before.class.add.coin");//增加金币
        broadcastManager.register();
        broadcastManager.setListener((context, intent) -> handleBroadcast(context, intent));
    }

    /**
     * Chooses the evaluator from subType: I1 builds a SimpleEvaluator, I2 a CloudEvaluator with
     * the given engine name, and any other value leaves voiceEngine null so recording calls from
     * the page are skipped. onCreate calls it only for I1 or I2, with a path of
     * lessonId/recordFileName.
     */
    private void initVoiceEngine(String recordSoundPath, String soeText) {

        sendLog("评测使用厂商：" + soeText);
        switch (subType) {
            case "I1":
                voiceEngine = new SimpleEvaluator(recordSoundPath);
                break;

            case "I2":
                voiceEngine = new CloudEvaluator(recordSoundPath, soeText);
                break;
        }
        if (voiceEngine != null) {
            // Every handler that ends a recording clears answering, so the countdown may close the
            // page again afterwards.
            voiceEngine.setCallback(new BaseEvaluator.EvaluatorCallback() {
                @Override
                public void onError(String errorMessage) {
                    answering = false;
                    sendAudioAnswerFail(errorMessage);
                    Intent intent = new Intent();
                    intent.setAction("com.web.view.toast");
                    intent.putExtra("webViewToast", "语音答题失败，请前往【个人中心】将问题反馈给我们");
                    sendBroadcast(intent);
                    closeActivity(false);
                }

                @Override
                public void onEvaluated(Voice voice, int recordTime, String tag) {
                    // A star of "-1" is reported as a failure tagged by the evaluator, yet the
                    // result is still stored and the page still notified.
                    if ("-1".equals(voice.getStar())) {
                        sendAudioAnswerFail("提交默认答案->" + tag);
                    }
                    answering = false;
                    recordLength = recordTime;
                    Logger.error("发给交互题  " + voice.toString());
                    WebViewActivity.this.voice = voice;
                    if (webView != null) {
                        // The page gets empty text here; the score itself travels later in
                        // sendAnswer through the stored voice.
                        webView.loadUrl("javascript:soundToText('')");
                    }

                }

                @Override
                public void onResult(int recordTime) {
                    answering = false;
                    recordLength = recordTime;
                    String result = AppVersionUtils.getAppVersion();
                    Logger.error("发给交互题  " + result);
                    if (webView != null) {
                        webView.loadUrl("javascript:soundToText('" + result + "')");
                    }
                }

                @Override
                public void onMicError(String message, String error) {
                    answering = false;
                    sendAudioAnswerFail("重试：" + error);
                    Intent intent = new Intent();
                    intent.setAction("com.web.view.toast");
                    intent.putExtra("webViewToast", message);
                    sendBroadcast(intent);
                    if (webView != null) {
                        webView.loadUrl("javascript:resetI1State()");
                    }
                }

                @Override
                public boolean isFinalAttempt() {
                    return binding.countDownView.getVisibility() == View.GONE;
                }

                @Override
                public void onVolumeChanged(int volume, byte[] data) {
                    if (volumeLevel != volume) {
                        volumeLevel = volume;
                        if (webView != null) {
                            webView.loadUrl("javascript:volumeChange('" + volume + "','false')");
                        }
                    }
                }
            });
            // Initialised after the callback is set so events raised during init reach it.
            voiceEngine.init(context);

        }

    }

    /**
     * Created once in loadInteractiveQuestion, posted on the current web view and cancelled by
     * indexSuccess or removeWebView.
     */
    private Runnable  timeoutRunnable;
    /**
     * Runs when indexSuccess has not arrived in time. On the first timeout it discards the view,
     * loads webUrl in a new one and re-arms the timer on that new view; on any later timeout it
     * closes. finish does not destroy at once, so removeWebView after closeActivity still runs.
     */
    private void retryLoadQuestion() {
        if (indexZeroCount == 0) {
            removeWebView(false);
            loadWebView(webUrl);
            webView.removeCallbacks(timeoutRunnable);
            // animationDlTimeout is in seconds; 15 gives a delay of 15000 ms.
            webView.postDelayed(timeoutRunnable, LiveApp.sInstance.animationDlTimeout * 1000);

            sendUploadLog("3246", qid + "_" + "idxero");
        } else {
            webView.removeCallbacks(timeoutRunnable);
            closeActivity(false);
            removeWebView(true);
            sendUploadLog("3246", qid + "_" + "idxero");
        }
        // Counted after either branch, so the next timeout takes the closing path.
        indexZeroCount++;
    }

    /**
     * Receives messages from the InteractiveWebView listener and uploads them with the qid
     * prefixed.
     */
    private void uploadMarkLog(String msg) {

        sendUploadLog("3246", qid + "_" + msg);
    }

    private String bgImageUrl;
    /**
     * Called on countdownStart for type 5 only. The image gets the largest 16:9 box that fits the
     * screen: on 2400x1080, 1080*16/9 = 1920 fits in 2400, giving 1920x1080; on 1600x1200, 2133 is
     * wider than 1600, giving 1600x900. Multiplying before dividing keeps the integer result
     * exact.
     */
    private void setBackgroundImage() {
        if (!TextUtils.isEmpty(bgImageUrl)) {
            int bgWidth, bgHeight;
            int[] wh = ScreenUtils.getScreenSize(this);
            if (wh[0] >= wh[1] * 16 / 9) {
                bgWidth = wh[1] * 16 / 9;
                bgHeight = wh[1];
            } else {
                bgWidth = wh[0];
                bgHeight = wh[0] * 9 / 16;
            }
            RelativeLayout.LayoutParams bgLp = new RelativeLayout.LayoutParams(bgWidth, bgHeight);
            bgLp.addRule(RelativeLayout.CENTER_IN_PARENT);
            binding.exeBgIv.setLayoutParams(bgLp);
            // A local file named after the URL's last path segment in the course resource folder
            // is preferred; otherwise the URL itself is loaded.
            String bgImg = StringUtils.getLastPathSegment(bgImageUrl);
            String dirPath = getResourceDirPath(courseId);
            if (!TextUtils.isEmpty(bgImg) && !TextUtils.isEmpty(dirPath) && FileUtils.isPathExists(dirPath + bgImg)) {
                Logger.verbose("找到了课前测背景图  本地加载" + dirPath + bgImg);
                ImageLoader.loadUrl(context, dirPath + bgImg, binding.exeBgIv);
            } else {
                Logger.verbose("没找到课前测背景图  线上加载" + bgImageUrl);
                ImageLoader.loadUrl(context, bgImageUrl, binding.exeBgIv);
            }
        }

    }

    /**
     * Skipped once the activity is destroyed; the engine name is attached only for sub type I2.
     */
    private void sendAudioAnswerFail(String error) {
        if (!ActivityUtils.isActivityDestroyed(this)) {
            Intent intentTime = new Intent();
            intentTime.putExtra("qid", qid);
            intentTime.putExtra("errorInfo", error);
            if ("I2".equals(subType) && voiceEngine != null) {
                intentTime.putExtra("soe", voiceEngine.getEngine());
            }
            intentTime.setAction("com.audio.answer.fail");
            sendBroadcast(intentTime);
        }

    }

    /**
     * Filled on the first sendQuestionData call and parsed again only while empty.
     */
    private HashMap<String, Object> questionDataMap = new HashMap<>();
    /**
     * Requires a non-null webView. Reads the course JSON file with tabs removed, takes the entry
     * whose key is the qid as a string, and wraps it as {"qdata":...,"animjson":""} for
     * setQuestionData.
     */
    private void sendQuestionData(int qid) {
        Logger.error("jsonPath" + getJsonFilePath(courseId));
        if (questionDataMap == null || questionDataMap.isEmpty()) {
            String json = FileUtils.readTextFile(LiveApp.sInstance, getJsonFilePath(courseId)).replaceAll("\t", "");
            if (!TextCheckUtils.isBlank(json)) {
                questionDataMap = questionCache.parseJson(json);
            }
        }
        // Default is the JSON literal "" so postData stays valid JSON when the entry is missing.
        String qdata = "\"\"";
        if (questionDataMap != null) {//使用map
            if (questionDataMap.get(String.valueOf(qid)) != null) {
                qdata = JsonUtils.toJson(questionDataMap.get(String.valueOf(qid)));
            }
        }
        String postData = "{\"qdata\":" + qdata + ",\"animjson\":\"\"}";
        postData = postData.replaceAll("\t", "");
        String data = "";
        // For types other than 4 the payload is URL-encoded twice, with the first pass's + turned
        // into %20: a space becomes + then %20 then %2520. The encoded string holds no raw single
        // quote to end the javascript: argument early. Type 4 gets the raw JSON.
        if (type != 4) {
            try {
                String encodedOnce = URLEncoder.encode(postData, "utf-8");
                String spacesAsPercent20 = encodedOnce.replaceAll("\\+", "%20");
                data = URLEncoder.encode(spacesAsPercent20, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            data = postData;
        }
        Logger.error("exam  交互题信息：" + data);
        webView.loadUrl("javascript:setQuestionData('" + data + "')");
    }

    /**
     * Sizes the view to the same 16:9 box as setBackgroundImage. A new view is built only when the
     * field is null; otherwise the existing view is reused and just given the new URL.
     */
    private void loadWebView(String url) {
        int webWidth, webHeight;
        int[] wh = ScreenUtils.getScreenSize(this);
        if (wh[0] >= wh[1] * 16 / 9) {
            webWidth = wh[1] * 16 / 9;
            webHeight = wh[1];
        } else {
            webWidth = wh[0];
            webHeight = wh[0] * 9 / 16;
        }
        RelativeLayout.LayoutParams wvLp = new RelativeLayout.LayoutParams(webWidth, webHeight);
        wvLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (webView == null) {
            SystemConfigPrefs sp = SystemConfigPrefs.getInstance();
            String validWebViewType = sp.getString("WebViewType", "2");
            // A stored type other than "2" wins; "2" or a missing preference defers to the switch
            // from the bundle.
            if ("2".equals(validWebViewType)) {
                validWebViewType = remoteWebViewSwitch;
            }
            webView = new InteractiveWebView(this, validWebViewType);
            webView.setLayoutParams(wvLp);
            // Index 1 requires the container to already hold a child at index 0.
            binding.container.addView(webView, 1);
        }
        webView.setVisibility(View.VISIBLE);
        webView.setWebViewBackgroundColor(Color.TRANSPARENT);
        webView.setPicPath(getResourceDirPath(courseId));
        webView.loadUrl(url);


        sendUploadLog("3242", webView.getWebViewType() + url);
        // The listener and the "wst" bridge are set again on every call, including when the view
        // is reused.
        webView.setWebViewListener(msg -> uploadMarkLog(msg));
        // Android calls these methods on a background thread, so those that touch views or shared
        // state post to the UI thread first.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void startRecord(String data) {
                Logger.error("开始录音    原始数据：" + data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (voiceEngine != null) {
                            if (EasyPermissions.hasPermissions(context, permissions)) {
                                if (!NetworkUtils.isNetworkAvailable(LiveApp.sInstance)){
                                    Intent intent = new Intent();
                                    intent.setAction("com.web.view.toast");
                                    intent.putExtra("webViewToast", getResources().getString(R.string.have_not_net));
                                    sendBroadcast(intent);
                                }else {
                                    volumeLevel = -1;
                                    answering = true;
                                    if (!TextUtils.isEmpty(data)) {
                                        // Restores apostrophes the page sends as "&#39" before
                                        // parsing. If the data is not valid question JSON, the raw
                                        // string is used as the language.
                                        String jsonData = data.replace("&#39", "\'");
                                        IseQuestion iseQuestion = null;
                                        try {
                                            iseQuestion = new Gson().fromJson(jsonData, IseQuestion.class);
                                        } catch (Throwable throwable) {
                                            throwable.printStackTrace();
                                        }

                                        // Both sub types get the language; I2 also gets the word
                                        // type and standard answer. Data that does not parse into
                                        // IseQuestion is passed whole as the language.
                                        if (iseQuestion != null) {
                                            voiceEngine.setLanguage(iseQuestion.getLanguage());
                                            if ("I2".equals(subType)) {
                                                voiceEngine.setTask(iseQuestion.getWordtype(), iseQuestion.getStandardanswer());
                                            }
                                        } else {
                                            voiceEngine.setLanguage(data);
                                        }
                                    }
                                    voiceEngine.startRecording();
                                }
                            } else {
                                Intent intent = new Intent();
                                intent.setAction("com.web.view.toast");
                                intent.putExtra("webViewToast", "麦克风还不能用，快去调试吧~");
                                sendBroadcast(intent);
                            }
                        }
                    }
                });
            }

            @JavascriptInterface
            public void sendQid(int qid) {
                Logger.verbose("exam  需要一道题的详细信息      " + qid);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendQuestionData(qid);
                    }
                });
            }

            @JavascriptInterface
            public void testOver(String data) {
                testOver = true;//答题正常完毕
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.verbose("exam  答题完毕   ");
                        hideCountdown();
                        Intent intent = new Intent();
                        intent.setAction("com.upload.exam.before.class.answer");
                        intent.putExtra("uuid", uuid);
                        sendBroadcast(intent);
                    }
                });

            }

            /**
             * 把交互题的答案保存在list
             */
            @JavascriptInterface
            public void sendTestResult(String data) {
                Logger.verbose("exam  收到一道题的答案     " + data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.verbose("exam  更新之前的list     " + questions.toString());
                        QuestionInfo questionInfo = new Gson().fromJson(data, QuestionInfo.class);
                        int index = -1;
                        for (int i = 0; i < questions.size(); i++) {
                            if (questions.get(i).getQid() == questionInfo.getQid()) {
                                index = i;
                                break;
                            }
                        }
                        if (index != -1) {
                            questions.set(index, questionInfo);
                            Logger.verbose("exam  更新之后的list     " + questions.toString());
                            Intent intent = new Intent();
                            intent.putParcelableArrayListExtra("questions", questions);
                            intent.putExtra("uuid", uuid);
                            intent.putExtra("qid", qid);
                            intent.setAction("com.save.exam.before.class.answer");
                            sendBroadcast(intent);
                        }
                    }
                });

            }

            @JavascriptInterface
            public void stopRecord(String data) {
                if (voiceEngine != null) {
                    Logger.error("结束录音    " + data);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            voiceEngine.stopRecording();
                        }
                    });

                }
            }

            @JavascriptInterface
            public void marklog(String msg) {
                runOnUiThread(() -> {
                    Logger.error("markLog:" + msg);
                    sendLog("markLog:" + msg);
                });

            }

            @JavascriptInterface
            public void sendAnswer(String originalAnswer) {
                if (!TextUtils.isEmpty(originalAnswer)) {
                    WebAnswer webAnswer = GsonHolder.getGson().fromJson(originalAnswer, WebAnswer.class);
                    if (webAnswer != null) {
                        timeout = webAnswer.getTimeout();
                    }
                }
                sendPointLog("3247", "{qid=" + qid + ",timeout=" + timeout + ",note=收到交互题答案}");
                sendLog("发送答案============" + originalAnswer);
                Intent intent = new Intent();
                Bundle answerBundle = new Bundle();

                answerBundle.putInt("type", type);
                answerBundle.putString("originalAnswer", originalAnswer);
                answerBundle.putInt("qid", qid);
                answerBundle.putString("uuid", uuid);
                answerBundle.putLong("showTime", showTime);
                if ("I1".equals(subType) || "I2".equals(subType)) {
                    answerBundle.putString("sub_type", subType);
                    answerBundle.putString("recordFileName", recordFileName);
                    answerBundle.putInt("recordLength", recordLength);
                    if ("I1".equals(subType) && voiceEngine != null) {
                        answerBundle.putString("languages", voiceEngine.getLanguage());
                    }
                    if ("I2".equals(subType)) {
                        answerBundle.putParcelable("voice", voice);
                        if (voiceEngine != null) {
                            answerBundle.putString("soe", voiceEngine.getEngine());
                        }
                    }
                }

                intent.putExtra("timeout", timeout);
                intent.putExtra("answer", answerBundle);
                intent.setAction("com.send.answer.action");
                sendBroadcast(intent);
            }

            @JavascriptInterface
            public void onClickView() {
            }

            @JavascriptInterface
            public void closeWebView(String data) {
                sendLog("交互题关闭页面============ " + data);
                Logger.verbose("exam  交互题 通知主动关闭 " + data);
                sendUploadLog("3244", data);
                runOnUiThread(() -> {
                    String testResult = "";
                    if (type == 5) {
                        if (!TextUtils.isEmpty(data)){
                            switch (data){
                                case "1":
                                    testResult = "全部正确";
                                    break;
                                case "2":
                                    testResult = "部分正确";
                                    break;
                                case "3":
                                    testResult = "回答错误";
                                    break;
                                case "4":
                                    testResult = "全部未答";
                                    break;
                            }
                        }
                        Intent intent = new Intent();
                        intent.putExtra("testResult", testResult);
                        intent.putExtra("qid", qid);
                        intent.setAction("com.exam.before.class.msg");
                        sendBroadcast(intent);
                    }
                    removeWebView(true);
                    closeActivity(false);
                });
            }

            @JavascriptInterface
            public void buriedLog(String id, String data) {
                Logger.error("buriedLog:id;" + id + "; " + data);
                sendPointLog(id, data);
            }

            @JavascriptInterface
            public void egretstart() {
                runOnUiThread(() -> {
                    sendLog("交互题egretstart============");
                    Logger.error("正常启动==============");
                    if (webView != null) {
                        binding.container.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.VISIBLE);
                        Intent intent = new Intent();
                        intent.putExtra("reffer",referrer);
                        intent.putExtra("qid", qid);
                        intent.putExtra("uuid", uuid);
                        intent.setAction("com.send.socket.data.action");
                        sendBroadcast(intent);
                        showTime = System.currentTimeMillis();

                        sendUploadLog("3243", qid + "_" + "交互课件正常启动");
                    }
                });
            }

            @JavascriptInterface
            public void indexSuccess(String data) {
                runOnUiThread(() -> {
                    sendLog("交互题index加载成功============");
                    if (webView != null) {
                        webView.removeCallbacks(timeoutRunnable);
                        if (type == 5) {
                            ArrayList<QuestionInfo> questionInfoList = new ArrayList<>();
                            for (QuestionInfo questionInfo : questions) {
                                QuestionInfo info = new QuestionInfo();
                                info.setQid(questionInfo.getQid());
                                info.setStatus(questionInfo.getStatus());
                                info.setSub_type(questionInfo.getSub_type());
                                info.setCoin(questionInfo.getCoin());
                                info.setAnswer("");
                                questionInfoList.add(info);
                            }
                            Logger.verbose("exam  课前测indexSuccess，发送所有题信息  " + new Gson().toJson(questionInfoList));
                            // The Gson JSON goes inside single quotes unencoded.
                            webView.loadUrl("javascript:setQuestionListIds('" + new Gson().toJson(questionInfoList) + "')");
                        } else {
                            sendQuestionData(qid);
                        }
                    }
                });
            }

            @JavascriptInterface
            public void countdownStart(String time) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        setWebViewLayout(0);
                        Logger.error("exam  收到开启倒计时      " + time);
                        if (type == 5) {
                            setBackgroundImage();
                            startCountdown(countDownTime < 3 ? 3 : countDownTime);

                        } else {
                            int iTime = 0;
                            try {
                                iTime = Integer.parseInt(time);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            if (iTime != 0) {
                                startCountdown(iTime);
                            }
                        }

                    }
                });

            }

            @JavascriptInterface
            public void playEnderAudio(String path, boolean isLoop) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String fileName = "";
                        if (isInsideFolder(getCurrentFolderPath(), path) && FileUtils.isPathExists(getCurrentFolderPath() + path)) {
                            fileName = getCurrentFolderPath() + path;
                        }
                        Logger.error("播放音乐===============" + fileName + ",isLoop: " + isLoop);
                        sendLog("播放音乐============" + fileName + ",isLoop: " + isLoop);
                        if (!TextCheckUtils.isBlank(fileName) && FileUtils.isPathExists(fileName) && audioPlayer != null) {
                            audioPlayer.playMusic(fileName, isLoop);
                        }
                    }
                });
            }

            @JavascriptInterface
            public void addbg() {
            }

        }, "wst");
    }

    /**
     * Resolves both paths canonically and checks a prefix. The trailing separator keeps "/a/snd"
     * from matching "/a/sndX/b.mp3". With folder "/a/snd/" and path "../b.mp3" the target is
     * "/a/b.mp3", so the result is false. Any IOException also gives false.
     */
    private static boolean isInsideFolder(String folder, String path) {
        try {
            String basePath = new File(folder).getCanonicalFile().getPath();
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            String targetPath = new File(folder + path).getCanonicalFile().getPath();
            return targetPath.startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Compares the music stream's current and maximum volume; the AudioManager is fetched once,
     * and any exception gives false.
     */
    private boolean isMaxVolume() {
        int currentVolume = 0;
        int maxVolume = 0;
        boolean isMax = false;
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            }
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (maxVolume == currentVolume) {
                isMax = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isMax;
    }

    /**
     * 通知父Activity关闭
     *
     * @param isCountDownOver 倒计时结束关闭
     */
    private void closeActivity(boolean isCountDownOver) {
        Intent intent = new Intent();
        intent.setAction("com.web.view.close");
        intent.putExtra("isCountDownOver", isCountDownOver);
        sendBroadcast(intent);
        finish();
    }

    /**
     * Course material folder, or an empty string when no image resource is registered for the id.
     */
    public String getResourceDirPath(String id) {
        String filePath = "";
        WebResData resData = WebResourceManager.getInstance().getImageRes(id);
        if (resData != null) {
            filePath = resData.getFolderPath() + FileUtils.materialZipDir;
        }
        return filePath;
    }

    /**
     * File path of the course image resource, or an empty string when none is registered;
     * loadInteractiveQuestion checks it exists.
     */
    public String getResourceFilePath(String id) {
        String filePath = "";
        WebResData resData = WebResourceManager.getInstance().getImageRes(id);
        if (resData != null) {
            filePath = resData.getFilePath();
        }
        return filePath;
    }

    /**
     * File path of the course JSON resource that sendQuestionData reads, or an empty string when
     * none is registered.
     */
    public String getJsonFilePath(String id) {
        String filePath = "";
        WebResData resData = WebResourceManager.getInstance().getJsonRes(id);
        if (resData != null) {
            filePath = resData.getFilePath();
        }
        return filePath;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void releaseWakeLock() {
        if (null != wakeLock) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Shows and positions the chat list, then reverses the received messages in place before
     * giving them to the adapter. With reverse layout and stacking from the end, adapter position
     * 0 is where addBulletAtTop inserts new messages.
     */
    public void initRecyclerView(Context context) {
        binding.rvChat.setVisibility(View.VISIBLE);
        setWebViewLayout(mCurrentYPercent);
        if (chatAdapter == null) {
            chatAdapter = new BulletAdapter(context);
        }
        Logger.error("弹幕内容：" + chatMessages.size());
        Collections.reverse(chatMessages);

        layoutManager = new SmoothLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        binding.rvChat.setLayoutManager(layoutManager);
        chatAdapter.setBullets(chatMessages);
        binding.rvChat.setAdapter(chatAdapter);
        BulletItemAnimator animator = new BulletItemAnimator();
        animator.setAddDuration(100L);
        binding.rvChat.setItemAnimator(animator);

    }

    /**
     * 展示交互题内容
     */
    public void loadInteractiveQuestion(String url) {
        boolean isLoadLocalUrl = false;
        String loadUrl = url;
        if (type == 3 || type == 5 || type == 6) {
            if (FileUtils.isPathExists(getCommonFolderPath()) && FileUtils.isPathExists(getResourceFilePath(courseId)) && FileUtils.isPathExists(getJsonFilePath(courseId))) {
                isLoadLocalUrl = true;
            } else if (!FileUtils.isPathExists(getCommonFolderPath())) {
                loadUrl = webUrl;
            }
        } else if (type == 4 && TextCheckUtils.isBlank(url)) {
            loadUrl = webUrl;
        } else {
            isLoadLocalUrl = true;
        }
        // A resource download is requested whenever the page is not local or the sound folder is
        // missing.
        if (!isLoadLocalUrl || !FileUtils.isPathExists(getCurrentFolderPath())) {

            Intent intent = new Intent();
            intent.setAction("com.get.zip.action");
            sendBroadcast(intent);
        }

        Logger.error("交互题网络连接：" + webUrl);
        Logger.error("交互题本地连接：" + url);
        loadWebView(loadUrl);
        // The same runnable is reused, and the retry count is reset so each load gets one reload.
        if (timeoutRunnable == null) {
            timeoutRunnable = () -> retryLoadQuestion();
        }
        indexZeroCount = 0;
        webView.removeCallbacks(timeoutRunnable);
        webView.postDelayed(timeoutRunnable, LiveApp.sInstance.animationDlTimeout * 1000);
        binding.countDownView.setCountdownListener(new CountDownView.CountdownListener() {

            @Override
            public void onFinish() {
                countdownFinished = true;
                Logger.verbose("exam  交互题 倒计时结束关闭");
                hideCountdown();
                //课前测调用答题结束
                if (type == 5) {
                    webView.loadUrl("javascript:timeOver()");
                } else if (!answering) {
                    if (timeout == 0.0f) {
                        closeActivity(true);

                    }
                }

            }
        });

    }

    /**
     * Positions the chat RecyclerView from ScreenLayoutCalc margins and width, aligned to the
     * parent end. The parameter hides the field, so countdownStart's 0 does not change the stored
     * share.
     */
    public void setWebViewLayout(double mCurrentYPercent) {
        SizeData sizeData = ScreenLayoutCalc.computeSizeData(this, mCurrentYPercent, mCurrentXPercent);
        RelativeLayout.LayoutParams lpChild = new RelativeLayout.LayoutParams(binding.rvChat.getLayoutParams());
        lpChild.setMargins(sizeData.getLeft(), sizeData.getTop(), sizeData.getRight(), sizeData.getBottom());
        lpChild.width = sizeData.getWidth();
        lpChild.addRule(RelativeLayout.ALIGN_PARENT_END);
        binding.rvChat.setLayoutParams(lpChild);
    }

    /**
     * Skipped once destroyed, like the other log senders.
     */
    public void sendLog(String msg) {
        if (!ActivityUtils.isActivityDestroyed(this)) {
            Intent intent = new Intent();
            intent.putExtra("log", msg);
            intent.setAction("com.log.board.action");
            sendBroadcast(intent);
        }

    }

    @Override
    @SuppressLint({"WakelockTimeout", "InvalidWakeLockTag"})
    public void acquireWakeLock() {
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getCanonicalName());
            wakeLock.acquire();
        }
    }

    /**
     * Upload log with the session uuid and qid; source is the log code chosen by the caller.
     */
    public void sendUploadLog(String source, String log) {
        if (!ActivityUtils.isActivityDestroyed(this)) {
            Intent intent = new Intent();
            intent.putExtra("type", source);
            intent.putExtra("uuid", uuid);
            intent.putExtra("qid", qid);
            intent.putExtra("data", log);
            intent.setAction("com.upload.log.action");
            sendBroadcast(intent);
        }
    }

    public void sendPointLog(String pointId, String pointJson) {
        if (!ActivityUtils.isActivityDestroyed(this)) {
            Intent intent = new Intent();
            intent.putExtra("pointId", pointId);
            intent.putExtra("pointJson", pointJson);
            intent.setAction("com.upload.point.action");
            sendBroadcast(intent);
        }
    }

    /**
     * Shows the countdown view, which also makes isFinalAttempt return false until it is hidden
     * again.
     */
    public void startCountdown(int time) {
        binding.countDownView.setVisibility(View.VISIBLE);
        binding.countDownView.startCountDown(time);

    }

    public void hideCountdown() {
        binding.countDownView.setVisibility(View.GONE);
        binding.countDownView.stopCountDown();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        context = this;
        questionCache = new GsonTypedParser<HashMap<String, Object>>() {
        };
        audioPlayer = new SoundPlayer();
        initBroadcastReceiver();
        Logger.error("打开交互题 ActivityPID==" + android.os.Process.myPid());
        sendPointLog("3247", "{note=交互题页面onCreate}");
        Intent rawIntent = getIntent();
        if (rawIntent != null) {
            Bundle bd = rawIntent.getBundleExtra("webData");
            if (bd != null) {
                String url = bd.getString("qaUrl");
                webUrl = bd.getString("webUrl");
                qid = bd.getInt("qid", 0);
                uuid = bd.getString("uuid");
                courseId = bd.getString("courseId");
                type = bd.getInt("type", 0);
                remoteWebViewSwitch = bd.getString("remoteWebViewSwitch", "0");
                if (type == 3 || type == 6) {
                    subType = bd.getString("sub_type");
                    if ("I1".equals(subType) || "I2".equals(subType)) {
                        String lessonId = bd.getString("lessonId");
                        String uid = bd.getString("uid");
                        String soe = bd.getString("soe");
                        recordFileName = lessonId + "_" + qid + "_" + uid + "_" + System.currentTimeMillis() / 1000;
                        initVoiceEngine(lessonId + "/" + recordFileName, soe);
                    }
                } else if (type == 4) {
                    chatMessages = bd.getParcelableArrayList("chatMsg");
                    showChat = bd.getBoolean("isShowChat", false);
                    mCurrentXPercent = bd.getDouble("mCurrentXPercent", 0);
                    mCurrentYPercent = bd.getDouble("mCurrentYPercent", 0);
                    if (showChat) {
                        initRecyclerView(this);
                    }
                } else if (type == 5) {
                    questions = bd.getParcelableArrayList("questions");
                    countDownTime = bd.getInt("countDownTime", 3);
                    String headUrl = bd.getString("headUrl");
                    bgImageUrl = bd.getString("bg_img_url");
                    binding.webAddCoin.loadAvatar(headUrl);
                    binding.webAddCoin.showCoinView(false);
                }
                blueLightFilter = bd.getBoolean("open_blue_light_filter", false);
                referrer = bd.getString("reffer");
                sendPointLog("3247", "{qid=" + qid + ",note=开始加载交互题}");
                loadInteractiveQuestion(url);
            }
        }
    }

    private ConnectivityReceiver broadcastManager;
    @Override
    protected void onDestroy() {
        if (voiceEngine != null) {
            voiceEngine.release();
        }
        binding.webAddCoin.clearCallbacks();
        removeWebView(true);
        super.onDestroy();
        questionCache = null;
        if (broadcastManager != null) {
            broadcastManager.unregister();
            broadcastManager = null;
        }
        System.exit(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (isMaxVolume()) {
                    Intent intent = new Intent();
                    intent.setAction("com.zenvenia.change.volume");
                    intent.putExtra("isIncrease", true);
                    sendBroadcast(intent);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (isMaxVolume()) {
                    Intent intent = new Intent();
                    intent.setAction("com.zenvenia.change.volume");
                    intent.putExtra("isIncrease", false);
                    sendBroadcast(intent);
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseWakeLock();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (audioPlayer != null) {
            audioPlayer.resumeMusic();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        acquireWakeLock();

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (audioPlayer != null) {
            audioPlayer.pauseMusic();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            if (type == 4 && showChat) {
                Intent intent = new Intent();
                intent.setAction("com.chat.list.action");
                sendBroadcast(intent);
            }
            if (blueLightFilter) {
                binding.blueLightFilterView.closeFilter();
                binding.blueLightFilterView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setAction("com.hide.blue.light.filter");
                        sendBroadcast(intent);
                    }
                }, 100);
            }
        }
    }

    /**
     * Path of the common index page inside the shared asset folder, or an empty string when no
     * asset is registered.
     */
    public String getCommonFolderPath() {
        String commonFolderPath = "";
        WebResData resData = WebResourceManager.getInstance().getAssetInfo();
        if (resData != null) {
            commonFolderPath = resData.getFolderPath() + FileUtils.webDir + FileUtils.indexHtmlName;
        }
        return commonFolderPath;
    }
}
