/*
 * Suspends while collecting PubNubController.messageFlow, keeping only metadata for channelName,
 * and hands each result to a MetaObjectCollector built with the receiver scope.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

// Safe metadata observation
suspend fun CoroutineScope.observeChannelMetadata(
    channelName: String,
    metaCallback: (JSONObject, Boolean) -> Unit,
    store: PubNubSession
) {
    val filteredFlow = ChannelFilteredFlow(PubNubController.messageFlow, channelName)

    filteredFlow.collect(MetaObjectCollector(metaCallback, store, channelName, this))
}
