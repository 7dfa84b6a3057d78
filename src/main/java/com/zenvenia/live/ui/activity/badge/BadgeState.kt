/*
 * Defines a single-constant enum whose only value is SHOW_ALL_NO_DATA.
 */
package com.zenvenia.live.ui.activity.badge

enum class BadgeState {
    SHOW_ALL_NO_DATA,
}
