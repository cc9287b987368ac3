package unnamed

import android.content.Context

/**
 * Image disk cache shared by the whole app, created on first use.
 */
object ImageCacheProvider {

    private var imageCache: ImageDiskCache? = null

    /**
     * Synchronized so concurrent first calls build only one cache; later calls ignore the context
     * passed.
     */
    @Synchronized fun getImageCache(context: Context): ImageDiskCache {
        imageCache?.let { return it }
        val cacheDir = ContextUtils.cacheDirectory(context).resolve("image_cache")
        return ImageDiskCache.Builder()
            .directory(cacheDir)
            .build()
            .also { imageCache = it }
    }
}
