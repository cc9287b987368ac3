package unnamed

/** Formats throwables for log lines. */
object ExceptionUtils {
    /** The throwable's class, message and stack trace as one string. */
    fun toLogString(e: Throwable): String = android.util.Log.getStackTraceString(e)
}
