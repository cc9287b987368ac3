/*
 * Streams messages from one channel of the shared PubNub message flow to a callback as strings.
 * invoke is a CoroutineScope extension, so it needs a scope as receiver; it wraps the flow in a
 * channel filter and collects it with MessageCollector, suspending until collection ends or is
 * cancelled.
 */
package unnamed

import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PnpresObserveCoroutine (private val channel: String,
                                      private val session: PubNubSession,
                                      private val callback: (String) -> Unit) {


    suspend fun CoroutineScope.invoke() {
        val channelFlow = ChannelMessageFlow(PubNubController.messageFlow, channel)
        channelFlow.collect(MessageCollector(session, channel, this, callback))
    }

    private class ChannelMessageFlow(private val flow: Flow<Any>, private val channel: String) : Flow<Any> {

        override suspend fun collect(collector: FlowCollector<Any>) {
            flow.collect(ChannelMessageFilter(collector, channel))
        }

        private class ChannelMessageFilter(private val collector: FlowCollector<Any>, private val channel: String): FlowCollector<Any> {
            override suspend fun emit(value: Any) {
                // Drops any value that is not a PNMessageResult or that belongs to another
                // channel.
                if ((value as? PNMessageResult)?.channel == channel) collector.emit(value)
            }
        }

    }

    private class MessageCollector(
            private val session: PubNubSession,
            private val channel: String,
            private val scope: CoroutineScope,
            private val callback: (String) -> Unit) : FlowCollector<Any> {

        /**
         * Parses the message JSON as a String; when that yields null, nothing is logged or
         * delivered.
         */
        override suspend fun emit(value: Any) {
            (value as? PNMessageResult)?.message?.let { message ->
                message.toString().fromJson<String>()
                        ?.let {
                            // Log data
                            session.logger().logMessage(channel, message.toString(), scope.toString())
    
                            // The log entry, which records the scope's toString, is written before
                            // the callback gets the parsed string.
                            callback(it)
                        }
            }
        }
    }
}
