/*
 * Host of a URL as android.net.Uri parses it; null in, null out.
 */
package lib.core.net.utils;

import android.net.Uri;

public final class UrlUtils {

    private UrlUtils() {
    }

    public static String extractHost(String url) {
        return url == null ? null : Uri.parse(url).getHost();
    }
}
