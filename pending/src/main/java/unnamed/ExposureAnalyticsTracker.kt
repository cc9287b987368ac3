package unnamed

import com.amplitude.analytics.connector.AnalyticsEvent
import com.amplitude.experiment.Exposure

/**
 * [ExposureTracker] implementation that logs exposures as `$exposure` events.
 * Properties whose value is null are dropped.
 */
class ExposureAnalyticsTracker(private val eventBridge: AnalyticsEventBridge) : ExposureTracker {

    override fun track(exposure: Exposure) {
        // A null flag key or variant leaves that property out of the event instead of sending a
        // null value.
        eventBridge.logEvent(
            AnalyticsEvent(
                eventType = "\$exposure",
                eventProperties = mapOf(
                    "flag_key" to exposure.flagKey,
                    "variant" to exposure.variant
                ).filterValuesNotNull()
            )
        )
    }
}
