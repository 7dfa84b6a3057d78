/*
 * Keeps the lesson screen's state in LiveData and runs a repeating attendance poll. scheduleQuery
 * packs the class ids, class type, grade and subject into a Bundle and posts message 0 after the
 * polling interval. LessonHandler takes that message and calls queryAttend. Success and failure
 * both schedule the next poll, so the loop keeps running until cancelPendingQuery sets isStopped
 * and clears the handler. loadLessonInfos shows loading around a repository fetch, then posts
 * either dialogData or errorData.
 */
package com.zenvenia.live.ui.activity.lesson;

import androidx.core.util.Pair;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.MutableLiveData;

import app.viewmodel.AppViewModel;

import com.zenvenia.live.utils.AnalyticsUtils;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.api.LessonRepository;
import com.zenvenia.live.api.LoadingState;
import com.zenvenia.live.bean.ClassAndLessonAttend;
import com.zenvenia.live.bean.LessonDialogState;
import com.zenvenia.live.bean.LessonInfos;
import com.zenvenia.live.download.ResultCallback;
import com.zenvenia.live.manager.WebResourceManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LessonViewModel extends AppViewModel {

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this view
     * model, so polls and queryAttend calls run on that thread.
     */
    private final Handler handler = new LessonHandler(this);
    /**
     * Callbacks check this flag so that a response arriving after cancelPendingQuery does not
     * restart the loop; scheduleQuery sets it back to false.
     */
    private boolean isStopped = false;
    /**
     * These three values stay 0 until setLessonParams runs, and each poll reads them when it
     * fires.
     */
    private int smallClassId;
    private int smallClassType;
    private int teacherId;
    private LessonRepository lessonRepository;
    MutableLiveData<LoadingState> loadingState = new MutableLiveData<>();
    MutableLiveData<Pair<LessonDialogState, LessonInfos>> dialogData = new MutableLiveData<>();
    MutableLiveData<Pair<String, Throwable>> errorData = new MutableLiveData<>();
    MutableLiveData<ClassAndLessonAttend> attendData = new MutableLiveData<>();


    public LessonViewModel(LessonRepository lessonRepository) {
        this.lessonRepository = lessonRepository;
    }

    void reportPageView() {
        //上报统计事件
        AnalyticsUtils.onEvent(LiveApp.sInstance, "300129");
    }

    /**
     * Both callbacks reschedule, so one failed request does not end polling, and a null result is
     * skipped while polling goes on.
     */
    private void queryAttend(ArrayList<String> classIds, int classType, int grade, int smallClassId, int smallClassType, int subject, int teacherId) {
        lessonRepository.getClassAndLessons(classIds, classType, grade, smallClassId,smallClassType, subject, teacherId,
                LiveApp.sInstance.roundRobinInterval, new ResultCallback<ClassAndLessonAttend>() {
                    @Override
                    public void onFailure(String reason, Throwable tr) {
                        if (!isStopped) {
                            scheduleQuery(classIds, classType, grade, subject);
                        }
                    }

                    @Override
                    public void onSuccess(String answer, ClassAndLessonAttend lessonAndAttend) {
                        if (!isStopped) {
                            if (lessonAndAttend != null) {
                                attendData.postValue(lessonAndAttend);
                            }
                            scheduleQuery(classIds, classType, grade, subject);
                        }
                    }
                });
    }

    /**
     * Only starts a course download for courseId through the WebResourceManager singleton; nothing
     * is posted to errorData.
     */
    void reportError(String courseId) {
        WebResourceManager.getInstance().downloadCourse(courseId);
    }

    /**
     * Passing null removes every pending message and runnable on this handler, including a poll
     * that is already queued.
     */
    void cancelPendingQuery() {
        isStopped = true;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * While a poll is pending, a call only clears isStopped and changes nothing else, so the first
     * queued arguments win; two calls within one interval give a single poll with the first call's
     * classIds.
     */
    void scheduleQuery(ArrayList<String> classIds, int classType, int grade,int subject) {
        isStopped = false;
        //延迟心跳间隔再查询
        if (!handler.hasMessages(0)) {
            Bundle args = new Bundle();
            args.putStringArrayList("class_id", classIds);
            args.putInt("classType", classType);
            args.putInt("grade", grade);
            args.putInt("subject",subject);
            Message msg = handler.obtainMessage();
            msg.setData(args);
            msg.what = 0;
            handler.removeMessages(0);
            // The interval is taken as seconds, so a roundRobinInterval of 5 gives a delay of 5000
            // ms.
            handler.sendMessageDelayed(msg, LiveApp.sInstance.roundRobinInterval * 1000);
        }
    }

    /**
     * The class is static and holds only a weak reference, so a delayed message does not keep the
     * view model alive.
     */
    private static class LessonHandler extends Handler {

        private final WeakReference<LessonViewModel> presenterRef;

        LessonHandler(LessonViewModel presenter) {
            super();
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the view model has been collected, the message is dropped and no further poll is
            // scheduled.
            if (presenterRef.get() == null) {
                return;
            }
            LessonViewModel presenter = this.presenterRef.get();
            Bundle bundle = msg.getData();
            // The small class and teacher values are read when the message fires, so
            // setLessonParams changes apply from the next poll.
            if (msg.what == 0) {
                presenter.queryAttend(bundle.getStringArrayList("class_id"), bundle.getInt("classType"),bundle.getInt("grade"),presenter.smallClassId, presenter.smallClassType,bundle.getInt("subject"),presenter.teacherId);
            }
        }
    }

    void loadLessonInfos(String classId, int lessonType, LessonDialogState compact) {
        // setValue must run on the main thread, while the callbacks use postValue so they can run
        // on any thread.
        loadingState.setValue(LoadingState.SHOW_LOADING);
        lessonRepository.getLessonInfos(new ResultCallback<LessonInfos>() {
                    @Override
                    public void onSuccess(String answer, LessonInfos result) {
                        loadingState.postValue(LoadingState.HIDE_LOADING);
                        // The caller's dialog state is passed through unchanged and paired with
                        // the fetched infos.
                        dialogData.postValue(Pair.create(compact, result));
                    }

                    @Override
                    public void onFailure(String reason, Throwable tr) {
                        loadingState.postValue(LoadingState.HIDE_LOADING);
                        errorData.postValue(Pair.create(reason, tr));
                    }
                }, classId,
                lessonType);
    }

    void openLesson(String lessonId) {
        lessonRepository.joinLesson(lessonId);
    }

    void showTip(String info) {
        lessonRepository.cancelLesson(info);
    }

    public void setLessonParams(int smallClassId, int smallClassType, int teacherId) {
        this.smallClassId = smallClassId;
        this.smallClassType = smallClassType;
        this.teacherId = teacherId;
    }
}
