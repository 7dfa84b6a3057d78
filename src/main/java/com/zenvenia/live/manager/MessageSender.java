package com.zenvenia.live.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.log.Logger;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.bean.SendMessage;
import com.zenvenia.live.manager.comment.BaseTask;
import com.zenvenia.live.utils.ApiConfigManager;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends the live tasks that wait for a reply: over the socket while it is connected, again every
 * sendSocketRecallMillis until the reply removes the task, and over HTTP once sendSocketTimes
 * socket sends went unanswered (or at once when the socket is down). A disabled task expects no
 * reply: it goes once over HTTP and is not kept.
 */
public class MessageSender {

    private final CopyOnWriteArrayList<SendMessage> pending = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable resendTask = new Runnable() {
        @Override
        public void run() {
            for (SendMessage message : pending) {
                send(message);
            }
            if (!pending.isEmpty()) {
                handler.postDelayed(this, ApiConfigManager.sendSocketRecallMillis);
            }
        }
    };

    public void addMessage(BaseTask task) {
        if (task == null) {
            return;
        }
        if (!task.getEnabled()) {
            task.execute();
            return;
        }
        SendMessage message = SendMessage.build(task);
        pending.add(message);
        send(message);
        handler.removeCallbacks(resendTask);
        if (pending.contains(message)) {
            handler.postDelayed(resendTask, ApiConfigManager.sendSocketRecallMillis);
        }
    }

    private void send(SendMessage message) {
        BaseTask task = message.getMessageTask();
        boolean socketUp = LiveApp.sInstance.socketManager != null && LiveApp.sInstance.socketManager.connected;
        if (socketUp && message.getCount() < ApiConfigManager.sendSocketTimes) {
            message.increaseCount();
            Logger.debug("socket send " + task.getType() + ": " + message.getJsonData());
            LiveApp.sInstance.socketManager.sendMessage(message.getJsonData(), 4);
            task.sendViaSocket();
        } else {
            pending.remove(message);
            Logger.debug("api send " + task.getType() + ": " + message.getJsonData());
            task.execute();
        }
    }

    public void removeMessage(String uniqueId) {
        if (TextUtils.isEmpty(uniqueId)) {
            return;
        }
        Iterator<SendMessage> it = pending.iterator();
        while (it.hasNext()) {
            SendMessage message = it.next();
            if (uniqueId.equals(message.getMessageTask().getUniqueId())) {
                pending.remove(message);
            }
        }
        if (pending.isEmpty()) {
            handler.removeCallbacks(resendTask);
        }
    }

    public void clear() {
        pending.clear();
        handler.removeCallbacks(resendTask);
    }
}
