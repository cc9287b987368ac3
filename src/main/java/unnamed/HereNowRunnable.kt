package unnamed

private class HereNowRunnable(private val session: PubNubSession,
                              private val channel: String,
                              private val callback: (List<String>) -> Unit) : () -> Unit {


    override fun invoke() {
        PubNubController.hereNow(channel) { result ->
            result ?: return@hereNow
            // Results for other channels are ignored, and a missing result or channel means the
            // callback is never called.
            val channelData =
                result.channels?.values?.firstOrNull { it.channelName == channel } ?: return@hereNow
            // A channel with no occupant list reports an empty list rather than skipping the
            // callback.
            callback(ArrayList(channelData.occupants?.map { it.uuid } ?: emptyList()))

            session.logger().logPresence(channel, channelData.toString())
        }
    }
}
