/*
 * Scores the recorded answer against a reference text through one of three cloud engines, chosen
 * by the engine string "ifly", "tencent" or "aliyun". init must run first to create the engine
 * client, and setTask supplies the category and reference text. Once recording starts, each
 * duration update from the base class calls evaluate, which sends the saved file to the chosen
 * engine. A result becomes a Voice passed to callback.onEvaluated with the recorded duration.
 * reportFailure sends a Voice with star "-1", and some early failures go to callback.onError
 * instead. Network and engine errors get at most one delayed retry through the shared retryCount,
 * and none on the caller's final attempt.
 */
package com.zenvenia.live.manager.speech;

import app.log.Logger;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.net.utils.HttpUtils;

import com.google.gson.Gson;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.tencent.taisdk.TAIError;
import com.tencent.taisdk.TAIOralEvaluation;
import com.tencent.taisdk.TAIOralEvaluationData;
import com.tencent.taisdk.TAIOralEvaluationListener;
import com.tencent.taisdk.TAIOralEvaluationParam;
import com.tencent.taisdk.TAIOralEvaluationRet;
import com.zenvenia.live.LiveApp;
import com.zenvenia.live.bean.AliEvaluation;
import com.zenvenia.live.bean.Voice;
import com.zenvenia.live.manager.speech.evaluation.model.SpeechScore;
import com.zenvenia.live.manager.speech.evaluation.model.parser.SpeechScoreParser;
import com.zenvenia.live.recording.RecordException;
import com.zenvenia.live.utils.FileUtils;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * 云端评测
 */
public class CloudEvaluator extends BaseEvaluator {

    /**
     * Null or empty constructor input becomes "ifly"; any value other than the three known ones
     * makes init, evaluate and release do nothing.
     */
    private String engine;
    /**
     * Set only by setTask; category picks word or sentence scoring in every engine path and
     * refText is the text the speech is judged against.
     */
    private String category;
    private String refText;
    /**
     * Shared by retryOrFail and the ifly error path; it only goes from 0 to 1 and nothing in this
     * class sets it back, so one instance schedules at most one retry.
     */
    private int retryCount = 0;

    /**
     * Created by init only for the "ifly" engine and cleared again by release.
     */
    private SpeechEvaluator evaluator;

    /**
     * Created by init with tencentListener attached, which is where its scores arrive.
     */
    private TAIOralEvaluation tencentEvaluator;

    public CloudEvaluator(String fileName, String engine) {
        super(fileName);
        if (TextUtils.isEmpty(engine)) {
            this.engine = "ifly";
        } else {
            this.engine = engine;
        }
        Logger.debug("初始化评测：" + this.engine);

    }

    @Override
    public void init(Context context) {
        // Must run before the first evaluation: evaluateIfly reports failure while evaluator is
        // null, and evaluateTencent needs tencentEvaluator.
        switch (engine) {
            case "ifly":
                //创建评测对象
                evaluator = SpeechEvaluator.createEvaluator(LiveApp.sInstance, code -> {
                    // A non-zero init code is only logged here; it is not passed to the callback.
                    if (code != 0) {
                        Logger.debug("初始化失败，错误码：" + code);
                    }
                });
                break;
            case "tencent":
                tencentEvaluator = new TAIOralEvaluation();
                tencentEvaluator.setListener(tencentListener);
                break;
            case "aliyun":
                // This engine uses a plain HTTP call built per request, so nothing is created up
                // front.
                break;

        }
    }

    @Override
    public void setTask(String category, String refText) {
        this.category = category;
        this.refText = refText;
    }

    @Override
    public void onProgress(int progress) {

        // Runs on each duration update from the recorder; without a reference text the callback
        // gets onError and nothing is sent.
        if (TextUtils.isEmpty(refText)) {
            if (callback != null) {
                callback.onError("评测内容为空");
            }
        } else {
            evaluate();
        }
    }

    @Override
    public void onRecordFinish(RecordException error) {
        if (callback != null) {
            // On the final attempt the failure still arrives as onEvaluated, with star -1 and the
            // duration reached so far.
            if (callback.isFinalAttempt()) {
                Voice voice = new Voice(engine);
                voice.setStar("-1");
                String exception = "";
                if (error != null) {
                    exception = error.describe();
                }
                callback.onEvaluated(voice, progress, "倒计时结束，录音失败:" + exception);
            } else {
                // Otherwise the user is prompted: a null error or code 1 means the microphone is
                // unusable, code 2 means the recording was too short, and any other code reports
                // nothing.
                if (error == null) {
                    callback.onMicError("麦克风还不能用，快去调试吧~", "AudioRecordError == null");
                } else {
                    if (error.getErrorCode() == 1) {
                        callback.onMicError("麦克风还不能用，快去调试吧~", error.describe());
                    } else if (error.getErrorCode() == 2) {
                        callback.onMicError("录音时间太短，重新试试", error.describe());
                    }
                }
            }
        }
    }


    /**
     * Retries call this again, so they reuse the current category, refText, language and recorded
     * file.
     */
    private void evaluate() {
        switch (engine) {
            case "ifly":
                evaluateIfly();
                break;
            case "tencent":
                evaluateTencent();
                break;
            case "aliyun":
                evaluateAliyun();
                break;
        }

    }


    /**
     * 阿里接口
     */
    private void evaluateAliyun() {
        String url = "https://evaluation.market.alicloudapi.com/evaluation/realtime";
        File file = new File(recorder.getFilePath());
        // Example: zh_cn with read_sentence gives model_id=cn.sent.score, so the query reads
        // format=wav&model_id=cn.sent.score&ref_text=<encoded text>&sample_rate=16000.
        String queryStr = "format=wav&";
        String pro = "cn.";
        // Only en_us switches to the en prefix; every other language value keeps cn.
        if ("en_us".equals(language)) {
            pro = "en.";
        }
        // Anything other than read_word, null included, is scored as a sentence.
        if ("read_word".equals(category)) {
            pro += "word.score";
        } else {
            pro += "sent.score";
        }
        queryStr += ("model_id=" + pro + "&");
        // Uri.encode escapes the reference text so spaces and non-ASCII characters survive in the
        // query string.
        queryStr += ("ref_text=" + Uri.encode(refText) + "&");
        //采样率
        queryStr += ("sample_rate=" + 16000);

        String filename = file.getName();
        // The whole recorded file is the request body, with a MIME type guessed from its name.
        RequestBody body = RequestBody.create(HttpUtils.guessMimeType(filename), file);

        String appcode = "YOUR_ALIYUN_APPCODE";
        Request.Builder headBuilder = new Request.Builder();
        // The app code is sent in the Authorization header after the APPCODE prefix.
        headBuilder.addHeader("Authorization", "APPCODE " + appcode);

        headBuilder.post(body);
        headBuilder.url(url + "?" + queryStr);
        Request request = headBuilder.build();
        // 创建OkHttpClient
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 10 s limits for read, write and connect; a timeout ends in onFailure and so goes through
        // retryOrFail.
        builder.readTimeout(10000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(10000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(10000, TimeUnit.MILLISECONDS);
        // enqueue below runs the call off the main thread; both callbacks post back to the main
        // handler before touching callback or retryCount.
        OkHttpClient okHttpClient = builder.build();
        // 调用接口
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures are the only errors on this path that can be retried; every
                // failure while handling a response goes straight to reportFailure.
                LiveApp.getMainHandler().post(() -> {
                    String msg = "";
                    if (e != null) {
                        msg = e.getMessage();
                    }
                    retryOrFail("接口请求失败 " + msg);
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body = null;
                Exception readError = null;
                try {
                    // Only an HTTP 200 with a body is read; any other status leaves body null and
                    // ends in the empty-or-non-200 failure.
                    if (response.body() != null && response.code() == HttpURLConnection.HTTP_OK) {
                        body = response.body().string();
                    }
                } catch (Exception e) {
                    readError = e;
                } finally {
                    // Closing in finally frees the response whether or not reading succeeded,
                    // before anything is posted to the main thread.
                    response.close();
                }
                // Copied into final locals so the main-thread lambda can capture them.
                final String bodyStr = body;
                final Exception bodyError = readError;
                LiveApp.getMainHandler().post(() -> {
                    try {
                        if (bodyError != null) {
                            // Rethrown so a read error is reported through the same catch as a
                            // parse error.
                            throw bodyError;
                        }
                        if (bodyStr != null) {
                            String res = bodyStr;
                            if (!TextUtils.isEmpty(res)) {
                                Gson gson = new Gson();
                                // Gson maps the JSON onto AliEvaluation; malformed JSON throws and
                                // lands in the catch below.
                                AliEvaluation aliEvaluation = gson.fromJson(res, AliEvaluation.class);
                                if (aliEvaluation != null) {
                                    if (aliEvaluation.getData() != null) {
                                        // A payload means scoring succeeded; without one the
                                        // status message, or an empty string if there is no
                                        // status, is reported as 评测失败2.
                                        if (aliEvaluation.getData().getPayload() != null) {
                                            AliEvaluation.Payload payload = aliEvaluation.getData().getPayload();
                                            Voice voice = new Voice(engine);
                                            // 总得分
                                            voice.setStar(String.valueOf(payload.getOverall()));
                                            // isEn is "1" for zh_cn and "0" for en_us, as in the
                                            // other two engines; any other language leaves it
                                            // unset.
                                            if ("zh_cn".equals(language)) {
                                                voice.setIsEn("1");
                                            } else if ("en_us".equals(language)) {
                                                voice.setIsEn("0");
                                            }
                                            //单词 0 ,句子 1
                                            if ("read_sentence".equals(category)) {
                                                // 句子 1
                                                // 完整
                                                voice.setIsWord("1");
                                                // Sentences carry integrity, fluency and accuracy
                                                // sub-scores; words keep only the overall star.
                                                voice.setCompletion(String.valueOf(payload.getIntegrity()));
                                                // 流利度
                                                voice.setFluency(String.valueOf(payload.getFluency()));
                                                // 准确度
                                                voice.setFullness(String.valueOf(payload.getAccuracy()));
                                            } else if ("read_word".equals(category)) {
                                                // 单词 0
                                                voice.setIsWord("0");
                                            }
                                            Logger.debug(voice.toString());
                                            // progress holds the last duration the recorder
                                            // reported, so onEvaluated gets the recording length.
                                            callback.onEvaluated(voice, progress, "评测后结果正常");
                                            return;
                                        } else {
                                            String status = aliEvaluation.getData().getStatus() != null
                                                    ? aliEvaluation.getData().getStatus().getMessage() : "";
                                            reportFailure("评测失败2 " + status);
                                            return;
                                        }

                                    } else {
                                        // With no data object at all, the service's error_message
                                        // is reported.
                                        reportFailure("评测失败1 " + aliEvaluation.getError_message());
                                        return;
                                    }
                                } else {
                                    reportFailure("接口返回数据解析失败");
                                    return;
                                }
                            } else {
                                reportFailure("接口返回数据为空");
                                return;
                            }
                        }

                        // Reached only when bodyStr is null, after a non-200 status or a missing
                        // body.
                        reportFailure("接口返回数据为空或状态码非200");
                    } catch (Exception e) {
                        e.printStackTrace();
                        reportFailure("接口返回数据错误 " + e.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Reports failure as a normal result: a Voice with star "-1" and the engine name before the
     * message. For example, engine aliyun with msg 接口返回数据为空 gives "aliyun  接口返回数据为空". Without a
     * callback it does nothing.
     */
    private void reportFailure(String msg) {
        if (callback != null) {
            Voice voice = new Voice(engine);
            voice.setStar("-1");
            callback.onEvaluated(voice, progress, engine + "  " + msg);
        }
    }

    /**
     * The final attempt never schedules a retry. Otherwise the first failure schedules evaluate
     * again and any later failure is reported.
     */
    private void retryOrFail(String msg) {
        if (callback != null) {
            if (callback.isFinalAttempt()) {
                reportFailure("error，倒计时结束不重试：" + msg);
            } else if (retryCount == 0) {
                Logger.debug("再试一次提交评测结果");
                retryCount++;
                //随机1到3秒
                int time = new Random().nextInt(3) + 1;
                // Posted on the main handler, so the retry re-sends the same recorded file with
                // the current task settings.
                LiveApp.getMainHandler().postDelayed(CloudEvaluator.this::evaluate, time * 1000);
            } else {
                reportFailure("error，重试两次失败：" + msg);
            }
        }
    }

    /**
     * 腾讯接口
     */
    private void evaluateTencent() {
        // reqType 1 becomes workMode, which on the scale in the comment below means non-streaming,
        // matching the single packet sent at the end.
        int reqType = 1;
        int opt = 0;
        int iMode = 2;
        int ipBegin = 0;
        double endAfterSil = 2.0;

        TAIOralEvaluationParam params = new TAIOralEvaluationParam();
        params.context = LiveApp.sInstance;
        // A new random session id on every call, so a retry starts a new session.
        params.sessionId = UUID.randomUUID().toString();//资源序列号/ 会话id
        params.appId = "YOUR_TENCENT_APP_ID";//腾讯云项目 id
        params.soeAppId = "";
        params.secretId = "YOUR_TENCENT_SECRET_ID";//腾讯云项目 key
        params.secretKey = "YOUR_TENCENT_SECRET_KEY";//腾讯云项目 secretKey
        // 设置评测模式 0: 流式评测， 1：非流式评测
        params.workMode = reqType;
        params.storageMode = opt;
        params.fileType = iMode;
        params.textMode = ipBegin;
        // 设置评测语音尾点， 单位秒
        params.vadInterval = endAfterSil;
        // English picks word or sentence mode from category and leaves evalMode unset for any
        // other category. Every other language is scored as a Chinese sentence whatever the
        // category.
        if ("en_us".equals(language)) {
            //设置评测题型 0: 词， 1：句子， 2:段落
            if ("read_sentence".equals(category)) {
                params.evalMode = 1;
            } else if ("read_word".equals(category)) {
                params.evalMode = 0;
            }
            //设置评测的语种 0： 英文， 1：中文
            params.serverType = 0;
        } else {
            int type = 1;
            //设置评测题型 0: 词， 1：句子， 2:段落
            params.evalMode = type;
            //设置评测的语种 0： 英文， 1：中文
            params.serverType = 1;
        }
        // 设置参考文本
        params.refText = refText;

        // A failed file read, or a tencentEvaluator still null because init did not run, is caught
        // below and reported without a retry.
        try {
            byte[] bytes = FileUtils.readFileBytes(recorder.getFilePath());
            // One packet carries the whole file: seqId 1 with bEnd true marks it as both first and
            // last. The call's own completion lambda is empty, so the score arrives only through
            // tencentListener.
            TAIOralEvaluationData data = new TAIOralEvaluationData();
            data.seqId = 1;
            //是否使用分包
            data.bEnd = true;
            data.audio = bytes;
            // 结果通过 tencentListener 回调
            tencentEvaluator.oralEvaluation(params, data, result -> {});
        } catch (Exception e) {
            e.printStackTrace();
            reportFailure("开始调用接口失败 " + e.getMessage());
        }

    }

    /**
     * Each result is posted to the main handler, as on the HTTP path, before callback or
     * retryCount is used.
     */
    TAIOralEvaluationListener tencentListener = new TAIOralEvaluationListener() {
        @Override
        public void onEvaluationData(TAIOralEvaluationData speechData, TAIOralEvaluationRet result, TAIError error) {
            LiveApp.getMainHandler().post(() -> {
                // A null result counts as a failure whatever the error; its code and description,
                // when present, go into the retry or failure message.
                if (result == null) {
                    String msg = "没有错误日志";
                    if (error != null) {
                        msg = error.code + "  " + error.desc;
                    }
                    retryOrFail(msg);
                } else {
                    Voice voice = new Voice(engine);
                    // 总得分
                    voice.setStar(String.valueOf(result.suggestedScore));
                    if ("zh_cn".equals(language)) {
                        voice.setIsEn("1");
                    } else if ("en_us".equals(language)) {
                        voice.setIsEn("0");
                    }
                    //单词 0 ,句子 1
                    if ("read_sentence".equals(category)) {
                        // 句子 1
                        // 完整
                        voice.setIsWord("1");
                        voice.setCompletion(String.valueOf(result.pronCompletion));
                        // 流利度
                        voice.setFluency(String.valueOf(result.pronFluency));
                        voice.setFullness(String.valueOf(result.pronAccuracy));
                    } else if ("read_word".equals(category)) {
                        // 单词 0
                        voice.setIsWord("0");
                    }
                    Logger.debug(voice.toString());
                    callback.onEvaluated(voice, progress, "评测后结果正常");
                }
            });
        }
    };


    /**
     * 讯飞接口
     * 评测模式进行初始化动作
     */
    private void evaluateIfly() {
        // Parameters are set on every call, so a language or category change between attempts is
        // picked up by a retry.
        String evaluateResultStr;
        if (evaluator != null) {
            evaluator.setParameter("plev", "0");
            // 设置评测语言
            evaluator.setParameter("language", language);
            // 设置需要评测的类型
            evaluator.setParameter("category", category);
            evaluator.setParameter("text_encoding", "utf-8");
            //vad前端点，不静音 单位ms
            evaluator.setParameter("vad_bos", "10000");
            //vad后端点 单位ms
            evaluator.setParameter("vad_eos", "10000");
            //最长录音时间 单位毫秒
            evaluator.setParameter("speech_timeout", "60000");
            //设置结果等级
            evaluator.setParameter("result_level", "complete");
            evaluator.setParameter("aue", "opus");
            evaluator.setParameter("sub", "ise");
            //中英文引擎参数不同
            if ("en_us".equals(language)) {
                // ent picks the English or the Chinese engine to match language; any value other
                // than en_us gets the Chinese one.
                evaluator.setParameter("ent", "en_vip");
            } else {
                evaluator.setParameter("ent", "cn_vip");
            }
            //音频源模块
            evaluator.setParameter("audio_source", "-1");

            if ("en_us".equals(language)) {
                // English text needs a section header: read_word sends "[word]\n" + refText,
                // read_sentence sends "[content]\n" + refText, and any other category sends an
                // empty text. Chinese sends refText as it is.
                switch (category) {
                    case "read_word":
                        //单词
                        evaluateResultStr = "[word]\n" + refText;
                        break;
                    case "read_sentence":
                        //句子
                        evaluateResultStr = "[content]\n" + refText;
                        break;
                    default:
                        evaluateResultStr = "";
                }
            } else {
                evaluateResultStr = refText;
            }
            //发送SpeechEvaluatorListener监听器开始评测
            int ret = evaluator.startEvaluating(evaluateResultStr, null, iflyListener);
            // Results and errors then arrive through iflyListener. A non-zero return from
            // startEvaluating is reported through onError without a retry.
            if (ret != 0) {
                if (callback != null) {
                    callback.onError("评测失败,错误码：" + ret);
                }
            } else {
                //传入音频流方式
                byte[] audioData = FileUtils.readFileBytes(recorder.getFilePath());
                // The audio comes from the recorded file, not from the SDK capturing it. The whole
                // file goes in one writeAudio call after a 100 ms pause, and stopEvaluating then
                // closes the input so the final result can reach onResult.
                if (audioData != null) {
                    try {
                        //延时100ms执行Stop写音频流方法
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        Logger.debug("InterruptedException :" + e);
                    }
                    //发送完音频流后通知评测停止录音
                    evaluator.writeAudio(audioData, 0, audioData.length);
                    evaluator.stopEvaluating();
                } else {
                    // A null read means the file could not be loaded; this is reported without a
                    // retry.
                    if (callback != null) {
                        callback.onError("发起评测时读取录音文件失败");
                    }
                }
            }
        } else {
            if (callback != null) {
                callback.onError("创建评测对象失败");
            }
        }
    }

    /**
     * ==============================================讯飞监听接口=======================================
     */
    private final EvaluatorListener iflyListener = new EvaluatorListener() {

        @Override
        public void onBeginOfSpeech() {
        }

        // On the final attempt any error is reported at once. Otherwise code 20006 goes to the
        // microphone prompt and 10118 to the too-short prompt. Every other code gets one delayed
        // retry of 1 to 3 s through the shared retryCount and is reported after that.
        @Override
        public void onError(SpeechError error) {
            if (callback != null) {
                if (callback.isFinalAttempt()) {
                    String msg = "";
                    if (error != null) {
                        msg = error.getPlainDescription(true);
                    }
                    reportFailure("error，倒计时结束不重试：" + msg);
                } else if (error == null) {
                    reportFailure("回调错误：error信息为空");
                } else {
                    if (error.getErrorCode() == 20006) {
                        callback.onMicError("麦克风还不能用，快去调试吧~", error.getPlainDescription(true));
                    } else if (error.getErrorCode() == 10118) {
                        callback.onMicError("录音时间太短，重新试试", error.getPlainDescription(true));
                    } else {
                        if (retryCount == 0) {
                            Logger.debug("再试一次提交评测结果");
                            retryCount++;
                            //随机1到3秒
                            int time = new Random().nextInt(3) + 1;
                            LiveApp.getMainHandler().postDelayed(() -> evaluate(), time * 1000);
                        } else {
                            reportFailure("error，重试两次失败：" + error.getPlainDescription(true));
                        }
                    }
                }
            }
        }

        @Override
        public void onEndOfSpeech() {

        }

        //是否是最后一次识别结果
        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            // Only the last result is scored; earlier calls are ignored.
            if (isLast && callback != null) {
                Voice voice = null;
                if (result != null) {
                    if (!TextUtils.isEmpty(result.getResultString())) {
                        // The result string is parsed into a SpeechScore; a null parse leaves
                        // voice null.
                        SpeechScore speechScore = new SpeechScoreParser().parse(result.getResultString());
                        if (speechScore != null) {
                            voice = new Voice(engine);
                            // 总得分
                            voice.setStar(String.valueOf(speechScore.totalScore));
                            if ("zh_cn".equals(language)) {
                                voice.setIsEn("1");
                            } else if ("en_us".equals(language)) {
                                voice.setIsEn("0");
                            }
                            //单词 0 ,句子 1
                            if ("read_sentence".equals(category)) {
                                // 句子 1
                                // 完整
                                voice.setIsWord("1");
                                voice.setCompletion(String.valueOf(speechScore.integrityScore));
                                // 流利度
                                voice.setFluency(String.valueOf(speechScore.fluencyScore));

                                //  中文：音素准确度，英语：准确度
                                if ("zh_cn".equals(language)) {
                                    // For sentences, accuracy comes from phoneScore for zh_cn and
                                    // accuracyScore for en_us; any other language leaves fullness
                                    // unset.
                                    voice.setFullness(String.valueOf(speechScore.phoneScore));
                                } else if ("en_us".equals(language)) {
                                    voice.setFullness(String.valueOf(speechScore.accuracyScore));
                                }
                            } else if ("read_word".equals(category)) {
                                // 单词 0
                                voice.setIsWord("0");
                            }

                            Logger.debug(voice.toString());
                        }
                    }
                }

                // voice stays null when the result, its string or the parse is missing, and that
                // case is reported, not retried.
                if (voice == null) {
                    reportFailure("评测后结果为空");
                } else {
                    callback.onEvaluated(voice, progress, "评测后结果正常");
                }
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {

        }

        @Override
        public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
        }
    };

    /**
     * Only the ifly client holds resources here. cancel stops any running session before destroy,
     * and clearing the field makes a later evaluateIfly report 创建评测对象失败 unless init runs again.
     */
    @Override
    public void release() {
        //取消评测
        switch (engine) {
            case "ifly":
                if (evaluator != null) {
                    evaluator.cancel();
                    evaluator.destroy();
                    evaluator = null;
                }
                break;
            case "tencent":
                break;
            case "aliyun":
                break;

        }
    }

    /**
     * Returns the resolved engine, so an empty constructor argument reads back as ifly.
     */
    @Override
    public String getEngine() {
        return engine;
    }
}
