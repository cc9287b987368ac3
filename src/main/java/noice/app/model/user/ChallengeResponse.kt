/*
 * Carries one nullable challenge string as a plain data holder.
 */
package noice.app.model.user

data class ChallengeResponse(
    val challenge: String?
)
