package unnamed

import android.content.Context
import java.io.File

/**
 * The app's own small-file store under files/cache_storage, emptied with the other caches when the
 * user clears them (CacheUtils.deleteAllCaches).
 */
class CacheStorage private constructor(private val dir: File) {

    fun clear() {
        dir.deleteRecursively()
        dir.mkdirs()
    }

    companion object {
        @Volatile
        private var instance: CacheStorage? = null

        fun getInstance(context: Context): CacheStorage =
            instance ?: synchronized(this) {
                instance ?: CacheStorage(File(context.applicationContext.filesDir, "cache_storage")).also { instance = it }
            }
    }
}
