/*
 * Callback set covering a resource's lifecycle events, from start through pause, retry and error
 * to destroy.
 */
package com.zenvenia.live.download;

public interface ResourceCallback {
    void onStart2();

    void onResume2();

    void onReady();

    void onConnectionTimeout();

    void onRetry();

    void onPause2();

    void onError();

    void onDestroy2();
}
