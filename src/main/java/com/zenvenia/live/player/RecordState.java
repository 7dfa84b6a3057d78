/*
 * AudioLevelMeter lifecycle; its read loop stops on STATE_STOP or STATUS_RELEASE.
 */
package com.zenvenia.live.player;

enum RecordState {
    /**
     * 开始
     */
    STATE_START,
    /**
     * 录制完成
     */
    STATE_STOP,
    /**
     * 废弃
     */
    STATUS_RELEASE
}
