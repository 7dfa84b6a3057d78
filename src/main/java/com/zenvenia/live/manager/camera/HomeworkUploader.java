/*
 * Uploads a local file to OSS object storage and returns its public URL, using short-lived
 * credentials from the app's homework-token API. Setup is asynchronous and runs in two steps:
 * ensureToken fetches a token, and its callback passes the token's endpoint to initCredentials,
 * which starts a thread that builds the OSS client. Until both the shared token and ossClient
 * fields are set, upload only starts that chain and returns an empty string, so callers have to
 * retry later. After that, the credential provider refetches the token synchronously whenever the
 * SDK asks for credentials, and it overwrites the same token field.
 */
package com.zenvenia.live.manager.camera;

import app.log.Logger;
import android.text.TextUtils;

import base.common.app.callback.Callback;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvenia.live.LiveApp;
import com.zenvenia.live.api.ApiService;
import com.zenvenia.live.bean.HomeworkToken;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.callback.JsonCallback;
import com.zenvenia.live.utils.FileUtils;
import com.zenvenia.live.utils.TimeUtils;

import app.net.model.ApiResponse;

import okhttp3.Response;

import java.io.IOException;

public class HomeworkUploader {

    /**
     * Written on the client-creation thread and read by upload on another thread; volatile makes
     * the new client visible there without locking.
     */
    private volatile OSS ossClient ;
    /**
     * Holds the latest token, which supplies upload's bucket, base path and domain. Both
     * fetchToken and every credential refresh replace it.
     */
    private HomeworkToken token ;



    public static HomeworkUploader getInstance() {
        return HomeworkUploader.SingletonHolder.instance;
    }

    /**
     * The holder class loads on the first getInstance call, so the JVM creates the instance lazily
     * and exactly once.
     */
    private static class SingletonHolder {
        private static final HomeworkUploader instance = new HomeworkUploader();
    }
    private HomeworkUploader() {
    }


    /**
     * Names the object from server time, a minute timestamp and a fixed tag, keeping only the
     * extension of the given path and dropping the original name. An empty path gives "".
     */
    private String buildObjectKey(String fileName) {
        if (TextUtils.isEmpty(fileName))
            return "" ;
        String ext = "" ;
        int index = fileName.lastIndexOf(".") ;
        // The dot must come after the last slash and must not be the first character. So
        // "/sdcard/img/a.jpg" keeps ".jpg", while "/sdcard/v1.2/photo" and ".hidden" get no
        // extension.
        if (index > 0 && index > fileName.lastIndexOf("/")) {
            ext = fileName.substring(index) ;
        }
        String objectStr = TimeUtils.getServerTimeMillis() + "-" + FileUtils.getMinuteTimestamp() + "-android-ketang" + ext ;
        return objectStr ;
    }


    private void fetchToken(Callback<HomeworkToken> cb) {
        ApiService.getHomeworkToken(new JsonCallback<HttpResponse<HomeworkToken>>() {
            @Override
            public void onError(ApiResponse<HttpResponse<HomeworkToken>> response) {
                super.onError(response);
                Logger.debug("onError mHomeworkToken " + response.message());
            }

            @Override
            public void onSuccess(ApiResponse<HttpResponse<HomeworkToken>> response) {
                // A missing response or body returns without calling cb, so token stays null and
                // the next ensureToken call asks again.
                if (response == null || response.body() == null) {
                    return ;
                }
                // data may be null; cb still receives it, and initClientFromToken then does
                // nothing.
                token = response.body().data ;
                cb.accept(token) ;
                if (token != null) {
                    Logger.debug("onSuccess mHomeworkToken: " + token.toString());
                }
            }

        });
    }

    private void initCredentials(String endpoint) {
        // An empty endpoint creates no client, so upload keeps returning "".
        if (!TextUtils.isEmpty(endpoint)) {


            OSSCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
                @Override
                public OSSFederationToken getFederationToken() throws ClientException {
                    try {
                        Response result = ApiService.getHomeworkTokenSync();
                        if (result != null && result.body() != null) {
                            String json = result.body().string();
                            HttpResponse<HomeworkToken> response = new Gson().fromJson(json,
                                    new TypeToken<HttpResponse<HomeworkToken>>() {
                                    }.getType());
                            if (response != null && response.data != null) {
                                token = response.data ;
                                String ak = response.data.getAccessKeyId();
                                String sk = response.data.getAccessKeySecret();
                                String secToken = response.data.getSecurityToken();
                                String expi = response.data.getExpiration();
                                Logger.debug("获取的homework token");
                                return new OSSFederationToken(ak, sk, secToken, expi);
                            }

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    return null;
                }
            };

            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时
            conf.setSocketTimeout(15 * 1000); // socket超时
            conf.setMaxConcurrentRequest(5); // 最大并发请求数
            conf.setMaxErrorRetry(1); // 失败后最大重试次数

            // The client is built on a separate thread, so ossClient can still be null just after
            // this method returns.
            new Thread(() -> createClient(endpoint, credentialProvider, conf)).start();

        }
    }

    private void createClient(String endpoint, OSSCredentialProvider crentialProvider,
            ClientConfiguration conf) {
        ossClient = new OSSClient(LiveApp.sInstance, endpoint,
                crentialProvider, conf);

    }

    private void initClientFromToken(HomeworkToken data) {
        if (data == null) {
            return ;
        }
        this.initCredentials(data.getEndpoint());
    }

    /**
     * putObject is synchronous, so this call blocks until the upload finishes or throws. With
     * basePath "hw/" and a generated key "K.jpg", it returns the token's domain followed by
     * "hw/K.jpg".
     */
    public String upload(String filePath) throws ClientException, ServiceException {
        if (TextUtils.isEmpty(filePath))
            return "";
        if (ossClient == null || token == null) {
            ensureToken() ;
            return "" ;
        }
        String fileName = buildObjectKey(filePath);
        String path = token.getBasePath();
        String objectKey = path + fileName;
        PutObjectRequest request = new PutObjectRequest(token.getBucket(), objectKey,
                filePath);
        // Asks the SDK to check the uploaded data with a CRC64 checksum.
        request.setCRC64(OSSRequest.CRC64Config.YES);
        ossClient.putObject(request);
        return token.getDomain() + objectKey;
    }

    /**
     * Does nothing once a token exists, even while client creation is still running or after it
     * was skipped for an empty endpoint.
     */
    public void ensureToken() {
        if (token == null) {
            fetchToken(token->{
               initClientFromToken(token);
            });
        }
    }

}
