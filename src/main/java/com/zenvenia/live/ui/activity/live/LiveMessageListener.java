/*
 * Callback through which a live message source hands over finished tasks, error text and integer
 * status changes.
 */
package com.zenvenia.live.ui.activity.live;

import com.zenvenia.live.manager.comment.BaseTask;

public interface LiveMessageListener {

    void onResultReceived(BaseTask<?> task);

    void onErrorReceived(String message);

    void onStatusChanged(int status);
}
