/*
 * Holds a required height and width, neither with a default.
 */
package noice.app.model.appconfig

data class MiniplayerAdSize(
    val height: Int,
    val width: Int
)
