/*
 * Process-wide singleton that forwards each GodIntent to EventBus; init and release have empty
 * bodies.
 */
package com.zenvenia.live.ipc;

import app.event.EventBus;

import com.ixnobex.baselibrary.aidl.GodIntent;

public class IntentDispatcher {

    /**
     * The holder defers creating the instance until getInstance is first called, and class
     * initialization guarantees it is created once.
     */
    private static class InstanceHolder {
        private static IntentDispatcher instance = new IntentDispatcher();
    }

    public static IntentDispatcher getInstance() {
        return InstanceHolder.instance;
    }

    private IntentDispatcher() {
    }

    public void init() {

    }

    public void release() {
    }

    /**
     * 消息发布
     */
    public void dispatch(GodIntent godIntent) {
        EventBus.post(godIntent);
    }
}
