/*
 * Writes performance log lines made of the entry's tag, the section padded to 22 characters and
 * the measurement's description, at fine level; it also formats nanosecond durations as short
 * rounded strings.
 */
package unnamed

object PerfLogger {

    /** Logs a line for the given measurement and entry */
    fun log(measurement: Measurement, fragment: LogEntry, section: String) {
        logMessage(measurement, fragment, section)
    }

    /** Pretty-print a duration (ns) */
    fun formatDuration(ns: Long): String {
        // Half a unit is added, or subtracted when negative, before Kotlin's truncating division,
        // which rounds to the nearest unit. Values that would print as 1000 move up a unit, so
        // 999_500 ns gives "1 ms".
        val result = when {
            ns <= -999_500_000 -> ((ns - 500_000_000) / 1_000_000_000).toString() + " s "
            ns <= -999_500 -> ((ns - 500_000) / 1_000_000).toString() + " ms"
            ns <= 0 -> ((ns - 500) / 1_000).toString() + " \u00b5s"
            ns < 999_500 -> ((ns + 500) / 1_000).toString() + " \u00b5s"
            ns < 999_500_000 -> ((ns + 500_000) / 1_000_000).toString() + " ms"
            else -> ((ns + 500_000_000) / 1_000_000_000).toString() + " s "
        }
        return String.format("%6s", result)
    }

    private fun logMessage(measurement: Measurement, fragment: LogEntry, section: String) {
        LoggerHolder.logger.fine(
            fragment.tag() + " " +
                    String.format("%-22s", section) +
                    ": " + measurement.describe()
        )
    }
}
