package com.zenvenia.live.manager;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import b.c.a.c.b_2;
import b.c.a.c.d_2;

import com.ixnobex.baselibrary.aidl.GodIntent;

/**
 * Subclass fields are still unassigned while register() runs from this constructor, so overrides
 * must not read them.
 */
public class LiveManager implements LifecycleObserver, b_2 {
    protected ComponentActivity activity;

    public LiveManager(ComponentActivity activity) {
        this.activity = activity;
        activity.getLifecycle().a(this);
        register();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroyManager() {
        d_2.d(this);
        activity.getLifecycle().c(this);
    }

    @Override
    public void l(GodIntent intent) {

    }

    public void register() {

    }
}
