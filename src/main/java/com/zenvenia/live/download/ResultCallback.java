/*
 * Generic outcome callback: typed data on success, a Throwable on failure, both with a tag.
 */
package com.zenvenia.live.download;

public interface ResultCallback<T> {
    void onSuccess(String tag, T data);

    void onFailure(String tag, Throwable e);
}
