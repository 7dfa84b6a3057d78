/*
 * Holds the exercise home data and the homework submission result for a screen. loadExerciseIndex
 * and submitWork each call ApiService with the current UserInfo uid, then put the callback's
 * outcome into a MutableLiveData that the screen reads through its getter. saveOption passes its
 * arguments straight to WebResourceManager. A submission result is a Pair(code, message): success
 * gives Pair(successMessage, ""), a server error whose text carries code EXE111 gives that code
 * with a message, and any other failure posts null, so observers compare the first element with
 * getSuccessMessage().
 */
package com.zenvenia.live.ui.activity.exercise

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.viewmodel.AppViewModel
import app.net.model.ApiResponse
import com.zenvenia.live.api.ApiService
import com.zenvenia.live.bean.ExerciseIndexResponse
import com.zenvenia.live.bean.HttpResponse
import com.zenvenia.live.bean.UserInfo
import com.zenvenia.live.callback.JsonCallback
import com.zenvenia.live.manager.WebResourceManager

class ExerciseViewModel : AppViewModel() {
    /**
     * Marker put in the first slot of a result pair on success; screens compare against it through
     * getSuccessMessage rather than repeating the literal.
     */
    private val successMessage = "success"
    //练习首页数据
    private val exerciseIndexLiveData = MutableLiveData<ExerciseIndexResponse>()

    //提交作业结果
    private val resultLiveData = MutableLiveData<Pair<String, String>>()

    /**
     * Passes the URL and flag unchanged to WebResourceManager's course download; what the flag
     * does is decided there.
     */
    fun saveOption(url: String, optionName: Boolean) {
        WebResourceManager.getInstance().downloadCourseResources(url, optionName)
    }

    fun submitWork(classId: String, workId: String, phone: String) {
        ApiService.reportStudentCount(
            classId, workId, phone, UserInfo.getInstance().uid,
            object : JsonCallback<HttpResponse<String>>() {
                override fun onError(response: ApiResponse<HttpResponse<String>>?) {
                    super.onError(response)
                    // Only an IllegalStateException is parsed; a null response, a missing
                    // exception or any other exception type falls through to posting null.
                    if (response != null && response.getException() != null) {
                        if (response.getException() is IllegalStateException) {
                            // 错误信息格式为 "错误码&&提示文字"
                            val errorText = (response.getException() as IllegalStateException).message
                            // Example: "EXE111&&done" splits into ["EXE111", "done"], giving code
                            // EXE111 and message done; text without && leaves message empty, and
                            // any pieces after the second are ignored.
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
                            // Only EXE111 becomes a result pair; when its message part is empty, a
                            // built-in notice is used instead, so observers always get non-empty
                            // text for this code.
                            if (code == "EXE111") {
                                resultLiveData.value = Pair(code,
                                    if (TextUtils.isEmpty(message)) "小朋友，你的作业已提交，不可重复提交作业哟～" else message
                                )
                            } else {
                                resultLiveData.value = null
                            }
                        } else {
                            resultLiveData.value = null
                        }
                    } else {
                        resultLiveData.value = null
                    }
                }

                // The response body is not inspected; any success callback counts as an accepted
                // submission.
                override fun onSuccess(response: ApiResponse<HttpResponse<String>>?) {
                    resultLiveData.value = Pair(successMessage, "")
                }
            })
    }

    fun getExerciseIndexLiveData() = exerciseIndexLiveData
    /**
     * Posts the response body's data on success, and null on error or when the success callback
     * receives a null response, so observers must handle null.
     */
    fun loadExerciseIndex(classId: String, lessonId: String, phone: String) {
        ApiService.getExerciseIndex(classId, lessonId, phone,
            UserInfo.getInstance().uid, object : JsonCallback<HttpResponse<ExerciseIndexResponse>>() {
                override fun onError(response: ApiResponse<HttpResponse<ExerciseIndexResponse>>?) {
                    super.onError(response)
                    exerciseIndexLiveData.value = null
                }

                override fun onSuccess(response: ApiResponse<HttpResponse<ExerciseIndexResponse>>?) {
                    if (response != null) {
                        exerciseIndexLiveData.value = response.body().data
                    } else {
                        exerciseIndexLiveData.value = null
                    }
                }
            })
    }

    fun getSuccessMessage() = successMessage

    fun getResultLiveData() = resultLiveData
}
