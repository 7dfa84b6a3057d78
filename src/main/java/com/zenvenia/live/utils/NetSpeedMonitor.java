/*
 * Rates current network quality as level 1, 2 or 3 from the download throughput in KB/s between
 * successive calls. getNetLevel calls calcSpeed, which reads this app's received bytes from
 * TrafficStats. When that is unsupported, calcSpeed instead sums the first counter of the rmnet,
 * eth and wlan lines in /proc/net/dev. The singleton keeps the previous byte count and timestamp,
 * so results depend on how often getNetLevel is called, and the first call yields level 2.
 */
package com.zenvenia.live.utils;

import android.net.TrafficStats;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 测量卡顿
 */
public class NetSpeedMonitor {

    /**
     * Loading the holder class creates the single instance lazily and once, without explicit
     * locking.
     */
    private static class InstanceHolder {
        public static final NetSpeedMonitor INSTANCE = new NetSpeedMonitor();
    }

    public static NetSpeedMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Baseline from the last successful sample, shared by every caller of the singleton.
     */
    private long lastRxKb = 0;
    private long lastTime = 0;

    private NetSpeedMonitor() {
    }

    /**
     * Returns received KB per second since the previous call, or -1 on the first call, when the time
     * span is zero or when reading fails. Each call that reads successfully with a nonzero span
     * moves the baseline forward. Example: 1000 KB more over
     * 2000 ms gives 1000 * 1000 / 2000 = 500.
     */
    private long calcSpeed(int uid) {
        long speed = -1;

        try {
            long totalRxKb;
            long curRxKb = TrafficStats.getUidRxBytes(uid);
            // The per-uid count and the /proc/net/dev fallback measure different traffic: the
            // fallback covers all apps on the matched interfaces.
            if (curRxKb != TrafficStats.UNSUPPORTED) {
                totalRxKb = curRxKb / 1024;
            } else {
                long devBytes = readNetDevBytes();
                if (devBytes == TrafficStats.UNSUPPORTED) {
                    return -1;
                }
                totalRxKb = devBytes / 1024;
            }

            long now = System.currentTimeMillis();
            long span = now - lastTime;
            if (span != 0) {
                if (lastTime != 0) {
                    // If the counter has dropped below the baseline the result is negative; a
                    // result of exactly -1 cannot be told apart from the failure value.
                    speed = (totalRxKb - lastRxKb) * 1000 / span;
                }
                lastTime = now;
                lastRxKb = totalRxKb;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return speed;
    }

    /**
     * 累加各网络接口行的首个数值（接收字节数）
     */
    private long readNetDevBytes() {
        // Starting from UNSUPPORTED means an IOException returns that marker, which calcSpeed
        // turns into -1.
        long sum = TrafficStats.UNSUPPORTED;
        // 500 is the reader's buffer size in characters.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/net/dev"), 500)) {
            String line;

            long bytes = 0, totalBytes = 0;
            while ((line = reader.readLine()) != null) {
                line = line.trim();

                if (line.startsWith("rmnet")) { //运营商网络的水表数据
                    //											      收                                                                                                 发
                    //         接口    总字节       数据包 错误  thw         字节         数据包   错误  thw
                    // rmnet_data1: 40264774478 57580208    0    0    0     0          0         0 45735471125 68583191    0    0    0     0       0          0

                    String[] nameAndCounters = line.split(":");
                    // A line with no colon throws here; only IOException is caught in this method,
                    // so calcSpeed's catch returns -1.
                    String[] counters = nameAndCounters[1].split(" ");

                    for (String s : counters) {
                        boolean isOk = false;
                        try {
                            // The first token that parses as a number is taken as the value for that
                            // line. Empty tokens produced by repeated spaces fail to parse and are
                            // skipped.
                            bytes = Long.parseLong(s);
                            isOk = true;
                        } catch (Exception ignore) {
                        }

                        if (isOk) {
                            // Only the receive byte count of each matched interface is added, and
                            // all matching interfaces are summed.
                            totalBytes += bytes;
                            break;
                        }
                    }
                } else if (line.startsWith("eth")) {//有线网络
                    // eth and wlan lines are parsed the same way as rmnet lines: the first numeric
                    // token after the colon.
                    String[] nameAndCounters = line.split(":");
                    String[] counters = nameAndCounters[1].split(" ");
                    for (String s : counters) {
                        boolean isOk = false;
                        try {
                            bytes = Long.parseLong(s);
                            isOk = true;
                        } catch (Exception ignore) {
                        }

                        if (isOk) {
                            totalBytes += bytes;
                            break;
                        }
                    }
                } else if (line.startsWith("wlan")) {//WiFi网络
                    String[] nameAndCounters = line.split(":");
                    String[] counters = nameAndCounters[1].split(" ");
                    for (String s : counters) {
                        boolean isOk = false;
                        try {
                            bytes = Long.parseLong(s);
                            isOk = true;
                        } catch (Exception ignore) {
                        }

                        if (isOk) {
                            totalBytes += bytes;
                            break;
                        }
                    }
                }
            }

            sum = totalBytes;
        } catch (IOException e) {
        }

        return sum;
    }

    /**
     * <p>
     * 网络质量从 1 ~ 3
     * <p>
     * 1- 好  2 - 中 3 - 差
     *
     * @param streamVideoQuality 视频清晰度
     * @param uid                应用 uid
     * @return 网络质量等级
     */
    public int getNetLevel(String streamVideoQuality, int uid) {
        // Defaults in KB/s apply to any quality other than "ld" and "lc"; e.g. with "ld", 60 gives
        // 1, 30 gives 2 and 20 gives 3.
        int goodThreshold = 100;
        int poorThreshold = 55;

        long bitrate = calcSpeed(uid);
        // A first, failed or zero-span measurement is reported as the middle level rather than
        // poor.
        if (bitrate == -1) return 2;

        // An empty quality is rated poor, but only after calcSpeed has already moved the baseline.
        if (TextUtils.isEmpty(streamVideoQuality)) return 3;

        switch (streamVideoQuality) {
            case "ld":
                goodThreshold = 50;
                poorThreshold = 25;
                break;
            case "lc":
                goodThreshold = 85;
                poorThreshold = 38;
                break;
        }

        // Both bounds are exclusive: with the defaults, exactly 100 or exactly 55 gives 2.
        if (bitrate > goodThreshold) return 1;
        if (bitrate < poorThreshold) return 3;

        return 2;
    }
}
