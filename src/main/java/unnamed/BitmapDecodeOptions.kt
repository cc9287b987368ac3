/*
 * Immutable settings for image loading and decoding, defaulting to four parallel bitmap decodes
 * and Coil's RESPECT_PERFORMANCE EXIF orientation policy.
 */
package unnamed

import coil.decode.ExifOrientationPolicy

class BitmapDecodeOptions(
    public val addLastModifiedToFileCacheKey: Boolean = true,
    public val networkObserverEnabled: Boolean = true,
    public val respectCacheHeaders: Boolean = true,
    public val bitmapFactoryMaxParallelism: Int = 4,
    public val bitmapFactoryExifOrientationPolicy: ExifOrientationPolicy =
        ExifOrientationPolicy.RESPECT_PERFORMANCE,
)
