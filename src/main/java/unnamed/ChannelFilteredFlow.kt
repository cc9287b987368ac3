/*
 * A Flow over upstream that wraps each collector in a ChannelFilterCollector, so collectors see
 * only metadata results for channelName.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChannelFilteredFlow(
    private val upstream: Flow<Any?>,
    private val channelName: String
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(ChannelFilterCollector(collector, channelName))
    }
}
