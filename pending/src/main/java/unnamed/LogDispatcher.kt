/*
 * Sends log messages to every registered adapter that accepts the level, and catches and drops any
 * exception raised while adding or logging.
 */
package unnamed

class LogDispatcher {

    private val logAdapters: MutableSet<LogAdapter> = HashSet()

    internal fun addLogAdapter(logAdapter: LogAdapter) {
        try {
            logAdapters.add(logAdapter)
        } catch (e: Exception) {
            // ignore exception
        }
    }

    internal fun log(logLevel: Int, throwable: Throwable?, message: () -> String) {
        try {
            for (logAdapter in logAdapters) {
                if (logAdapter.isLoggable(logLevel)) {
                    // message() runs once for each accepting adapter, so no text is built when no
                    // adapter accepts the level.
                    logAdapter.log(logLevel, "MoEngage", "", message(), throwable)
                }
            }
        } catch (e: Exception) {
            // ignore exception
        }
    }
}
