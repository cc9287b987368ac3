/*
 * Holds the outcome of an image load (the drawable, its request, the data source, optional memory
 * and disk cache keys, and two flags) and compares results by the values of all seven properties
 * rather than by identity.
 */
package unnamed

import android.graphics.drawable.Drawable

/** The result of loading an image for an [ImageRequest]. */
class DrawableResult(
    override val drawable: Drawable,
    override val request: ImageRequest,
    val dataSource: DataSource,
    val memoryCacheKey: MemoryCache.Key?,
    val diskCacheKey: String?,
    val isSampled: Boolean,
    val isPlaceholderCached: Boolean,
) : ActionSource() {
    override fun equals(other: Any?): Boolean {
        return this === other || other is DrawableResult &&
            drawable == other.drawable &&
            request == other.request &&
            dataSource == other.dataSource &&
            memoryCacheKey == other.memoryCacheKey &&
            diskCacheKey == other.diskCacheKey &&
            isSampled == other.isSampled &&
            isPlaceholderCached == other.isPlaceholderCached
    }

    /**
     * Folds each property in declaration order with multiplier 31, using 0 for a null cache key,
     * so two results that equals treats as equal also get the same hash.
     */
    override fun hashCode(): Int {
        var result = drawable.hashCode()
        result = 31 * result + request.hashCode()
        result = 31 * result + dataSource.hashCode()
        result = 31 * result + (memoryCacheKey?.hashCode() ?: 0)
        result = 31 * result + (diskCacheKey?.hashCode() ?: 0)
        result = 31 * result + isSampled.hashCode()
        result = 31 * result + isPlaceholderCached.hashCode()
        return result
    }
}
