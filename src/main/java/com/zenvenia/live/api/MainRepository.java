/*
 * Gathers the requests behind the main screens: the HomeEntity reply from ApiService.registerPush,
 * class and lesson attendance, the course list and the APK update check. Home and update replies
 * reach the caller as whole ApiResponse objects, while attendance and course calls unwrap the data
 * field first. A cached course reply, when the base callback delivers one, goes through
 * onCacheSuccess with its own emptiness rule. The single instance is built lazily with
 * double-checked locking.
 */
package com.zenvenia.live.api;

import base.common.mvvm.repository.BaseRepository;
import app.net.model.ApiResponse;
import com.zenvenia.live.bean.ClassAndLessonAttend;
import com.zenvenia.live.bean.CourseInfo;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.bean.home.HomeEntity;
import com.zenvenia.live.callback.JsonCallback;
import com.zenvenia.live.constant.ApkUpdate;
import com.zenvenia.live.download.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class MainRepository extends BaseRepository {

    /**
     * volatile publishes the constructed instance to threads that read it without taking the lock.
     */
    private static volatile MainRepository instance;

    private MainRepository() {
    }

    /**
     * The outer null check avoids locking after creation; the inner one, under the class lock,
     * keeps racing first calls from creating two instances.
     */
    public static MainRepository getInstance() {
        if (instance == null) {
            synchronized (MainRepository.class) {
                if (instance == null) {
                    instance = new MainRepository();
                }
            }
        }
        return instance;
    }


    /**
     * Matches HomeRepository.getHomeData: same endpoint, same code "300200", whole response passed
     * on.
     */
    public void getHomeData(String username, String registrationId, final ResultCallback<ApiResponse<HttpResponse<HomeEntity>>> callback) {
        ApiService.registerPush(username, registrationId, new JsonCallback<HttpResponse<HomeEntity>>() {
            @Override
            public void onError(ApiResponse<HttpResponse<HomeEntity>> response) {
                callback.onFailure("300200", response.getException());
            }

            @Override
            public void onSuccess(ApiResponse<HttpResponse<HomeEntity>> response) {
                callback.onSuccess("300200", response);
            }

        });
    }


    /**
     * Differs from LessonRepository.getClassAndLessons only in the else branch, which passes on
     * the response's exception whenever a response exists.
     */
    public void getClassAndLessons(ArrayList<String> classIds, final int classType, int grade, final int smallClassId,
                                   int smallClassType, int subject, int teacherId, int roundRobinInterval,
                                   final ResultCallback<ClassAndLessonAttend> callback) {
        ApiService.getClassAndLessonAttend(classIds, classType, grade, smallClassId, smallClassType, subject, teacherId, roundRobinInterval, new JsonCallback<HttpResponse<ClassAndLessonAttend>>() {
            @Override
            public void onError(ApiResponse<HttpResponse<ClassAndLessonAttend>> response) {
                callback.onFailure("300195", response.getException());
            }

            @Override
            public void onSuccess(ApiResponse<HttpResponse<ClassAndLessonAttend>> response) {
                // When the response, its body or its data is null, the failure callback runs so the
                // caller still gets a reply.
                if (response != null
                        && response.body() != null
                        && response.body().data != null) {
                    callback.onSuccess("300195", response.body().data);
                } else {
                    callback.onFailure("300195", response == null ? null : response.getException());
                }
            }

        });
    }

    public void getCourseList(int type, final ResultCallback<List<CourseInfo>> callback) {
        ApiService.getCourseList(type, new JsonCallback<HttpResponse<List<CourseInfo>>>() {
            @Override
            public void onCacheSuccess(ApiResponse<HttpResponse<List<CourseInfo>>> response) {
                // A cached reply with null or empty data is reported as failure, so an empty
                // cached list gives onFailure("300179", ...) and the caller only receives
                // non-empty cached lists.
                if (response.body().data == null || response.body().data.isEmpty()) {
                    callback.onFailure("300179", response.getException());
                } else {
                    callback.onSuccess("300179", response.body().data);
                }
            }

            @Override
            public void onError(ApiResponse<HttpResponse<List<CourseInfo>>> response) {
                callback.onFailure("300179", response.getException());
            }

            @Override
            public void onSuccess(ApiResponse<HttpResponse<List<CourseInfo>>> response) {
                // Network successes skip that emptiness check: an empty list reaches the caller
                // through onSuccess.
                callback.onSuccess("300179", response.body().data);
            }

        });
    }

    /**
     * Same as LoginRepository.checkUpdate except that true, not false, is passed as the last
     * argument to ApiService.checkApkUpdate.
     */
    public void checkApkUpdate(final ResultCallback<ApiResponse<HttpResponse<ApkUpdate>>> callback) {
        ApiService.checkApkUpdate(new JsonCallback<HttpResponse<ApkUpdate>>() {

            @Override
            public void onError(ApiResponse<HttpResponse<ApkUpdate>> response) {
                super.onError(response);
                callback.onFailure("400008", response.getException());
            }

            @Override
            public void onSuccess(ApiResponse<HttpResponse<ApkUpdate>> response) {

                callback.onSuccess("400008", response);
            }
        }, true);
    }


}
