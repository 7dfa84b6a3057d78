package app.log;

import android.util.Log;

import androidx.annotation.Nullable;

/**
 * Prints to logcat under one tag, honouring LogSettings' level.
 */
public class DefaultLogPrinter implements LogPrinter {
    private static final String TAG = "Logger";
    private final LogSettings settings = new LogSettings();

    private boolean on() {
        return settings.getLogLevel() != LogLevel.NONE;
    }

    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? message : String.format(message, args);
    }

    @Override
    public void verbose(String message, Object... args) {
        if (on()) Log.v(TAG, format(message, args));
    }

    @Override
    public void debug(String message, Object... args) {
        if (on()) Log.d(TAG, format(message, args));
    }

    @Override
    public void info(String message, Object... args) {
        if (on()) Log.i(TAG, format(message, args));
    }

    @Override
    public void warn(String message, Object... args) {
        if (on()) Log.w(TAG, format(message, args));
    }

    @Override
    public void error(@Nullable Throwable t, String message, Object... args) {
        if (on()) Log.e(TAG, format(message, args), t);
    }
}
