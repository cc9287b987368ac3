/*
 * Holds a nullable flag for whether community guidelines were seen, defaulting to null.
 */
package noice.app.model.user.preference

data class LivePreferences(
    var communityGuidelinesSeen: Boolean? = null,
)
