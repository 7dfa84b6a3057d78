/*
 * Fetches a class's novice lesson data and publishes it on lessonLiveData as a Resource.
 * loadLessons publishes loading at once, then posts the repository call on the main handler,
 * either immediately or after a delay. The callback turns a failure, or a body without data, into
 * an error, and anything else into success.
 */
package com.zenvenia.live.ui.activity.novice

import androidx.lifecycle.MutableLiveData
import app.resource.Resource
import app.viewmodel.AppViewModel
import com.zenvenia.live.LiveApp
import com.zenvenia.live.api.StuLessonRepository
import com.zenvenia.live.bean.HttpResponse
import com.zenvenia.live.bean.NewStuLessonData
import com.zenvenia.live.callback.JsonCallback
import app.net.model.ApiResponse

class NoviceTaskViewModel(private val repository: StuLessonRepository) : AppViewModel() {

    val lessonLiveData = MutableLiveData<Resource<NewStuLessonData>>()

    fun loadLessons(classId: String, offline: Boolean) {
        lessonLiveData.setValue(Resource.loading(null))
        // For example, offline true gives 0 ms and false gives 1000 ms before the request starts.
        val delayDuration = if (offline) 0L else 1000L
        LiveApp.getMainHandler().postDelayed({
            repository.loadClassLessons(
                classId,
                object :
                    JsonCallback<HttpResponse<NewStuLessonData>>() {
                    override fun onError(response: ApiResponse<HttpResponse<NewStuLessonData>>?) {
                        super.onError(response)
                        // A null response or message leaves the exception with an empty message.
                        lessonLiveData.setValue(Resource.error(Exception(response?.message() ?: ""), null))
                    }

                    override fun onSuccess(response: ApiResponse<HttpResponse<NewStuLessonData>>?) {
                        // A null body or null data is reported as an error, so success is
                        // published only with non-null data.
                        if (response?.body()?.data == null) {
                            lessonLiveData.setValue(Resource.error(Exception("data is null"), null))
                        } else {
                            response.body()?.data?.let { lessonLiveData.setValue(Resource.success(it)) }
                        }
                    }
                })
        }, delayDuration)

    }
}
