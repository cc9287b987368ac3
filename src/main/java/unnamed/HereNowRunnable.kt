/*
 * Runs a here-now presence query for one channel, passes its occupants' uuids to the callback,
 * then logs that channel's presence data.
 */
package unnamed

class HereNowRunnable(private val session: PubNubSession,
                              private val channel: String,
                              private val callback: (ArrayList<String>) -> Unit) : () -> Unit {


    override fun invoke() {
        PubNubController.fetchHereNow(channel) { result ->
            result ?: return@fetchHereNow
            // A null result or no entry whose channelName matches means no callback and no log;
            // null occupants give an empty list.
            val channelData =
                result.channels?.values?.firstOrNull { it.channelName == channel } ?: return@fetchHereNow
            callback(ArrayList(channelData.occupants?.map { it.uuid } ?: emptyList()))

            session.logger().logPresence(channel, channelData.toString())
        }
    }
}
