/*
 * Exposes a regular and an ad analytics event record, both read-only.
 */
package unnamed

import com.bitmovin.analytics.data.AdEventData
import com.bitmovin.analytics.data.EventData

/**
 * Provides `EventData` and `AdEventData`.
 */
interface EventDataSource {
    val eventData: EventData
    val adEventData: AdEventData
}
