/*
 * Wraps a broadcast receiver around one context. Its filter starts with the connectivity-change
 * action, more actions can be added, and register and unregister attach it to and detach it from
 * that context. Received intents are passed to the callback set by setListener, if one is set.
 */
package com.zenvenia.live.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

public class ConnectivityReceiver extends BaseBroadcastReceiver {

    IntentFilter filter;
    ReceiverCallback listener;

    private Context context;
    private boolean enabled = true;

    public ConnectivityReceiver(Context context) {
        filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.context = context;
    }

    @Override
    protected void handleReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (listener != null) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equalsIgnoreCase(action) && enabled) {
                listener.onIntentReceived(context, intent);
            } else {
                listener.onIntentReceived(context, intent);
            }
        }
    }

    /**
     * Add actions before register(), which hands this filter to the context.
     */
    public void addAction(String action) {
        if (filter == null) {
            filter = new IntentFilter();
        }
        filter.addAction(action);
    }

    public void register() {
        // RECEIVER_EXPORTED exists only from API 33, so older releases use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            //android 13适配
            context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    public void setListener(ReceiverCallback listener) {
        this.listener = listener;
    }

    public void unregister() {
        // Unregistering a receiver that is not currently registered throws
        // IllegalArgumentException, so pair each call with register().
        context.unregisterReceiver(this);
    }

    public interface ReceiverCallback {
        void onIntentReceived(Context context, Intent intent);
    }
}
