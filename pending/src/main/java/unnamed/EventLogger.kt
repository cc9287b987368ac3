package unnamed

import android.app.Application
import android.content.Context
import android.os.Bundle

/**
 * Logs app events through a [LoggerImpl] bound to a context.
 */
class EventLogger private constructor(context: Context,
                                      applicationId: String?,
                                      accessToken: AccessToken?) {
    /**
     * Every EventLogger delegates to its own LoggerImpl built from the constructor arguments.
     */
    private val logger: LoggerImpl = LoggerImpl(context, applicationId, accessToken)

    enum class FlushBehavior {
        AUTO,

        EXPLICIT_ONLY
    }

    /**
     * Asks the logger to flush its events.
     */
    fun flush() {
        logger.flush()
    }

    /**
     * Logs an event with the given [eventName] and [parameters].
     * @param eventName    Used to identify a type of event.
     * @param parameters   Custom parameter keys and values associated with the event.
     */
    fun logEvent(eventName: String?, parameters: Bundle?) {
        logger.logEvent(eventName, parameters)
    }

    companion object {
        /**
         * Used as a log tag; canonicalName gives the fully qualified class name.
         */
        protected val TAG = EventLogger::class.java.canonicalName

        /**
         * Initializes event logging for the application.
         *
         * @param application The running application
         *
         * @param applicationId The application id
         */
        fun initialize(application: Application, applicationId: String?) {
            // Sets up the shared LoggerImpl state for the application.
            LoggerImpl.initialize(application, applicationId)
        }

        /**
         * Returns the anonymous ID used by the logger.
         *
         * @param context An Android context
         * @return The ID
         */
        fun getAnonymousId(context: Context): String {
            // Delegates to LoggerImpl, which keeps the anonymous ID for the given context.
            return LoggerImpl.getAnonymousId(context)
        }

        /** Get the [FlushBehavior] set for the app.  */
        val flushBehavior: FlushBehavior?
            get() = LoggerImpl.getFlushBehavior()

        /**
         * Gets the current version of the SDK.
         *
         * @return the version as a string
         */
        val sdkVersion: String?
            get() = SdkInfo.getSdkVersion()

        /**
         * Sets the user ID used for future event logging.
         *
         * @param context An Android context
         */
        fun setUserId(context: Context, userId: String?) {
            // A null userId is passed through to LoggerImpl unchanged.
            LoggerImpl.setUserId(context, userId)
        }

        /**
         * Creates a logger for the given context.
         */
        fun newLogger(context: Context): EventLogger {

            // Loggers built here have no application id or access token.
            return EventLogger(context, null, null)
        }

        /**
         * Resets the shared logger state.
         */
        fun reset() {
            // Clears the shared LoggerImpl state, which affects every EventLogger instance.
            LoggerImpl.reset()
        }
    }
}
