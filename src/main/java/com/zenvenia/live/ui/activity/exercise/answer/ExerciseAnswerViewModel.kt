/*
 * Drives an answer screen: checkChance asks the server whether another attempt is allowed, and
 * submitAnswer posts the answer. Each sends a JSON string built by the caller through ApiService
 * and posts the outcome to its own LiveData. Both results are Pair(code, message), with
 * successMessage in the first slot on success, a recognised error code with its message on a known
 * refusal, and null otherwise. Both methods split the error text on && into code and message in
 * the same way, and screens compare the code with getSuccessMessage().
 */
package com.zenvenia.live.ui.activity.exercise.answer

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.viewmodel.AppViewModel
import app.net.model.ApiResponse
import com.zenvenia.live.api.ApiService
import com.zenvenia.live.bean.HttpResponse
import com.zenvenia.live.callback.JsonCallback

class ExerciseAnswerViewModel : AppViewModel() {

    /**
     * Success marker placed first in a result pair; observers read it through getSuccessMessage.
     */
    private val successMessage = "success"

    //作答机会检查结果
    private val chanceLiveData = MutableLiveData<Pair<String, String>>()

    //提交作答结果
    private val answerLiveData = MutableLiveData<Pair<String, String>>()


    /**
     * The JSON is forwarded as it is; this class neither builds nor checks it.
     */
    fun submitAnswer(json: String) {
        ApiService.postStringResult(json, object : JsonCallback<HttpResponse<String>>() {
            override fun onError(response: ApiResponse<HttpResponse<String>>?) {
                super.onError(response)
                // A null response, a missing exception or an exception that is not an
                // IllegalStateException all post null.
                if (response != null && response.getException() != null) {
                    if (response.getException() is IllegalStateException) {
                        // 错误信息格式为 "错误码&&提示文字"
                        val errorText = (response.getException() as IllegalStateException).message
                        // Example: "EXE111&&text" gives code EXE111 and message text; with no &&
                        // the whole string becomes the code and the message stays empty.
                        val parts = errorText?.split(Regex("&&"))
                        var code = ""
                        var message = ""
                        for (i in parts?.indices!!) {
                            if (i == 0) {
                                code = parts[i]

                            } else if (i == 1) {
                                message = parts[i]
                            }
                        }

                        // Only EXE111 is recognised for answers; an empty message part is replaced
                        // with a built-in notice, and any other code posts null.
                        if (code == "EXE111") {
                            answerLiveData.value = Pair(code, if (
                                TextUtils.isEmpty(message)) "小朋友，这道题目你已经订正正确啦，无需再次订正哟～" else message)
                        } else {
                            answerLiveData.value = null
                        }

                    } else {
                        answerLiveData.value = null
                    }
                } else {
                    answerLiveData.value = null
                }

            }

            // Any success callback is treated as accepted, whatever the body holds.
            override fun onSuccess(response: ApiResponse<HttpResponse<String>>?) {
                answerLiveData.value = Pair(successMessage, "")
            }
        })
    }

    /**
     * Unlike submitAnswer, two codes are recognised here, EXE111 and EXE112, each with its own
     * fallback notice.
     */
    fun checkChance(json: String) {
        ApiService.postStringQuery(json, object : JsonCallback<HttpResponse<String>>() {
            override fun onError(response: ApiResponse<HttpResponse<String>>?) {
                super.onError(response)

                // Same parsing path as submitAnswer: only an IllegalStateException with a non-null
                // response reaches the code split.
                if (response != null && response.getException() != null) {
                    if (response.getException() is IllegalStateException) {
                        // 错误信息格式为 "错误码&&提示文字"
                        val errorText = (response.getException() as IllegalStateException).message
                        val parts = errorText?.split(Regex("&&"))
                        var code = ""
                        var message = ""
                        for (i in parts?.indices!!) {
                            if (i == 0) {
                                code = parts[i]
                            } else if (i == 1) {
                                message = parts[i]
                            }
                        }

                        // EXE111 maps to a different default notice here than in submitAnswer, so
                        // a code's meaning depends on which request returned it.
                        if (code == "EXE111") {
                            chanceLiveData.value = Pair(code, if (TextUtils.isEmpty(message)) "小朋友，你的三次机会已经使用完毕，无法继续做答哟～" else message
                            )
                        } else if (code == "EXE112") {
                            chanceLiveData.value = Pair(code, if (TextUtils.isEmpty(message)) "小朋友，你已经作答正确，不需要再次作答哟～" else message)
                        } else {
                            // Unrecognised codes post null, the same value used for unparsed
                            // failures, so observers cannot tell them apart.
                            chanceLiveData.value = null
                        }
                    } else {
                        chanceLiveData.value = null

                    }
                } else {
                    chanceLiveData.value = null
                }

            }

            override fun onSuccess(response: ApiResponse<HttpResponse<String>>?) {
                chanceLiveData.value = Pair(successMessage, "")
            }
        })
    }

    fun getChanceLiveData() = chanceLiveData
    fun getAnswerLiveData() = answerLiveData

    fun getSuccessMessage() = successMessage
}
