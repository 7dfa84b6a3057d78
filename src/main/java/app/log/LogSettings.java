/*
 * Read-only holder of log formatting options whose defaults are two stack methods, zero offset,
 * thread info on and level FULL; it exposes only getters.
 */
package app.log;

public final class LogSettings {

    private int methodCount = 2;

    private boolean threadInfoEnabled = true;

    private int methodOffset = 0;

    private LogLevel logLevel = LogLevel.FULL;


    public LogLevel getLogLevel() {
        return logLevel;
    }

    public int getMethodCount() {
        return methodCount;
    }

    public int getMethodOffset() {
        return methodOffset;
    }

    public boolean isThreadInfoEnabled() {
        return threadInfoEnabled;
    }
}
