/*
 * Forwards every broadcast it receives to handleReceive, which each subclass must implement with
 * its own handling of the context and intent.
 */
package com.zenvenia.live.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        handleReceive(context, intent);
    }

    abstract protected void handleReceive(Context context, Intent intent);

}
