/*
 * Pairs a push token with its service; toString prints both values.
 */
package unnamed

class PushTokenInfo(val pushToken: String, val service: PushService) {
    override fun toString(): String {
        return "Token(pushToken='$pushToken', service=$service)"
    }
}
