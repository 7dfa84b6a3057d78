/*
 * Creates AppUpdateViewModel over the given repository; modelClass is ignored, so the unchecked
 * cast to T holds only when AppUpdateViewModel is requested.
 */
package com.zenvenia.live.api

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenvenia.live.ui.activity.personalcenter.AppUpdateViewModel

class PersonalCenterViewModelFactory(
    private val repository: PersonalCenterRepository
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        AppUpdateViewModel(repository) as T
}
