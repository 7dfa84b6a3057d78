// Stands in for the OkGo-shaped HTTP library (not served): its cache modes.
package app.net.cache;

public enum CacheMode {
    NO_CACHE,
    REQUEST_FAILED_READ_CACHE
}
