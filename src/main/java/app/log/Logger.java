/*
 * Static logging facade that forwards every call to one shared DefaultLogPrinter. All calls are
 * dropped until enable() is called, and nothing in the class turns logging off again.
 */
package app.log;

public final class Logger {

    private Logger() {
    }

    private static final LogPrinter printer = new DefaultLogPrinter();

    public static void verbose(String message, Object... args) {
        if (isEnabled()) {
            printer.verbose(message, args);
        }
    }

    public static void error(String message, Object... args) {
        if (isEnabled()) {
            // The facade has no throwable parameter, so errors always reach the printer with a
            // null throwable.
            printer.error(null, message, args);
        }
    }

    public static void warn(String message, Object... args) {
        if (isEnabled()) {
            printer.warn(message, args);
        }
    }

    /**
     * Starts false, so nothing is printed before enable(); once set it stays true for the life of
     * the process.
     */
    private static boolean enabled = false;

    private static boolean isEnabled() {
        return enabled;
    }

    public static void enable() {
        enabled = true;
    }

    public static void debug(String message, Object... args) {
        if (isEnabled()) {
            printer.debug(message, args);
        }
    }

    public static void info(String message, Object... args) {
        if (isEnabled()) {
            printer.info(message, args);
        }
    }
}
