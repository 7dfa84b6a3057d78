package com.ixnobex.baselibrary.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the system ping and reads packet loss and average round trip from its summary.
 */
public final class AndroidPing {
    private static final Pattern LOSS = Pattern.compile("([\\d.]+)% packet loss");
    private static final Pattern RTT = Pattern.compile("= [\\d.]+/([\\d.]+)/");

    private AndroidPing() {
    }

    /**
     * Blocks while pinging; null when ping can't be run or prints no summary.
     */
    public static PingAnswer ping(String host, int count, int timeoutSeconds) {
        Process process = null;
        try {
            process = new ProcessBuilder("ping", "-c", String.valueOf(count), "-W",
                    String.valueOf(timeoutSeconds), host).redirectErrorStream(true).start();
            PingAnswer answer = null;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    Matcher loss = LOSS.matcher(line);
                    if (loss.find()) {
                        answer = new PingAnswer();
                        answer.lossPercent = Float.parseFloat(loss.group(1));
                    }
                    Matcher rtt = RTT.matcher(line);
                    if (answer != null && rtt.find()) {
                        answer.avgTime = Float.parseFloat(rtt.group(1));
                    }
                }
            }
            process.waitFor();
            return answer;
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    public static class PingAnswer {
        private float avgTime;
        private float lossPercent;

        public float getAvgTime() {
            return avgTime;
        }

        public float getLossPercent() {
            return lossPercent;
        }

        @Override
        public String toString() {
            return "avg=" + avgTime + "ms loss=" + lossPercent + "%";
        }
    }
}
