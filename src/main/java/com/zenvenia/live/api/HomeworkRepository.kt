/*
 * Submits homework and exercise answers as prebuilt JSON strings through one lazily created shared
 * instance, forwarding each call and its callback to ApiService; replies arrive only through the
 * callback.
 */
package com.zenvenia.live.api

import base.common.mvvm.repository.BaseRepository
import com.zenvenia.live.bean.HomeworkResponse
import com.zenvenia.live.bean.HttpResponse
import com.zenvenia.live.callback.JsonCallback

class HomeworkRepository private constructor() : BaseRepository() {
    companion object {
        // For Singleton instantiation
        @Volatile
        private var instance: HomeworkRepository? = null

        /**
         * The volatile field plus a second check under the lock keeps concurrent first calls from
         * creating two instances.
         */
        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: HomeworkRepository().also { instance = it }
            }
    }

    fun submitHomework(json: String, callback: JsonCallback<HttpResponse<HomeworkResponse>>) {
        ApiService.submitHomework(json, callback)
    }

    fun submitExercise(json: String, callback: JsonCallback<HttpResponse<HomeworkResponse>>) {
        ApiService.submitExercise(json, callback)
    }

}
