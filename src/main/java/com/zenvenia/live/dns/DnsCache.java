package com.zenvenia.live.dns;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Singleton that keeps a set of marked hosts and a history of per-host timings.
 */
public class DnsCache {
    private DnsCache() {
    }

    private static class Holder {
        private static DnsCache instance = new DnsCache();
    }

    /**
     * Get the DnsCache singleton instance.
     */
    public static DnsCache getInstance() {
        return DnsCache.Holder.instance;
    }

    /**
     * Maps each marked host to itself, so getHostEntry returns the host or null.
     */
    private HashMap<String, String> failedHosts = new HashMap<String, String>();

    private List<HashMap<String, Long>> timings = new ArrayList<HashMap<String, Long>>();

    /**
     * Record a timing for a host. Empty hosts are ignored.
     *
     * @param time The time consumed.
     * @param host The host.
     */
    public void addTiming(long time, String host) {
        // Each call adds a new one-key map. Repeated hosts are kept as separate entries in call
        // order.
        if (!TextUtils.isEmpty(host)) {
            HashMap<String, Long> timing = new HashMap<String, Long>();
            timing.put(host, time);
            timings.add(timing);
        }
    }

    /**
     * Mark a host; it is stored as its own entry.
     *
     * @param host The host.
     */
    public void addFailedHost(String host) {
        failedHosts.put(host, host);
    }

    /**
     * Whether the given host is non-empty and has no entry yet.
     *
     * @param host The host.
     */
    public boolean needsLookup(String host) {
        // True for any non-empty host not yet marked. For example, after addFailedHost("a.com"),
        // "a.com" gives false and "b.com" gives true.
        if (!TextUtils.isEmpty(host) && TextUtils.isEmpty(getHostEntry(host))) {
            return true;
        }
        return false;
    }

    /**
     * Remove all marked hosts.
     */
    public void clear() {
        // Only marked hosts are removed; recorded timings stay.
        failedHosts.clear();
    }

    /**
     * Get all marked hosts.
     *
     * @return A list of marked hosts.
     */
    public List<String> getFailedHosts() {
        return new ArrayList<String>(failedHosts.keySet());
    }

    /**
     * Get all recorded timings.
     *
     * @return An unmodifiable copy of the recorded timings.
     */
    public List<HashMap<String, Long>> getTimings() {
        // The outer list is copied, but the inner maps are the same objects that are stored here.
        return Collections.unmodifiableList(new ArrayList<HashMap<String, Long>>(timings));
    }

    /**
     * Get the entry stored for the host.
     *
     * @return The entry, or null if there is none.
     */
    public String getHostEntry(String host) {
        return failedHosts.get(host);
    }

    /**
     * @return Whether the stored entry differs from the given value; false for null.
     */
    public boolean isHostChanged(String url) {
       if(url == null) {
           return false;
       }
        // Since entries equal their keys, this is false only for a marked host. Any other non-null
        // value gives true.
        return !url.equals(getHostEntry(url));
    }
}
