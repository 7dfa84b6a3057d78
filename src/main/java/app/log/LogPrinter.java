/*
 * Output contract for log messages at five severities, each taking a format string with arguments;
 * only error also takes an optional throwable.
 */
package app.log;

import androidx.annotation.Nullable;

public interface LogPrinter {

    void verbose(String message, Object... args);


    void debug(String message, Object... args);

    void info(String message, Object... args);

    void warn(String message, Object... args);

    void error(@Nullable Throwable t, String message, Object... args);

}
