/*
 * Streams RaiseHand messages from one channel of the shared PubNub message flow to a callback,
 * flagged true. invoke extends CoroutineScope and must be called with a scope receiver; it filters
 * the flow down to that channel and collects it with RaiseHandCollector, suspending the caller
 * until collection ends or is cancelled.
 */
package unnamed

import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import noice.app.modules.live.model.RaiseHand

class RaisedHandObserveCoroutine (private val channel: String,
                                      private val session: PubNubSession,
                                      private val callback: (Boolean, RaiseHand) -> Unit) {


    suspend fun CoroutineScope.invoke() {
        val channelFlow = RaisedHandFlow(PubNubController.messageFlow, channel)
        channelFlow.collect(RaiseHandCollector(session, channel, this, callback))
    }

    private class RaisedHandFlow(private val flow: Flow<Any>, private val channel: String) : Flow<Any> {

        override suspend fun collect(collector: FlowCollector<Any>) {
            flow.collect(RaisedHandFilter(collector, channel))
        }

        private class RaisedHandFilter(private val collector: FlowCollector<Any>, private val channel: String): FlowCollector<Any> {
            override suspend fun emit(value: Any) {
                // Passes on only PNMessageResult values whose channel equals this channel and
                // drops the rest.
                if ((value as? PNMessageResult)?.channel == channel) collector.emit(value)
            }
        }

    }

    private class RaiseHandCollector(
            private val session: PubNubSession,
            private val channel: String,
            private val scope: CoroutineScope,
            private val callback: (Boolean, RaiseHand) -> Unit) : FlowCollector<Any> {

        /**
         * Parses each message's JSON as RaiseHand; if the result is null the message is skipped
         * without a log entry.
         */
        override suspend fun emit(value: Any) {
            (value as? PNMessageResult)?.message?.let { message ->
                message.toString().fromJson<RaiseHand>()
                        ?.let {
                            // Log data
                            session.logger().logMessage(channel, message.toString(), scope.toString())

                            // The callback runs only after the message and the scope's toString
                            // are logged.
                            callback(true, it)
                        }
            }
        }
    }
}
