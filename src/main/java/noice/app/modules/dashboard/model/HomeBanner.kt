/*
 * Holds a home-screen banner whose fields are all optional.
 */
package noice.app.modules.dashboard.model

import unnamed.ImageUtils

data class HomeBanner(
    private val description: String? = null,
    val entityType: String? = null,
    val entitySubType: String? = null,
    val entityValue: String? = null,
    val id: String? = null,
    val image: String? = null,
    private val page: String? = null,
    val title: String? = null,
    val type: String? = null,
    private val isPremium: Boolean? = null
) {

    /**
     * A null image is sent as an empty string, and the URL is recomputed on every read rather than
     * stored.
     */
    val compressedImage get() = ImageUtils.getResizedImageUrl(image ?: "", "compressed")
}
