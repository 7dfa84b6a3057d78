/*
 * Requests homework details and a coin award through ApiService and exposes each result as
 * LiveData. Both requests follow the same pattern: on success the callback writes the data field
 * of the body, and on an error or a null response it writes null, so observers must treat null as
 * failure. Values are assigned through .value, which LiveData allows only on the main thread, so
 * these callbacks must be delivered there.
 */
package com.zenvenia.live.ui.activity.homework

import androidx.lifecycle.MutableLiveData
import app.viewmodel.AppViewModel
import app.net.model.ApiResponse
import com.zenvenia.live.api.ApiService
import com.zenvenia.live.bean.AddCoinData
import com.zenvenia.live.bean.HomeworkDetail
import com.zenvenia.live.bean.HttpResponse
import com.zenvenia.live.callback.JsonCallback

class HomeworkViewModel : AppViewModel() {

    private val homeworkDetail = MutableLiveData<HomeworkDetail>()
    private val addCoinResult = MutableLiveData<AddCoinData>()

    /**
     * This returns the mutable instance itself, so callers can also set values into it.
     */
    fun getAddCoinResult(): MutableLiveData<AddCoinData> {
        return addCoinResult
    }

    fun getHomeworkDetail(): MutableLiveData<HomeworkDetail> {
        return homeworkDetail
    }

    /**
     * 请求作业详情
     */
    fun requestHomeworkDetail(lessonIndex: String, smallClassId: String, classId: String) {
        ApiService.getHomeworkDetail(
            lessonIndex,
            smallClassId,
            classId,
            object : JsonCallback<HttpResponse<HomeworkDetail>>() {
                override fun onError(response: ApiResponse<HttpResponse<HomeworkDetail>>?) {
                    super.onError(response)
                    homeworkDetail.value = null
                }

                override fun onSuccess(response: ApiResponse<HttpResponse<HomeworkDetail>>?) {
                    if (response != null) {
                        homeworkDetail.value = response.body().data
                    } else {
                        homeworkDetail.value = null
                    }
                }
            })
    }

    /**
     * 请求新作业的金币奖励
     */
    fun requestNewHomework() {
        // The award is requested under the fixed key "live_homework_new" with "0" as the second
        // argument. A null response reaches addCoinResult the same way a failed request does.
        ApiService.addCoin("live_homework_new", "0", object :
            JsonCallback<HttpResponse<AddCoinData>>() {
            override fun onError(response: ApiResponse<HttpResponse<AddCoinData>>?) {
                super.onError(response)
                addCoinResult.value = null
            }

            override fun onSuccess(response: ApiResponse<HttpResponse<AddCoinData>>?) {
                if (response != null) {
                    addCoinResult.value = response.body().data
                } else {
                    addCoinResult.value = null
                }
            }
        })
    }
}
