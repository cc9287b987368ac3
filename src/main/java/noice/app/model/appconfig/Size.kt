/*
 * Pairs the player ad size with the miniplayer ad size; both are required.
 */
package noice.app.model.appconfig

data class Size(
    val adSize: PlayerAdSize,
    val miniplayerAdSize: MiniplayerAdSize
)
