/*
 * Finds the here-now entry whose name matches the configured channel, passes its occupant UUIDs to
 * the callback, then stores that entry's string form as the channel's state.
 */
package unnamed

import com.pubnub.api.models.consumer.presence.PNHereNowResult

class ChannelOccupantsCallback(
    private val channelName: String,
    private val callback: (List<String?>) -> Unit,
    private val pubNubSession: PubNubSession,
) : (PNHereNowResult?) -> Unit {

    private fun deliverOccupants(result: PNHereNowResult?) {
        // A null result, or no matching channel, skips both the callback and the state update.
        result?.channels?.values?.firstOrNull { channelData ->
            channelData.channelName == channelName
        }?.let { channelData ->
            callback(ArrayList(channelData.occupants?.map { occupant -> occupant.uuid } ?: emptyList()))
            pubNubSession.channelState.setState(channelName, channelData.toString())
        }
    }

    override fun invoke(result: PNHereNowResult?) {
        deliverOccupants(result)
    }
}
