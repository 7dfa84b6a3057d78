/*
 * Keeps one process-wide, thread-safe queue of android.os.Message objects that any caller can add
 * to, check, read or empty. The public static methods all delegate to a single instance, which is
 * created on first use by the nested holder class. getAllMessages hands out the live queue rather
 * than a copy, so anything polled from it is removed for every other caller too.
 */
package com.zenvenia.live.aidl;

import android.os.Message;

import java.util.concurrent.ConcurrentLinkedQueue;

public class MessageCache {
    /**
     * ConcurrentLinkedQueue lets threads push and drain at the same time without locking, and it
     * rejects null, so push(null) throws NullPointerException.
     */
    private ConcurrentLinkedQueue<Message> messages = new ConcurrentLinkedQueue<Message>();
    public static void push(Message message) {
        MessageCache.getInstance().addMessage(message);
    }

    private void addMessage(Message message) {
        messages.add(message);
    }

    public static void clearAll() {
        MessageCache.getInstance().clearQueue();
    }

    private void clearQueue() {
        messages.clear();
    }

    private ConcurrentLinkedQueue<Message> getMessages() {
        return messages;
    }

    private static MessageCache getInstance() {
        return MessageCache.InstanceHolder.instance;
    }

    /**
     * Callers that poll this queue consume the shared cache directly, so a later hasMessages()
     * reflects what they removed.
     */
    public static ConcurrentLinkedQueue<Message> getAllMessages() {
        return MessageCache.getInstance().getMessages();
    }

    /**
     * The result is only a snapshot: another thread may push or drain right after it returns.
     */
    public static boolean hasMessages() {
        return MessageCache.getInstance().hasPendingMessages();
    }

    private boolean hasPendingMessages() {
        return !messages.isEmpty();
    }

    private MessageCache() {

    }

    /**
     * The JVM initialises this holder once, on the first call to getInstance(), which gives lazy
     * and thread-safe singleton creation without synchronisation.
     */
    private static class InstanceHolder {
        private static MessageCache instance = new MessageCache();
    }
}
