package unnamed

import android.os.StatFs
import noice.app.BaseApplication

/**
 * Free and total space of the app's storage, where downloads and the media cache live: reported
 * to the download tracker when storage runs low, and to the cache, which stays on only while enough
 * space is free.
 */
object MemoryMonitor {

    private fun stats(): StatFs = StatFs(BaseApplication.application.filesDir.path)

    /** Hands [callback] the free and total bytes. */
    fun fetchStorageStats(callback: BooleanCallback2<Pair<Long, Long>?>) {
        val stat = stats()
        callback.onResult(Pair(stat.availableBytes, stat.totalBytes))
    }

    /** Hands [listener] the free bytes now. */
    fun addListener(listener: BooleanCallback2<Number>) {
        listener.onResult(stats().availableBytes)
    }
}
