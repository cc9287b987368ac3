package unnamed

import com.bitmovin.analytics.data.EventData

/**
 * Implementations are called with each EventData update as it is produced.
 */
internal interface EventDataListener {

    /**
     * Receives an [EventData] update.
     *
     * @param eventData The EventData object.
     */
    fun onEvent(eventData: EventData)
}
