/*
 * Represents what the player reports for an episode as a closed set of states, so a when over
 * PlayerStatus can cover every case without an else branch.
 */
package noice.app.exoplayer

sealed class PlayerStatus(open val episodeId: String?) {
    data class Playing(override val episodeId: String) : PlayerStatus(episodeId)
    data class Paused(override val episodeId: String) : PlayerStatus(episodeId)
    data class Ended(override val episodeId: String) : PlayerStatus(episodeId)
    /**
     * Cancelled and Other are the only states that allow a null episodeId, which the nullable base
     * property permits.
     */
    data class Cancelled(override val episodeId: String? = null) : PlayerStatus(episodeId)
    /**
     * Carries the episode plus an optional exception and code, both null by default.
     */
    data class Error(
        override val episodeId: String,
        val exception: Exception? = null,
        val code: Int? = null
    ) : PlayerStatus(episodeId)

    data class Other(override val episodeId: String? = null) : PlayerStatus(episodeId)

}
