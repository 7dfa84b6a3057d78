/*
 * Checks for an app update through one lazily created shared instance guarded by double-checked
 * locking; the request and its callback go straight to ApiService.
 */
package com.zenvenia.live.api

import com.zenvenia.live.bean.HttpResponse
import com.zenvenia.live.callback.JsonCallback
import com.zenvenia.live.constant.ApkUpdate

class PersonalCenterRepository private constructor() {
    companion object {
        // For Singleton instantiation
        @Volatile
        private var instance: PersonalCenterRepository? = null

        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: PersonalCenterRepository().also { instance = it }
            }
    }

    /**
     * Always sends from as "1"; the update result or a failure reaches the caller only through
     * callback.
     */
    fun checkApkUpdate(
        callback: JsonCallback<HttpResponse<ApkUpdate>>
    ) {
        // the second parameter keeps its default value
        ApiService.checkApkUpdate(callback, from = "1")
    }

}
