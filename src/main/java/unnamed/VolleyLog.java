/*
 * Logs under the "Volley" tag, prefixing each message with the thread id and the calling class and
 * method, found by walking the stack. info and the two error methods log on every call; verbose
 * logs only when DEBUG was true at class load.
 */
package unnamed;

import android.util.Log;

import java.util.Locale;

public final class VolleyLog {
    /**
     * Read once when the class loads; verbose output depends on the "Volley" tag being loggable at
     * level VERBOSE.
     */
    public static final boolean DEBUG = Log.isLoggable("Volley", Log.VERBOSE);
    public static final String TAG = "Volley";
    public static final String CLASS_NAME = VolleyLog.class.getName();

    public static void info(String format, Object... args) {
        // info writes at debug level, not info level.
        Log.d(TAG, buildMessage(format, args));
    }

    public static void error(String format, Object... args) {
        Log.e(TAG, buildMessage(format, args));
    }

    public static void errorWithThrowable(Throwable tr, String format, Object... args) {
        Log.e(TAG, buildMessage(format, args), tr);
    }

    public static void verbose(String format, Object... args) {
        if (DEBUG) {
            Log.v(TAG, buildMessage(format, args));
        }
    }

    /**
     * The format uses Locale.US, so numbers render the same way on every device locale.
     */
    public static String buildMessage(String format, Object... args) {
        String msg = String.format(Locale.US, format, args);
        StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();
        String caller = "<unknown>";
        // Index 0 is buildMessage and 1 is the logging method that called it. From 2 on, frames of
        // VolleyLog are skipped until another class appears; if none does, caller stays
        // "<unknown>".
        int i = 2;
        while (true) {
            if (i >= trace.length) {
                break;
            }
            if (!trace[i].getClassName().equals(CLASS_NAME)) {
                String callingClass = trace[i].getClassName();
                // The package prefix and the outer class name are removed.
                String callingClass2 = callingClass.substring(callingClass.lastIndexOf('.') + 1);
                // Example: "a.b.Outer$Inner" becomes "Outer$Inner", then "Inner", so caller reads
                // "Inner.run" for a method named run.
                String callingClass3 = callingClass2.substring(callingClass2.lastIndexOf('$') + 1);
                caller = callingClass3 + "." + trace[i].getMethodName();
                break;
            }
            i++;
        }
        // Result shape: "[12] Inner.run: text" for thread id 12.
        return String.format(Locale.US, "[%d] %s: %s", Thread.currentThread().getId(), caller, msg);
    }
}
