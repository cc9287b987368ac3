/*
 * Groups clip and livestream preferences, and either section may be null.
 */
package noice.app.model.user.preference

data class Preference(
    val clip: ClipPreferences? = null,
    val livestream: LivePreferences? = null
)
