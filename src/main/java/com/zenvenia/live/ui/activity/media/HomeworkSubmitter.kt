/*
 * Forwards a homework JSON string and its callback to the repository, choosing between the
 * homework and exercise submission calls. Results reach the caller only through the callback, and
 * no state is kept here beyond the repository reference.
 */
package com.zenvenia.live.ui.activity.media

import app.viewmodel.AppViewModel
import com.zenvenia.live.api.HomeworkRepository
import com.zenvenia.live.bean.HomeworkResponse
import com.zenvenia.live.bean.HttpResponse
import com.zenvenia.live.callback.JsonCallback

/**
 * desc   : 提交作业项目
 */
class HomeworkSubmitter(private val mRepository: HomeworkRepository) : AppViewModel() {

    /**
     * The string is passed through unchanged, so parsing and any failure are left to the
     * repository and the callback.
     */
    fun submitHomework(jsonStr: String, callback: JsonCallback<HttpResponse<HomeworkResponse>>) {
        mRepository.submitHomework(jsonStr, callback)
    }

    /**
     * When load is true this calls submitExercise. Otherwise it behaves like submitHomework.
     */
    fun submitHomeworkWithFlag(jsonStr: String, load: Boolean, callback: JsonCallback<HttpResponse<HomeworkResponse>>) {

        if (load) {
            mRepository.submitExercise(jsonStr, callback)
        } else {
            mRepository.submitHomework(jsonStr, callback)
        }
    }
}
