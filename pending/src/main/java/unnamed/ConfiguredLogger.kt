/*
 * Forwards each log entry to LogPrinter and drops any exception it throws. isLoggable gates
 * entries on the config, on a forced override, and on the environment's allow check.
 */
package unnamed

class ConfiguredLogger(
    private val logConfig: LogConfig
) : LogAdapter {

    override fun log(
        priority: Int,
        tag: String,
        subTag: String,
        message: String,
        throwable: Throwable?
    ) {
        try {
            LogPrinter.print(
                priority,
                tag,
                subTag,
                message,
                throwable
            )
        } catch (ignored: Exception) { }
    }

    override fun isLoggable(logLevel: Int): Boolean {
        // Forcing replaces only the enabled flag. The level must still be at least the requested
        // one (config 4 admits 3 but not 5), and the environment must still allow it.
        return (logConfig.isEnabled() || LogEnvironment.isForced()) &&
            logConfig.level() >= logLevel &&
            LogEnvironment.isAllowed()
    }
}
