package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.net.UnknownHostException;

/**
 * Thin wrapper around {@link Log} which checks the configured level before calling the underlying {@link Log} method.
 */
public final class Logger4 {
    /**
     * Thresholds: 0 debug, 1 info, 2 warn, 3 error. Above 3 nothing is logged. The default of 0
     * lets every message through.
     */
    public static int level;
    public static boolean stackTraceEnabled = true;
    /**
     * Every level check, sink call and throwable description runs under this lock, so the sink
     * never receives two messages at once.
     */
    public static final Object LOCK = new Object();
    public static LogSink sink = LogSink.LOG_ANDROID;

    /**
     * A null throwable, or an empty description, leaves the message unchanged. Otherwise every
     * description line is indented two spaces and a newline is appended: "failed" with "E\nat x"
     * gives "failed\n  E\n  at x\n".
     */
    public static String appendThrowable(String message, Throwable throwable) {
        String toStringFromThrowable = describeThrowable(throwable);

        if (!TextUtils.isEmpty(toStringFromThrowable)) {
            message +=
                    "\n  " +
                            toStringFromThrowable.replace("\n", "\n  ") +
                            '\n';
        }

        return message;
    }

    /**
     * Log the {@code message} at the {@code DEBUG} priority, if {@link Logger4#level} is
     * {@code DEBUG}.
     *
     * @param tag     the log tag.
     * @param message the log message.
     */
    public static void debug(String tag, String message) {
        synchronized (LOCK) {
            // Only level 0 passes, since debug is the lowest priority.
            if (level == 0) {
                sink.debug(tag, message);
            }
        }
    }

    /**
     * Log the {@code message} and {@code t} at the {@code DEBUG} priority, if {@link Logger4#level} is
     * {@code DEBUG}.
     *
     * @param tag     the log tag.
     * @param message the log message.
     * @param t       the throwable to log.
     */
    public static void debugThrowable(String tag, String message, Throwable t) {
        // The throwable is described before the level check, so the stack trace is built even when
        // debug output is filtered.
        debug(tag, appendThrowable(message, t));
    }

    /**
     * Log the {@code message} at the {@code ERROR} priority, if {@link Logger4#level} is
     * {@code ERROR} or lower.
     *
     * @param tag     the log tag.
     * @param message the log message.
     */
    public static void error(String tag, String message) {
        synchronized (LOCK) {
            // Error is the highest priority, so levels 0 to 3 all log it.
            if (level <= 3) {
                sink.error(tag, message);
            }
        }
    }

    /**
     * Log the {@code message} and {@code t} at the {@code ERROR} priority, if {@link Logger4#level} is
     * {@code ERROR} or lower.
     *
     * @param tag     the log tag.
     * @param message the log message.
     * @param t       the throwable to log.
     */
    public static void errorThrowable(String tag, String message, Throwable t) {
        error(tag, appendThrowable(message, t));
    }

    /**
     * Returns a {@code String} representation of the exception.
     *
     * @param t the throwable to convert to a string.
     * @return the stack trace, or only the message if stack traces are disabled, or {@code null}
     * if {@code t} is {@code null}.
     */
    public static String describeThrowable(Throwable t) {
        synchronized (LOCK) {
            if (t == null) {
                return null;
            } else if (isUnknownHostCause(t)) {
                return "UnknownHostException (no network)";
            } else if (!Logger4.stackTraceEnabled) {
                // getMessage() may be null; appendThrowable then leaves the message unchanged.
                return t.getMessage();
            } else {
                String stackTrace = Log.getStackTraceString(t).trim();
                // Tabs become four spaces to match the two-space indentation added by
                // appendThrowable.
                return stackTrace.replace("\t", "    ");
            }
        }
    }

    /**
     * Log the {@code message} at the {@code INFO} priority, if {@link Logger4#level} is
     * {@code INFO} or lower.
     *
     * @param tag     the log tag.
     * @param message the log message.
     */
    public static void info(String tag, String message) {
        synchronized (LOCK) {
            if (level <= 1) {
                sink.info(tag, message);
            }
        }
    }

    /**
     * Log the {@code message} and {@code t} at the {@code INFO} priority, if {@link Logger4#level}
     * is {@code INFO} or lower.
     *
     * @param tag     the log tag.
     * @param message the log message.
     * @param t       the throwable to log.
     */
    public static void infoThrowable(String tag, String message, Throwable t) {
        info(tag, appendThrowable(message, t));
    }

    /**
     * Determines if the throwable or any of its causes is an {@link UnknownHostException}, indicating that
     * most likely there is no network connection.
     *
     * @param t the throwable to check.
     * @return {@code true} if an {@link UnknownHostException} is in the cause chain.
     */
    public static boolean isUnknownHostCause(Throwable t) {
        Throwable throwable = t;
        while (throwable != null) {
            if (throwable instanceof UnknownHostException) {
                return true;
            }

            throwable = throwable.getCause();
        }

        return false;
    }

    /**
     * Log the {@code message} at the {@code WARN} priority, if {@link Logger4#level} is
     * {@code WARN} or lower.
     *
     * @param tag     the log tag.
     * @param message the log message.
     */
    public static void warn(String tag, String message) {
        synchronized (LOCK) {
            if (level <= 2) {
                sink.warn(tag, message);
            }
        }
    }

    /**
     * Log the {@code message} and {@code t} at the {@code WARN} priority, if {@link Logger4#level}
     * is {@code WARN} or lower.
     *
     * @param tag     the log tag.
     * @param message the log message.
     * @param t       the throwable to log.
     */
    public static void warnThrowable(String tag, String message, Throwable t) {
        warn(tag, appendThrowable(message, t));
    }

    /**
     * Receives only messages that already passed the level check. LOG_ANDROID forwards each one to
     * the matching Log method.
     */
    public interface LogSink {
        public static final LogSink LOG_ANDROID = new LogSink() {
            @Override
            public void warn(String tag, String message) {
                Log.w(tag, message);
            }

            @Override
            public void error(String tag, String message) {
                Log.e(tag, message);
            }

            @Override
            public void debug(String tag, String message) {
                Log.d(tag, message);
            }

            @Override
            public void info(String tag, String message) {
                Log.i(tag, message);
            }
        };

        void warn(String tag, String message);

        void error(String tag, String message);

        void debug(String tag, String message);

        void info(String tag, String message);
    }
}
