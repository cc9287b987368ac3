package noice.app.modules.live.model

/**
 * Carries an optional status for a raised-hand update, null by default.
 */
data class UpdateRaiseHand(
    val status: String?=null
)
