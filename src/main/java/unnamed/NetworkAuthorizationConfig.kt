/*
 * Carries a single flag for whether JWT authorization is on, and disabled() builds an instance
 * with it off.
 */
package unnamed

class NetworkAuthorizationConfig(
    val isJwtEnabled: Boolean
) {
    override fun toString(): String {
        return "NetworkAuthorizationConfig(isJwtEnabled=$isJwtEnabled)"
    }

    companion object {
        fun disabled(): NetworkAuthorizationConfig {
            return NetworkAuthorizationConfig(false)
        }
    }
}
