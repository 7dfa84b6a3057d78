/*
 * Loads the lesson list for one class through a lazily created shared instance; the class id and
 * callback are handed to ApiService unchanged, and the response arrives only through the callback.
 */
package com.zenvenia.live.api

import base.common.mvvm.repository.BaseRepository
import com.zenvenia.live.bean.HttpResponse
import com.zenvenia.live.bean.NewStuLessonData
import com.zenvenia.live.callback.JsonCallback

class StuLessonRepository private constructor() : BaseRepository() {
    companion object {
        // For Singleton instantiation
        @Volatile
        private var instance: StuLessonRepository? = null

        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: StuLessonRepository().also { instance = it }
            }
    }

    fun loadClassLessons(
        classId: String,
        callback: JsonCallback<HttpResponse<NewStuLessonData>>
    ) {
        ApiService.getNewStuLesson(classId, callback)
    }

}
