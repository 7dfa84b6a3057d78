/*
 * Wraps lesson requests: class and lesson attendance for a set of class ids, lesson infos from one
 * of two endpoints, and two calls made when joining or cancelling a lesson. Attendance and lesson
 * infos are unwrapped from the HttpResponse before they reach the caller's ResultCallback, while
 * join and cancel report nothing to anyone. The instance is built lazily with double-checked
 * locking.
 */
package com.zenvenia.live.api;

import base.common.mvvm.repository.BaseRepository;
import app.net.model.ApiResponse;
import com.zenvenia.live.bean.ClassAndLessonAttend;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.bean.LessonInfos;
import com.zenvenia.live.callback.JsonCallback;
import com.zenvenia.live.download.ResultCallback;

import java.util.ArrayList;

public class LessonRepository extends BaseRepository {

    /**
     * volatile makes a fully built instance visible to threads that read it outside the
     * synchronized block.
     */
    private static volatile LessonRepository instance;

    private LessonRepository() {
    }

    /**
     * The first null check skips locking once the instance exists; the second, under the class
     * lock, stops two threads that both saw null from each building one.
     */
    public static LessonRepository getInstance() {
        if (instance == null) {
            synchronized (LessonRepository.class) {
                if (instance == null) {
                    instance = new LessonRepository();
                }
            }
        }
        return instance;
    }

    /**
     * All filter arguments pass straight to ApiService.getClassAndLessonAttend; on success only
     * the data field reaches the caller, tagged "300195".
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
                // When the response, its body or its data is null, the failure callback runs with
                // no exception.
                if (response != null
                        && response.body() != null
                        && response.body().data != null) {
                    callback.onSuccess("300195", response.body().data);
                } else {
                    callback.onFailure("300195", null);
                }
            }

        });
    }

    /**
     * lessonType picks the endpoint: 2 calls getLessonInfosByClass and reports under "300230",
     * while any other value, such as 0 or 1, calls getLessonInfosV2 under "300231". Either way the
     * body's data field is handed over as it is.
     */
    public void getLessonInfos(ResultCallback<LessonInfos> callback, String classId, int lessonType) {
        if (lessonType == 2) {
            // Here classId comes after the callback, the reverse of the argument order in the
            // other ApiService calls in this class.
            ApiService.getLessonInfosByClass(new JsonCallback<HttpResponse<LessonInfos>>() {
                @Override
                public void onError(ApiResponse<HttpResponse<LessonInfos>> response) {
                    callback.onFailure("300230", response.getException());
                }

                @Override
                public void onSuccess(ApiResponse<HttpResponse<LessonInfos>> response) {
                    LessonInfos data = response.body().data;
                    callback.onSuccess("300230", data);

                }
            }, classId);
        } else {
            ApiService.getLessonInfosV2(new JsonCallback<HttpResponse<LessonInfos>>() {
                @Override
                public void onError(ApiResponse<HttpResponse<LessonInfos>> response) {
                    callback.onFailure("300231", response.getException());
                }

                @Override
                public void onSuccess(ApiResponse<HttpResponse<LessonInfos>> response) {
                    LessonInfos data = response.body().data;
                    callback.onSuccess("300231", data);

                }
            }, classId);
        }
    }

    /**
     * Both callbacks are empty, so neither success nor failure of the bind request reaches the
     * caller.
     */
    public void joinLesson(String lessonId) {
        ApiService.bindLessonDevice(lessonId, new JsonCallback<HttpResponse<Object>>() {
            @Override
            public void onError(ApiResponse<HttpResponse<Object>> response) {
            }

            @Override
            public void onSuccess(ApiResponse<HttpResponse<Object>> response) {
            }

        });
    }

    /**
     * Same shape as joinLesson but through ApiService.recordLessonDevice; its outcome is likewise
     * not reported.
     */
    public void cancelLesson(String lessonId) {
        ApiService.recordLessonDevice(lessonId, new JsonCallback<HttpResponse<Object>>() {
            @Override
            public void onError(ApiResponse<HttpResponse<Object>> response) {
            }

            @Override
            public void onSuccess(ApiResponse<HttpResponse<Object>> response) {
            }

        });
    }


}
