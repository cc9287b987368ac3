package unnamed

/**
 * Error handler for a raised-hand channel: when unsubscribeOnError is true it unsubscribes and
 * logs the throwable, else does nothing.
 */
private class RaisedHandErrorCallback(private val unsubscribeOnError: Boolean, private val channel: String, private val session: PubNubSession): (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        if (unsubscribeOnError) {
            PubNubController.unsubscribe(channel)
            session.logger().logError(channel, it)
        }
    }
}
