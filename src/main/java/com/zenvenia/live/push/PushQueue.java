package com.zenvenia.live.push;

import android.content.Context;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * Hands alias and tag messages to JPush, each under the sequence number it was queued with.
 * Type 2 sets, 3 deletes the alias and 4 clears the tags; useText picks the alias (text) over the
 * tags (targets).
 */
public class PushQueue {
    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;
    public static final int ACTION_CLEAN = 4;

    public static int mSeq = 0;

    private static PushQueue instance;

    public static class PushMessage {
        public int type;
        public String text;
        public Set<String> targets;
        public boolean useText;
    }

    public static synchronized PushQueue getInstance() {
        if (instance == null) {
            instance = new PushQueue();
        }
        return instance;
    }

    public void enqueue(Context context, int seq, PushMessage message) {
        if (context == null || message == null) {
            return;
        }
        if (message.useText) {
            switch (message.type) {
                case ACTION_SET:
                    JPushInterface.setAlias(context, seq, message.text);
                    break;
                case ACTION_DELETE:
                    JPushInterface.deleteAlias(context, seq);
                    break;
            }
        } else {
            switch (message.type) {
                case ACTION_SET:
                    JPushInterface.setTags(context, seq, message.targets);
                    break;
                case ACTION_CLEAN:
                    JPushInterface.cleanTags(context, seq);
                    break;
            }
        }
    }
}
