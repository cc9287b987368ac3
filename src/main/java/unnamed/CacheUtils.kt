/*
 * Keeps app-wide caching in one place: a disk cache for media content, a database of cached API
 * responses keyed by strings, and a flag that allows new cache writes. Database work runs through
 * AppUtils.launchOnMain or a fresh IO coroutine, with results reported to BooleanCallback2
 * listeners. Playback progress is copied into the player queue, the cached content and channel
 * responses, and the downloads table, so pages read from cache show the current position. A memory
 * listener turns writes on or off from free-memory reports, and deleteAllCaches wipes every store
 * and then emits true.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.lang.reflect.Type
import java.util.ConcurrentModificationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import noice.app.BaseApplication
import noice.app.model.ExoNotificationData
import noice.app.modules.podcast.model.Channel
import noice.app.modules.podcast.model.Content
import noice.app.room.AppDatabase
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

object CacheUtils {

    /**
     * Read by putDataToCache when its coroutine runs, so turning this off drops later writes but
     * keeps existing entries; MemoryLimitCallback sets it from free memory.
     */
    @get:JvmName("cachingEnabledValue") @set:JvmName("cachingEnabledValue")
    var cachingEnabled: Boolean = false

    @get:JvmName("exoCacheValue")
    val exoCache by lazy {
        val cacheDir = File(DownloadUtils.getDownloadDirectory(), "content")
        val caching_config = PrefUtils.getAppConfig()?.caching_config
        // Config megabytes become bytes: 200 gives 200 × 1,048,576 = 209,715,200; with no config
        // the size is 500 MB, 524,288,000 bytes. Because the value is lazy, this is read once on
        // first use and later config changes do not apply.
        val contentCachingSize = caching_config?.total_content_caching_mb?.times(1024L * 1024L) ?: 500 * 1024L * 1024L
        val loadControl = LeastRecentlyUsedCacheEvictor(contentCachingSize)
        // ExoPlayer's SimpleCache locks its folder, so only one instance may use it; the lazy
        // object property provides that single instance.
        SimpleCache(cacheDir, loadControl, DownloadUtils.getDatabaseProvider())
    }

    /**
     * The DAO's delete count is turned into a boolean: 1 or more rows gives true, and a null
     * result counts as 0, giving false.
     */
    fun deleteCachedDBData(cachingConstant: String, listener: BooleanCallback2<Boolean>? = null) {
        AppUtils.launchOnMain(
            function = {
                getDatabase().localCacheDao()
                    .deleteByKey(cachingConstant)
            },
            respond = {
                val annotation = it?.data ?: 0
                listener?.onResult(annotation > 0)
            })
    }

    fun deleteCachedDBData(cachingConstants: List<String>, commonListener: BooleanCallback2<Boolean>) {
        AppUtils.launchOnMain(function = {
            getDatabase().localCacheDao()
                .deleteByIds(cachingConstants)
        }, respond = {
            val annotation = it?.data ?: 0
            commonListener.onResult(annotation > 0)
        })
    }

    private fun deleteContentCache(): Job {
        return CoroutineScope(Dispatchers.IO).launch {
            val contentCacheDir = File(DownloadUtils.getDownloadDirectory(), "content")
            contentCacheDir.deleteRecursively()
        }
    }

    fun deleteWholeApiCache(): Job {
        return CoroutineScope(Dispatchers.IO).launch {
            getDatabase().localCacheDao()
                .clear()
        }
    }

    /**
     * Each key maps to the DAO's exists value in input order; a repeated key keeps one entry, and
     * a null result reaches the listener as an empty map.
     */
    fun exists(cachingConstants: List<String>, listener: BooleanCallback2<LinkedHashMap<String, Int>>) {
        AppUtils.launchOnMain(function = {
            val checkData = LinkedHashMap<String, Int>()
            cachingConstants.forEach {
                checkData[it] = (getDatabase().localCacheDao().exists(it))
            }
            checkData
        }, respond = {
            listener.onResult(it?.data ?: LinkedHashMap())
        })
    }

    fun getDatabase(): AppDatabase {
        return BaseApplication.getInstance().getAppDatabase()
    }

    // The forms callers use to reach this object and its database.
    @get:JvmName("instanceValue")
    val instance: CacheUtils get() = this

    fun getInstance(): CacheUtils = this

    @get:JvmName("databaseValue")
    val database: AppDatabase get() = getDatabase()

    fun getExoCache() = exoCache

    /**
     * Once registered, each free-memory report from MemoryMonitor sets cachingEnabled again.
     */
    fun applyMemoryLimit() {
        MemoryMonitor.addListener(MemoryLimitCallback)
    }

    fun getCachingEnabled(): Boolean {
        return cachingEnabled
    }

    /**
     * The flag is checked inside the IO coroutine, not at call time, so a change made before the
     * coroutine runs still applies.
     */
    fun putDataToCache(localCacheData: LocalCacheData) {
        CoroutineScope(Dispatchers.IO).launch {
            if (CacheUtils.getCachingEnabled()) {
                getDatabase().localCacheDao()
                    .insertCacheData(localCacheData)
            }
        }
    }

    fun putInCache(localCacheData: LocalCacheData) = putDataToCache(localCacheData)

    /** The channel page cached under [channelId] (the catalog screens show it before the network answer), or null. */
    suspend fun getCachedChannel(channelId: String): ApiResponse<Channel>? {
        // A missing row and empty text both give null before Gson runs.
        val data = getDatabase().localCacheDao().getCacheData(channelId)?.data
        if (data.isNullOrEmpty()) return null
        return try {
            Gson().fromJson<ApiResponse<Channel>>(data, ChannelResponseType().type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun deleteCachedDBDataList(cachingConstants: List<String>, commonListener: BooleanCallback2<Boolean>) =
        deleteCachedDBData(cachingConstants, commonListener)

    fun setCachingEnabled(enabled: Boolean) {
        cachingEnabled = enabled
    }

    /**
     * The lock covers only the call's synchronous part; the launched coroutine runs after the lock
     * is released.
     */
    @Synchronized
    fun updateTimeElapsed(data: ExoNotificationData?, millis: Long) {
        // Null data or an empty id does nothing at all, not even the queue update.
        if (data?.id.isNullOrEmpty()) {
            return
        }
        val timeElapsed = AppUtils.millisToSeconds(millis).toLong()
        // The queue can change on another thread while it is searched; that exception is printed
        // and the database updates below still run.
        try {
            PlayerQueue.getQueue()
                .firstOrNull { it?.id == data?.id }
                ?.timeElapsed = timeElapsed
        } catch (e: ConcurrentModificationException) {
            e.printStackTrace()
        }

        CoroutineScope(Dispatchers.IO).launch {
            val contentId = data?.id.toString()
            val contentResCache = getDatabase().localCacheDao().getCacheData(contentId)
            // A missing row turns into the text "null", which passes the empty check; Gson reads
            // it as null, so contentRes stays null and nothing is written.
            val contentJson = contentResCache?.data.toString()
            val typeToken: Type = object : TypeToken<ApiResponse<Content>>() {}.type
            var apiResponse: ApiResponse<Content>? = null
            if(contentJson.isNotEmpty()){
                try {
                    apiResponse = Gson().fromJson(contentJson, typeToken)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val contentRes = apiResponse?.data
            if (contentRes != null) {
                // Writes only when the stored seconds differ, so repeated reports of the same
                // position cause no insert.
                if (contentRes.meta?.timeElapsed != timeElapsed) {
                    contentRes.meta?.timeElapsed = timeElapsed
                    val data = ApiResponse<Content>(contentRes)
                    val updatedContentJson = Gson().toJson(data)
                    getDatabase().localCacheDao().insertCacheData(LocalCacheData(contentId, updatedContentJson))
                }
            }

            // The channel page holds its own copy of each content item, so the position is also
            // written there for channel screens.
            val channelId = data?.catalogId
            if (!channelId.isNullOrEmpty()) {
                val channelResCache = getDatabase().localCacheDao().getCacheData(channelId)
                val channelJson = channelResCache?.data.toString()
                val channelTypeToken: Type = object : TypeToken<ApiResponse<Channel>>() {}.type
                var channelResponse: ApiResponse<Channel>? = null
                if(channelJson.isNotEmpty()){
                    try {
                        channelResponse = Gson().fromJson(channelJson, channelTypeToken)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                val channel = channelResponse?.data
                if (channel != null) {
                    // If no item matches contentId, the channel JSON is still written back with no
                    // change.
                    channel.contents?.firstOrNull { it.id == contentId }?.meta?.timeElapsed =
                        timeElapsed
                    val updatedChannelJson = Gson().toJson(ApiResponse<Channel>(channel))
                    getDatabase().localCacheDao().insertCacheData(LocalCacheData(channelId, updatedChannelJson))
                }
            }

            // Downloaded items keep their own content copy, updated like the cached response, only
            // when the value changed.
            val dbQuery = getDatabase().downloadsDao()
            val downloadedContent = dbQuery.isDownloaded(contentId)
            val downloadObj = downloadedContent?.content
            if (downloadObj != null) {
                if (downloadObj.meta?.timeElapsed != timeElapsed) {
                    downloadObj.meta?.timeElapsed = timeElapsed
                    getDatabase().downloadsDao()
                        .insertDownload(downloadedContent)
                }
            }
        }
    }

    /**
     * The content folder and API table are deleted first, and joinAll waits for both before the
     * app cache folders are cleared; observers get a single true when everything has been deleted.
     */
    fun deleteAllCaches(): LiveData<Boolean> {
        return liveData(Dispatchers.IO) {
            joinAll(
                deleteContentCache(),
                deleteWholeApiCache()
            )
            CacheStorage.getInstance(BaseApplication.getAppContext()).clear()
            val context = BaseApplication.getAppContext()
            context.cacheDir?.run {
                deleteRecursively()
            }
            context.externalCacheDir?.run {
                deleteRecursively()
            }
            context.codeCacheDir?.run {
                deleteRecursively()
            }
            emit(true)
        }
    }

    private object MemoryLimitCallback : BooleanCallback2<Number> {
        // Caching stays enabled only while free memory is above the configured minimum
        private fun checkFreeMemory(freeMemory: Long) {
            // Integer division rounds down: 2,147,483,648 bytes gives 2048 MB, which is above the
            // default 1024, so caching is on; 1,073,741,824 bytes gives exactly 1024 and turns it
            // off.
            val freeMemoryMB = freeMemory / 1024 / 1024
            val minFreeMemMB = PrefUtils.getAppConfig()?.caching_config
                ?.min_free_memory_mb?.toLong() ?: 1024
            setCachingEnabled(freeMemoryMB > minFreeMemMB)
            // Runs after every check, whether caching was turned on or off.
            PlayerQueue.restoreQueueDefault()
        }

        /**
         * The reported Number becomes a Long, dropping any fraction before the megabyte
         * conversion.
         */
        override fun onResult(it: Number) {
            checkFreeMemory(it.toLong())
        }
    }
}
