/*
 * Trampoline for incoming scheme links: UriRouter turns the launching intent into a target intent,
 * which is started only if non-null, and the activity then finishes either way.
 */
package com.zenvenia.live.ui.activity

import android.os.Bundle
import com.zenvenia.live.utils.UriRouter

/**
 * @description scheme过滤页面
 */
class SchemeFilterActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleSchemeIntent()
    }

    private fun handleSchemeIntent() {
        val targetIntent = UriRouter.resolveIntent(this, intent)
        if (targetIntent != null) {
            startActivity(targetIntent)
        }
        finish()
    }
}
