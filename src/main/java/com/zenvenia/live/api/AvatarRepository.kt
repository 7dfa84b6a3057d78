/*
 * Fetches avatar and headwear data through one lazily created shared instance whose methods pass
 * their arguments and callback straight to ApiService. Nothing is returned or cached here, and
 * results reach the caller only through the supplied JsonCallback.
 */
package com.zenvenia.live.api

import com.zenvenia.live.bean.AvatorData
import com.zenvenia.live.bean.AvatorResultData
import com.zenvenia.live.bean.HeadWearData
import com.zenvenia.live.bean.HttpResponse
import com.zenvenia.live.callback.JsonCallback

class AvatarRepository private constructor() {
    companion object {
        // For Singleton instantiation
        @Volatile
        private var instance: AvatarRepository? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance is set, and
         * the second null check inside synchronized stops two racing threads from both
         * constructing one.
         */
        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: AvatarRepository().also { instance = it }
            }
    }

    fun createAvatar(
        imageName: String,
        callback: JsonCallback<HttpResponse<AvatorResultData>>
    ) {
        ApiService.getAvatorResult(imageName, callback)
    }

    fun loadAvatarDetail(headwearId: Int, callback: JsonCallback<HttpResponse<AvatorResultData>>) {
        ApiService.getHeadWearAvatar(headwearId, callback)
    }

    fun getHeadWearList(callback: JsonCallback<HttpResponse<List<HeadWearData>>>) {
        ApiService.getHeadWearList(callback)
    }

    fun getAvatarList(callback: JsonCallback<HttpResponse<List<AvatorData>>>) {
        ApiService.getAvatorList(callback)
    }
}
