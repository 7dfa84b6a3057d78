package com.zenvenia.live.ui.activity.live;

/**
 * Type of LiveActivity's reserved sound-player holder field, which nothing fills yet.
 */
class SoundPlayerHolderPlaceholder {
}
