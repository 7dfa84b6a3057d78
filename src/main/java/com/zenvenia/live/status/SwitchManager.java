package com.zenvenia.live.status;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Live-lesson switches: whether the socket has entered the lesson, and the time stamp shown in
 * debug messages.
 */
public final class SwitchManager {
    private static final SwitchManager INSTANCE = new SwitchManager();

    public boolean connected;

    private SwitchManager() {
    }

    public static SwitchManager getInstance() {
        return INSTANCE;
    }

    public String getTimeText() {
        return new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA).format(new Date());
    }
}
