/*
 * Holds one required Boolean, show_creator_studio_button, with no default and never null.
 */
package noice.app.model.appconfig

data class CommonConfig(
    val show_creator_studio_button: Boolean
)
