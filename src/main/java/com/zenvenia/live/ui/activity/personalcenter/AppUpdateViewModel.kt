/*
 * Asks the repository for the latest APK update record and caches it as JSON under the
 * "app_update" key in ConfigPrefs. A failed call, or a response whose version is empty, clears
 * that key. When a version is present, AppUpdateUtils checks decide whether SophixStubApplication
 * loads a patch or fetches one. The view model then posts UpdateEvent.SHOW_UPDATE on event when
 * AppUpdateUtils.needsUpdate() returns true.
 */
package com.zenvenia.live.ui.activity.personalcenter

import android.text.TextUtils
import app.viewmodel.AppViewModel
import app.net.model.ApiResponse
import com.google.gson.Gson
import com.zenvenia.live.SophixStubApplication
import com.zenvenia.live.api.LoadingState
import com.zenvenia.live.api.PersonalCenterRepository
import com.zenvenia.live.bean.HttpResponse
import com.zenvenia.live.cache.ConfigPrefs
import com.zenvenia.live.callback.JsonCallback
import com.zenvenia.live.constant.ApkUpdate
import com.zenvenia.live.utils.AppUpdateUtils

class AppUpdateViewModel(private val repository: PersonalCenterRepository) : AppViewModel() {
    val state = androidx.lifecycle.MutableLiveData<LoadingState>()
    val event = androidx.lifecycle.MutableLiveData<UpdateEvent>()
    fun checkUpdate() {
        repository.checkApkUpdate(object : JsonCallback<HttpResponse<ApkUpdate>>() {
            override fun onError(response: ApiResponse<HttpResponse<ApkUpdate>>?) {
                super.onError(response)
                // A failed check removes any record cached by an earlier check, so an old record
                // is not kept.
                ConfigPrefs.getInstance().putString("app_update", null)
            }

            override fun onSuccess(response: ApiResponse<HttpResponse<ApkUpdate>>?) {
                // A null response, body or data skips the whole block, including the needsUpdate
                // check, so no event is posted.
                response?.body()?.data?.run {
                    if (TextUtils.isEmpty(version)) {
                        ConfigPrefs.getInstance().putString("app_update", null)
                    } else {
                        ConfigPrefs.getInstance()
                            .putString("app_update", Gson().toJson(this))

                        // The two checks are exclusive: a load takes priority, and neither runs
                        // when both checks are false.
                        if (AppUpdateUtils.isSubTypeTwo()) {
                            SophixStubApplication.loadNewPatch()
                        } else if (AppUpdateUtils.isSubTypeOneHidden()) {
                            SophixStubApplication.fetchNewPatch()
                        }
                    }

                    // This runs after the cache entry was either written or cleared, including the
                    // case where version was empty.
                    if (AppUpdateUtils.needsUpdate()) {
                        // postValue can be called from a background thread, and observers receive
                        // the value on the main thread.
                        event.postValue(UpdateEvent.SHOW_UPDATE)
                    }
                }
            }
        })
    }
}
