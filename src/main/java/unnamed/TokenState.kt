/*
 * Records whether the FCM token and the secondary token were sent.
 */
package unnamed

data class TokenState(
    val hasSentFcmToken: Boolean,
    val hasSentSecondaryToken: Boolean
)
