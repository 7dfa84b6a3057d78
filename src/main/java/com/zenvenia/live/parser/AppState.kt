/*
 * Holds a push id and its push data as process-wide mutable fields, starting empty and null.
 */
package com.zenvenia.live.parser

import com.zenvenia.live.bean.PushData

object AppState {
    @JvmField var pushId: String = ""
    @JvmField var pushData: PushData? = null
}
