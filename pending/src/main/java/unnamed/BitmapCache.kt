/*
 * Contract for a bitmap cache keyed by CacheKey, with level-based memory trimming.
 */
package unnamed

import android.graphics.Bitmap

interface BitmapCache {
  operator fun get(key: CacheKey): CacheValue?
  fun put(key: CacheKey, bitmap: Bitmap, extraInfo: Map<String, Any>, size: Int)
  fun trimMemory(level: Int)
}
