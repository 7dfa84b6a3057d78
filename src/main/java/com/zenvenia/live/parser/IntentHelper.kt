/*
 * Builds a system content picker for images or for videos. Multi-select adds the allow-multiple
 * extra, while single select instead asks for local content only.
 */
package com.zenvenia.live.parser

import android.content.Intent

@Suppress("MemberVisibilityCanBePrivate")
object IntentHelper {
    fun buildPickIntent(isMulti: Boolean, isVideo: Boolean): Intent {
        val contentType = if (isVideo) "video/*" else "image/*"
        return Intent(Intent.ACTION_GET_CONTENT).apply {
            type = contentType
            if (isMulti) {
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            } else {
                putExtra(Intent.EXTRA_LOCAL_ONLY, true)
            }
        }
    }
}
