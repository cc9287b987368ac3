/*
 * Bridges java.util.logging into AppLogger: each record's logger name, mapped level, message and
 * throwable are forwarded, while flush and close do nothing.
 */
package unnamed

import java.util.logging.Handler
import java.util.logging.LogRecord

object AppLogHandler : Handler() {
    override fun publish(record: LogRecord) {
        AppLogger.log(
            tag = record.loggerName,
            logLevel = LogLevelMapper.map(record),
            message = record.message,
            throwable = record.thrown
        )
    }

    override fun flush() {}

    override fun close() {}
}
