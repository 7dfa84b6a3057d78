package com.zenvenia.live.rtc;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * Base type for the listeners registered with {@link RtcManager}.
 */
public abstract class RtcEventListener extends IRtcEngineEventHandler {
}
