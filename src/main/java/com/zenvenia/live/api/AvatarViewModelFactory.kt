/*
 * Builds AvatarViewModel around the given repository; modelClass is ignored and the result is cast
 * unchecked, so only request AvatarViewModel.
 */
package com.zenvenia.live.api

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenvenia.live.ui.activity.avator.AvatarViewModel

class AvatarViewModelFactory(
    private val repository: AvatarRepository
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        AvatarViewModel(repository) as T
}
