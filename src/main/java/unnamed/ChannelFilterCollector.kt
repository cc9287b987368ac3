/*
 * Wraps a downstream FlowCollector and forwards only PNChannelMetadataResult values whose channel
 * equals channelName; every other value is dropped.
 */
package unnamed

import com.pubnub.api.models.consumer.objects_api.channel.PNChannelMetadataResult
import kotlinx.coroutines.flow.FlowCollector

class ChannelFilterCollector(
    private val collector: FlowCollector<Any?>,
    private val channelName: String
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A value of another type casts to null, and null never equals the non-null channelName.
        if ((value as? PNChannelMetadataResult)?.channel == channelName) {
            collector.emit(value)
        }
    }
}
