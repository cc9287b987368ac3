/*
 * Holds a nullable flag for whether the clips intro was seen.
 */
package noice.app.model.user.preference

data class ClipPreferences(
   var clipsIntroSeen: Boolean?
)
