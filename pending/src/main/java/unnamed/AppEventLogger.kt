package unnamed

import android.content.Context
import android.os.Bundle
import java.math.BigDecimal
import java.util.Currency

/**
 * Most log calls go through only when ProgressConfig.isEventLoggingEnabled() is true. The
 * exceptions are logLabeledEvent, and logSettingsChanged when bit 2 is set.
 */
class AppEventLogger(private val loggerImpl: LoggerImpl) {

    /**
     * Passes a null application id and a null access token.
     */
    constructor(context: Context?) : this(LoggerImpl(context, null, null))

    constructor(context: Context?, applicationId: String?) : this(LoggerImpl(context, applicationId, null))

    /**
     * Builds the logger from an activity name rather than a Context.
     */
    constructor(activityName: String, applicationId: String?, accessToken: AuthToken?) : this(LoggerImpl(activityName, applicationId, accessToken))

    /**
     * Not gated by the event logging switch.
     */
    fun flush() {
        loggerImpl.flush()
    }

    // Logged when bit 2 of the "previous" value is set, otherwise only when event logging is enabled.
    fun logSettingsChanged(parameters: Bundle) {
        // A missing "previous" key reads as 0, so then only the logging switch decides. Example:
        // previous 6 (binary 110) has bit 2 set and is always logged.
        val previousValue = parameters.getInt("previous")
        if ((previousValue and 2) != 0 || ProgressConfig.isEventLoggingEnabled()) {
            loggerImpl.logEvent("fb_sdk_settings_changed", null, parameters)
        }
    }

    /**
     * Logs an app event with the given name.
     *
     * @param eventName Name used to identify this event.
     */
    fun logEvent(eventName: String?) {
        if (ProgressConfig.isEventLoggingEnabled()) {
            loggerImpl.logEvent(eventName, null, null)
        }
    }

    /**
     * Logs an app event with the specified parameters.
     */
    fun logEventWithParams(s: String?, bundle: Bundle?) {
        if (ProgressConfig.isEventLoggingEnabled()) {
            loggerImpl.logEvent(s, null, bundle)
        }
    }

    /**
     * valueToSum may be null here and goes through the plain logEvent. logEventWithValue needs a
     * non-null value.
     */
    fun logEventWithSum(
        eventName: String?,
        valueToSum: Double?,
        parameters: Bundle?
    ) {
        if (ProgressConfig.isEventLoggingEnabled()) {
            loggerImpl.logEvent(eventName, valueToSum, parameters)
        }
    }

    /**
     * @param eventName Name used to identify this event.
     * @param valueToSum Value used to aggregate over this event.
     * @param parameters Parameters to log along with this event.
     */
    fun logEventWithValue(
        eventName: String?,
        valueToSum: Double,
        parameters: Bundle?
    ) {
        if (ProgressConfig.isEventLoggingEnabled()) {
            loggerImpl.logEventWithValue(eventName, valueToSum, parameters)
        }
    }

    /**
     * @param eventName   The name of the event to record.
     * @param parameters  Arbitrary extra parameters to include in the log.
     */
    fun logEventWithBundle(eventName: String?, parameters: Bundle?) {
        if (ProgressConfig.isEventLoggingEnabled()) {
            loggerImpl.logEventWithBundle(eventName, parameters)
        }
    }

    // Passed to the logger without checking whether event logging is enabled.
    fun logLabeledEvent(eventName: String?, label: String?) {
        loggerImpl.logLabeledEvent(eventName, label)
    }

    /**
     * Logs a purchase event in the specified amount and with the specified currency.
     *
     * @param purchaseAmount  Amount of the purchase.
     * @param currency        Currency used for the purchase.
     * @param parameters      Arbitrary extra parameters to include in the log.
     *
     */
    fun logPurchase(
        purchaseAmount: BigDecimal?,
        currency: Currency?,
        parameters: Bundle?
    ) {
        if (ProgressConfig.isEventLoggingEnabled()) {
            loggerImpl.logPurchase(purchaseAmount, currency, parameters)
        }
    }

    /**
     * Logs a purchase event with the given name, in the specified amount and with the
     * specified currency.
     *
     * @param purchaseAmount  Amount of the purchase.
     * @param currency        Currency used for the purchase.
     * @param parameters      Arbitrary extra parameters to include in the log.
     *
     */
    fun logPurchaseWithName(
        eventName: String?, purchaseAmount: BigDecimal?,
        currency: Currency?,
        parameters: Bundle?
    ) {
        if (ProgressConfig.isEventLoggingEnabled()) {
            loggerImpl.logPurchaseWithName(eventName, purchaseAmount, currency, parameters)
        }
    }

    companion object Factory {
        fun newLogger(context: Context?, applicationId: String?) = AppEventLogger(context, applicationId)

        fun newLoggerForActivity(activityName: String, applicationId: String?, accessToken: AuthToken?) =
            AppEventLogger(activityName, applicationId, accessToken)

        /**
         * These read LoggerImpl's shared state, not this instance's.
         */
        fun getExecutor() = LoggerImpl.getExecutor()

        fun getFlushBehavior() = LoggerImpl.getFlushBehavior()

        fun getApplicationId() = LoggerImpl.getApplicationId()

        /**
         * @param ud The user data map.
         */
        fun setUserData(ud: Map<String, String>) {
            // Stored without checking the event logging switch.
            UserDataHolder.setData(ud)
        }
    }
}
