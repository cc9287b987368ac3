/*
 * Receives each EventData object handed over by the component holding the sink.
 */
package unnamed

import com.bitmovin.analytics.data.EventData

internal interface EventDataSink {
    fun onEventData(eventData: EventData)
}
