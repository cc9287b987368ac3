/*
 * Holds splash media URLs and an animated flag; every field defaults to null.
 */
package noice.app.model.appconfig

data class SplashConfig(
    val animationUrl: String? = null,
    val imageUrl: String? = null,
    val isAnimated: Boolean? = null
)
