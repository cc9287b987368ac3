/*
 * Holds three nullable integer values whose names end in _mb, none defaulted.
 */
package noice.app.model.appconfig

data class CachingConfig(
    val min_free_memory_mb: Int?,
    val total_content_caching_mb: Int?,
    val total_image_caching_mb: Int?
)
