/*
 * Uploads recorded audio answers to Alibaba Cloud OSS and reports each outcome. fetchToken asks
 * the server for the bucket, the object-key prefix and the endpoint, stores the first two in
 * fields, and passes the endpoint to initOss. initOss creates the OSS client on a background
 * thread. The client gets its STS credentials through a provider that requests them synchronously
 * whenever the SDK asks. uploadAudio needs that client to exist: without it, it starts fetchToken
 * and reports a failure. Every upload, whether it succeeds or fails, ends in onUploadFinished,
 * which sends the answer event to DataGatherManager.
 */
package com.zenvenia.live.manager;

import android.text.TextUtils;

import app.log.Logger;

import app.net.model.ApiResponse;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvenia.live.LiveApp;
import com.zenvenia.live.api.ApiService;
import com.zenvenia.live.bean.AudioQuestionToken;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.callback.JsonCallback;
import com.zenvenia.live.utils.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * 录音题上传音频
 */
public class AudioUploader {
    /**
     * Null until the background thread started by initOss assigns it; uploadAudio uses this null
     * check to decide whether an upload can be attempted.
     */
    private OSS oss;
    /**
     * Target bucket and object-key prefix, both filled by fetchToken; an upload made before they
     * arrive builds its key with a null prefix.
     */
    private String bucket;
    private String path;


    private AudioUploader() {
    }

    private static class SingletonHolder {
        private static final AudioUploader instance = new AudioUploader();
    }

    public static AudioUploader getInstance() {
        return AudioUploader.SingletonHolder.instance;
    }

    /**
     * Recordings are read from the "audio_question" folder under the app's external files
     * directory, as tid/uniqueKey.wav below it.
     */
    private String getLocalAudioDir() {
        return LiveApp.sInstance.getExternalFilesDir("audio_question") + File.separator;
    }

    /**
     * An empty endpoint leaves the client unbuilt, so uploadAudio keeps failing and keeps calling
     * fetchToken.
     */
    private void initOss(String stsServer) {
        if (!TextUtils.isEmpty(stsServer)) {
            OSSCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {

                // The OSS SDK calls this when it needs credentials. It returns null when the
                // response or its data is missing, when the statusCode is not "200", or when
                // reading the body throws an IOException.
                @Override
                public OSSFederationToken getFederationToken() throws ClientException {
                    try {
                        // A blocking HTTP call, made on whatever thread the SDK uses to request
                        // credentials.
                        okhttp3.Response call = ApiService.getAudioQuestionSync();
                        if (call != null && call.body() != null) {
                            String json = call.body().string();
                            HttpResponse<AudioQuestionToken> httpResponse = new Gson().fromJson(json, new TypeToken<HttpResponse<AudioQuestionToken>>() {
                            }.getType());
                            // Checks that data is present and the status code inside it.
                            if (httpResponse != null && httpResponse.data != null && "200".equals(httpResponse.data.getStatusCode())) {
                                //从响应中获取STS的信息
                                String accessKeyId = httpResponse.data.getAccessKeyId();
                                String accessKeySecret = httpResponse.data.getAccessKeySecret();
                                String token = httpResponse.data.getSecurityToken();
                                String expireTime = httpResponse.data.getExpiration();
                                Logger.verbose("获取的token ");
                                // 用STS信息构建 OSSFederationToken
                                return new OSSFederationToken(accessKeyId, accessKeySecret, token, expireTime);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            };
            // 15-second connection and socket timeouts, at most 5 concurrent requests, and one
            // retry after a failure.
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时
            conf.setSocketTimeout(15 * 1000); // socket超时
            conf.setMaxConcurrentRequest(5); // 最大并发请求数
            conf.setMaxErrorRetry(1); // 失败后最大重试次数
            // The client is built off the calling thread, so oss stays null for a short time after
            // fetchToken succeeds; an upload in that window takes the failure branch.
            new Thread(() -> createClient(stsServer, credentialProvider, conf)).start();
        }
    }

    private void createClient(String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
        oss = new OSSClient(LiveApp.sInstance, endpoint, credentialProvider, conf);
    }

    /**
     * type carries uploadAudio's path argument rather than the object-key prefix. A success also
     * confirms uniqueId with the server before the 3282 event is reported; a failure reports event
     * 3283 with msg.
     */
    private void onUploadFinished(boolean success, String uniqueId, String stu_id, String quiz_id, String quiz_type, String answer, String msg, String type) {
        if (success) {
            Logger.verbose("上传成功  ");
            reportUpload(uniqueId);
            DataGatherManager.getInstance().reportAnswerSoe3282(GatherDataManager.getInstance().getGatherData(), stu_id, quiz_id, quiz_type, answer, type);
        } else {
            Logger.verbose("上传失败  " + msg);
            DataGatherManager.getInstance().reportAnswerError3283(GatherDataManager.getInstance().getGatherData(), stu_id, quiz_id, quiz_type, answer, msg, type);
        }
    }

    /**
     * Only onSuccess is overridden and it does nothing, so the confirmation result is never used.
     */
    private void reportUpload(String uniqueId) {
        ApiService.checkUniqueId(uniqueId, new JsonCallback<HttpResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<HttpResponse<Object>> response) {

            }
        });
    }

    /**
     * Example: prefix "rec", tid "7", uniqueKey "k1" give the object key "rec/7/k1.wav" and the
     * local file <audio dir>/7/k1.wav.
     */
    public void uploadAudio(String tid, String uniqueKey, String uniqueId, String stu_id, String quiz_id, String quiz_type, String answer, String path) {
        if (oss != null) {
            //path/tid/uniqueKey.wav
            String object = this.path + "/" + tid + "/" + uniqueKey + ".wav";
            String localFilePath = getLocalAudioDir() + tid + "/" + uniqueKey + ".wav";
            if ("".equals(object)) {
                onUploadFinished(false, uniqueId, stu_id, quiz_id, quiz_type, answer, "ObjectNull", path);
                return;
            }
            //判断文件是否存在
            if (!new File(localFilePath).exists()) {
                // No upload is attempted, and the event is still reported, with "FileNotExist" as
                // the message.
                onUploadFinished(false, uniqueId, stu_id, quiz_id, quiz_type, answer, "FileNotExist", path);
                return;
            }
            PutObjectRequest put = new PutObjectRequest(bucket, object, localFilePath);
            //开启crc64校验
            put.setCRC64(OSSRequest.CRC64Config.YES);
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // The local recording is deleted after success and after failure alike, so a
                    // failed upload cannot be retried from the same file.
                    FileUtils.deleteSingleFile(localFilePath);
                    onUploadFinished(true, uniqueId, stu_id, quiz_id, quiz_type, answer, "", path);
                }

                @Override
                public void onFailure(PutObjectRequest request,
                                      ClientException clientException,
                                      ServiceException serviceException) {
                    // Holds the client exception text, but it is cleared and replaced when a
                    // service exception exists, so the server's status, error code, message and
                    // request and host ids take precedence.
                    StringBuilder sb = new StringBuilder();
                    // 请求异常
                    if (clientException != null) {
                        // 本地异常如网络异常等
                        clientException.printStackTrace();
                        sb.append(clientException.toString());
                    }
                    if (serviceException != null) {
                        // 服务异常，只保留服务端信息
                        sb.setLength(0);
                        sb.append("statusCode:")
                                .append(serviceException.getStatusCode())
                                .append(" errorCode:")
                                .append(serviceException.getErrorCode())
                                .append(" message:")
                                .append(serviceException.getMessage())
                                .append(" requestId:")
                                .append(serviceException.getRequestId())
                                .append(" hostId:")
                                .append(serviceException.getHostId());
                    }
                    FileUtils.deleteSingleFile(localFilePath);
                    onUploadFinished(false, uniqueId, stu_id, quiz_id, quiz_type, answer, sb.toString() + "", path);
                }
            });
        } else {
            // Starts building a client so that later calls can upload; this call still reports a
            // failure right away.
            fetchToken();
            onUploadFinished(false, uniqueId, stu_id, quiz_id, quiz_type, answer, "初始化oss对象失败", path);
        }

    }

    /**
     * No failure handling is overridden, so a failed request leaves bucket, path and oss
     * unchanged.
     */
    public void fetchToken() {
        ApiService.getAudioQuestionToken(new JsonCallback<HttpResponse<AudioQuestionToken>>() {
            @Override
            public void onSuccess(ApiResponse<HttpResponse<AudioQuestionToken>> response) {
                if (response != null && response.body() != null) {
                    bucket = response.body().data.getBucketName();
                    String stsServer = response.body().data.getEndpoint();
                    path = response.body().data.getPath();
                    initOss(stsServer);
                }
            }
        });
    }
}
