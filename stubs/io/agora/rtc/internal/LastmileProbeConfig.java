// Stand-in for the Agora RTC SDK's io.agora.rtc.internal.LastmileProbeConfig (the served SDK needs
// its native engine).
package io.agora.rtc.internal;

public class LastmileProbeConfig {
    public boolean probeUplink;
    public boolean probeDownlink;
    public int expectedUplinkBitrate;
    public int expectedDownlinkBitrate;
}
