// Stand-in for the Aliyun player SDK's com.aliyun.player.nativeclass.PlayerConfig (not served).
package com.aliyun.player.nativeclass;

public class PlayerConfig {

    public boolean mEnableSEI = false;
    public int mMaxDelayTime = 5000;
}
