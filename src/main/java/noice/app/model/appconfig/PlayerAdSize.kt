/*
 * Holds a player ad's height and width as two non-null integers.
 */
package noice.app.model.appconfig

data class PlayerAdSize(
    val height: Int,
    val width: Int
)
