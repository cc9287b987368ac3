/*
 * For each PNChannelMetadataResult that has custom data, parses that data into a JSONObject,
 * passes it to metaCallback with true, then reports it to the session's metadata listener; other
 * values and results without custom data are ignored.
 */
package unnamed

import com.pubnub.api.models.consumer.objects_api.channel.PNChannelMetadataResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

class MetaObjectCollector(
    private val metaCallback: (JSONObject, Boolean) -> Unit,
    private val store: PubNubSession,
    private val channelName: String,
    private val scope: CoroutineScope // Pass the scope from the calling coroutine
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        (value as? PNChannelMetadataResult)?.data?.custom?.let { customData ->
            val json = JSONObject(customData.toString())
            metaCallback(json, true)

            // The scope reaches the listener only as its toString text, not as a usable scope.
            store.metadataListener().onMetadata(channelName, json.toString(),scope.toString())
        }
    }
}
