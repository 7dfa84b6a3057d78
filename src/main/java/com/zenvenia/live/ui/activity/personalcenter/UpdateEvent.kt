/*
 * A single-value event telling observers to show the update prompt.
 */
package com.zenvenia.live.ui.activity.personalcenter

enum class UpdateEvent {
    SHOW_UPDATE,
}
