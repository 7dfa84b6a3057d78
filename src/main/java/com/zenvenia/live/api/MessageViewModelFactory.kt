/*
 * Creates MessageViewModel with the supplied repository; modelClass is never checked, so the
 * unchecked cast assumes MessageViewModel was requested.
 */
package com.zenvenia.live.api

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenvenia.live.ui.activity.message.MessageViewModel

class MessageViewModelFactory(
    private val repository: MessageRepository
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        MessageViewModel(repository) as T
}
