/*
 * Wraps a Context so that lookups of the audio service are answered by the application context.
 * All other system service lookups go to the wrapped context unchanged.
 */
package com.zenvenia.live.parser;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * 重写context,音频服务从ApplicationContext获取
 */

public class AudioContextWrapper  extends ContextWrapper {

    public AudioContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context base) {
        return new AudioContextWrapper(base);
    }

    @Override
    public Object getSystemService(String name) {
        if (Context.AUDIO_SERVICE.equals(name)) {
            return getApplicationContext().getSystemService(name);
        }
        return super.getSystemService(name);
    }
}
