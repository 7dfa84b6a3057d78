package com.zenvenia.live.recording;

/**
 * 录音状态回调
 */
public interface RecordCallback {

    /**
     * 当音量改变时回调
     */
    void onVolumeChanged(int volume, byte[] data);

    /**
     * 录音结束时回调时长(秒)
     */
    void onDurationChanged(int duration);

    /**
     * 当出现错误时回调
     */
    void onError(RecordException exception);

    /**
     * 输出录音过程信息时回调
     */
    void onFileSaved(String filePath);
}
