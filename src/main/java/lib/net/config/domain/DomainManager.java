package lib.net.config.domain;

import java.util.HashMap;
import java.util.LinkedHashSet;

/**
 * The domains of the fetched config: the domain map, and the API and live hosts the equipment
 * check pings.
 */
public final class DomainManager {
    private static HashMap<String, String> domainMap = new HashMap<>();
    private static LinkedHashSet<String> apiHosts = new LinkedHashSet<>();
    private static LinkedHashSet<String> liveHosts = new LinkedHashSet<>();

    private DomainManager() {
    }

    public static void setDomainMap(HashMap<String, String> map) {
        domainMap = map;
    }

    /** The base URL the config maps this host to, or null. */
    public static String getDomain(String host) {
        return domainMap.get(host);
    }

    public static void setPingDomains(LinkedHashSet<String> api, LinkedHashSet<String> live) {
        apiHosts = api;
        liveHosts = live;
    }

    public static LinkedHashSet<String> apiHostList() {
        return apiHosts;
    }

    public static LinkedHashSet<String> liveHostList() {
        return liveHosts;
    }
}
