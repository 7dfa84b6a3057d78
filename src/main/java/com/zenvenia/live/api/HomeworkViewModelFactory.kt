/*
 * Builds HomeworkSubmitter around the given repository whatever modelClass is; the unchecked cast
 * to T means callers must request HomeworkSubmitter.
 */
package com.zenvenia.live.api

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenvenia.live.ui.activity.media.HomeworkSubmitter

class HomeworkViewModelFactory(
    private val repository: HomeworkRepository
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        HomeworkSubmitter(repository) as T
}
