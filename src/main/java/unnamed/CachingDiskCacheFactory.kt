package unnamed

/** Glide's disk cache in the app's internal cache folder, of a given size in bytes. */
typealias CachingDiskCacheFactory = com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
