package lib.core.net.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Resolves host names to IP addresses, remembering each answer.
 */
public final class HostResolver {
    private static final HostResolver INSTANCE = new HostResolver();
    private final ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();

    private HostResolver() {
    }

    public static HostResolver getInstance() {
        return INSTANCE;
    }

    /**
     * The host's IP address, or null when it can't be resolved.
     */
    public String resolve(String host) {
        if (host == null) {
            return null;
        }
        String ip = cache.get(host);
        if (ip == null) {
            try {
                ip = InetAddress.getByName(host).getHostAddress();
                cache.put(host, ip);
            } catch (UnknownHostException e) {
                return null;
            }
        }
        return ip;
    }
}
