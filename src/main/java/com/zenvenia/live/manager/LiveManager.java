/*
 * Base for live-room managers that ties each one to its activity's lifecycle and, on destroy,
 * removes it from the EventBus and the lifecycle.
 */
package com.zenvenia.live.manager;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.event.EventReceiver;
import app.event.EventBus;

import com.ixnobex.baselibrary.aidl.GodIntent;

public class LiveManager implements LifecycleObserver, EventReceiver {
    protected ComponentActivity activity;

    public LiveManager(ComponentActivity activity) {
        this.activity = activity;
        activity.getLifecycle().addObserver(this);
        // register runs inside this constructor, before a subclass's own fields are assigned, so
        // overrides must not use them.
        register();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroyManager() {
        EventBus.unregister(this);
        activity.getLifecycle().removeObserver(this);
    }

    @Override
    public void onEvent(GodIntent intent) {

    }

    public void register() {

    }
}
