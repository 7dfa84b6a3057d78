/*
 * Two signals telling observers to show or hide a loading indicator.
 */
package com.zenvenia.live.api

enum class LoadingState {
    SHOW_LOADING,
    HIDE_LOADING,
}
