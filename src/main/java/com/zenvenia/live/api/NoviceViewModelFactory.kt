/*
 * Creates NoviceTaskViewModel backed by the given lesson repository; modelClass is not consulted,
 * so the unchecked cast assumes NoviceTaskViewModel was requested.
 */
package com.zenvenia.live.api

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenvenia.live.ui.activity.novice.NoviceTaskViewModel

class NoviceViewModelFactory(
    private val repository: StuLessonRepository
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        NoviceTaskViewModel(repository) as T
}
