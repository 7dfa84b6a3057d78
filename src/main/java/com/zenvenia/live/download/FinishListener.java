/*
 * Callback pair signalling the start and the finish of some work.
 */
package com.zenvenia.live.download;

public interface FinishListener {

    void onStart();

    void onFinish();
}
