/*
 * Each load call starts a new thread, measures the app's folders and the data volume, and packs
 * the results into one StorageInfo. Sizes come from sizeOf, which walks folders recursively. Any
 * exception on the way goes to onError instead of onSuccess, so exactly one callback method runs
 * per load.
 */
package unnamed

import android.content.Context
import android.os.Environment
import android.os.StatFs
import noice.app.modules.profile.model.StorageInfo
import java.io.File

/**
 * Measures storage on releases without StorageStatsManager: the app's own directories, its
 * caches and the internal volume, on a background thread; the callback runs on that thread.
 */
class StorageInfoLoader(private val context: Context, private val callback: Callback) {

    interface Callback {
        fun onSuccess(storageInfo: StorageInfo)
        fun onError(e: Exception)
    }

    fun load() {
        Thread {
            try {
                // Reads the totals of the volume that holds the data directory; totalBytes and
                // availableBytes below come from it.
                val stat = StatFs(Environment.getDataDirectory().path)
                val dataDir = File(context.applicationInfo.dataDir)
                val cache = sizeOf(context.cacheDir)
                val externalCache = sizeOf(context.externalCacheDir)
                val info = StorageInfo(
                    appSize = sizeOf(dataDir) - cache + sizeOf(File(context.applicationInfo.sourceDir)),
                    cacheSize = cache,
                    appCacheSize = externalCache,
                    downloadSize = sizeOf(File(context.getExternalFilesDir(null) ?: context.filesDir, "downloads")),
                    contentSize = sizeOf(File(context.getExternalFilesDir(null) ?: context.filesDir, "content")),
                    totalSpace = stat.totalBytes,
                    freeSpace = stat.availableBytes,
                )
                callback.onSuccess(info)
            } catch (e: Exception) {
                callback.onError(e)
            }
        }.start()
    }

    /**
     * A missing path counts as 0, a file counts its length, and a folder counts the sum of its
     * entries. A folder holding files of 3 and 5 bytes plus an empty subfolder gives 8. A folder
     * whose listing fails also counts as 0.
     */
    private fun sizeOf(file: File?): Long {
        if (file == null || !file.exists()) return 0L
        if (file.isFile) return file.length()
        return file.listFiles()?.sumOf { sizeOf(it) } ?: 0L
    }
}
