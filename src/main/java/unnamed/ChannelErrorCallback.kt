/*
 * Handles a channel error: if unsubscribeOnError is set, it unsubscribes the channel and logs the
 * throwable, otherwise it ignores it.
 */
package unnamed

private class ChannelErrorCallback(private val unsubscribeOnError: Boolean, private val channel: String, private val session: PubNubSession): (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        if (unsubscribeOnError) {
            PubNubController.unsubscribe(channel)
            session.logger().logError(channel, it)
        }
    }
}
