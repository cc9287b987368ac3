/*
 * Declares an image loader that either queues a request and returns a handle or runs it as a
 * suspending call. Its Builder collects optional settings and turns them into a RealImageLoader.
 */
package unnamed

import android.content.Context

interface ImageLoaderApi {

    val defaults: RequestOptions

    fun enqueue(request: ImageRequest): RequestHandle
    suspend fun execute(request: ImageRequest): ImageResult

    val memoryCache: MemoryCache?
    val components: ComponentRegistry


    class Builder(context: Context) {
        private val appContext: Context = context.applicationContext
        var defaults: RequestOptions=ImageLoaderDefaults.defaultRequestOptions()
        var memoryCacheLazy: Lazy<MemoryCache>?=null
        var diskCacheLazy: Lazy<DiskCache>?=null
        var callFactoryLazy: Lazy<Call.Factory>?=null
        var eventListenerFactory: EventListener.Factory?=null
        var componentRegistry: ComponentRegistry?=null
        private var bitmapFactoryOptions = BitmapDecodeOptions()
        private var logger: ImageLoaderLogger? = null

        /**
         * Any unset cache, call factory, listener factory or registry gets a default. The caches
         * and the call factory are wrapped in lazy, so they are created on first use rather than
         * when build() runs. The logger stays null unless set.
         */
        fun build(): ImageLoaderApi {
            return RealImageLoader(
                appContext = appContext,
                defaults = defaults,
                memoryCacheLazy = memoryCacheLazy ?: lazy { MemoryCache.Builder(appContext).build() },
                diskCacheLazy = diskCacheLazy ?: lazy { ImageCacheProvider.getImageCache(appContext) },
                callFactoryLazy = callFactoryLazy ?: lazy { OkHttpClient() },
                eventListenerFactory = eventListenerFactory ?: EventListener.Factory.NONE,
                componentRegistry = componentRegistry ?: ComponentRegistry(),
                bitmapFactoryOptions = bitmapFactoryOptions,
                logger = logger
            )
        }
    }
}
