/*
 * Exposes storage figures and a downloads reset to the UI as LiveData, each computed in a
 * coroutine that starts once the LiveData is observed. All paths sit under
 * DownloadChecker.downloadDirectory, split into a downloads folder and a content folder, and
 * folder sizes come from the shared recursive computeSize. getDiskInfo fills a caller-supplied
 * StorageInfo, while getStorageInfoOreo builds a fresh one from StorageStatsManager on API 26 and
 * up.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.os.storage.StorageManager
import android.app.usage.StorageStatsManager
import androidx.annotation.RequiresApi
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import java.io.File
import kotlinx.coroutines.Dispatchers
import noice.app.modules.profile.model.StorageInfo

class UserSettingsViewModel : ViewModel() {
    fun clearDownload(ctx: Context): LiveData<Boolean> {

        // Uses the builder's default dispatcher, unlike the IO-bound getters below.
        return liveData {
            val isCleared = File(
                DownloadChecker.downloadDirectory,
                "downloads"
            ).deleteRecursively()
            // The download service is restarted only when deletion succeeded; the result is
            // emitted either way.
            if (isCleared) DownloadChecker.startDownloadService(ctx)
            emit(isCleared)
        }
    }

    fun getDiskInfo(storageInfo: StorageInfo): LiveData<StorageInfo> {
        return liveData(Dispatchers.IO) {
            try {
                storageInfo.totalSpace = DiskUtils.getTotalInternalDiskSize()
                storageInfo.freeSpace = DiskUtils.freeInternalDiskSize
                val downloadsDirectory = File(
                    DownloadChecker.downloadDirectory,
                    "downloads"
                )
                val contentDirectory = File(
                    DownloadChecker.downloadDirectory,
                    "content"
                )
                storageInfo.downloadSize = computeSize(downloadsDirectory)
                storageInfo.contentSize = computeSize(contentDirectory)
                emit(storageInfo)
            } catch (e: Exception) {
                e.printStackTrace()
                emit(storageInfo)
            }
        }
    }


    private fun computeSize(file: File): Long {
        var size: Long = 0
        // On API 26 and up the walk counts every path, directories included; a missing or
        // unreadable tree throws and leaves the size at 0.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val path = file.toPath()
            try {
                size = java.nio.file.Files.walk(path).mapToLong() { p ->
                    p.toFile().length()
                }.sum()
            } catch (e: Exception) {
                // size stays 0 when the tree can't be walked
            }
        } else {
            // listFiles gives null for a missing path or a non-directory, which yields 0.
            // Subdirectories recurse: for example, files of 10 and 20 bytes plus a subfolder
            // holding 5 bytes give 35.
            val files = file.listFiles()
            if (files != null) {
                for (f in files) {
                    size +=
                        if (f.isFile) f.length()
                        else computeSize(f)
                }
            }
        }

        return size
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun getStorageInfoOreo(ctx: Context): LiveData<StorageInfo> {
        return liveData(context = Dispatchers.IO) {
            val storageStatsManager =
                ctx.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager
            val ai =
                ctx.packageManager.getApplicationInfo(
                    ctx.packageName,
                    0
                )
            // Cache and app bytes come from this app's uid on its own storage volume, while total
            // and free space are read for the default volume.
            val appStorageStats = storageStatsManager.queryStatsForUid(
                ai.storageUuid,
                ai.uid
            )
            val downloadsDirectory = File(
                DownloadChecker.downloadDirectory,
                "downloads"
            )
            val contentDirectory = File(
                DownloadChecker.downloadDirectory,
                "content"
            )
            val storageInfo: StorageInfo = StorageInfo(
                cacheSize = appStorageStats.cacheBytes,
                appSize = appStorageStats.appBytes,
                totalSpace = storageStatsManager.getTotalBytes(StorageManager.UUID_DEFAULT),
                freeSpace = storageStatsManager.getFreeBytes(StorageManager.UUID_DEFAULT),
                downloadSize = computeSize(downloadsDirectory),
                contentSize = computeSize(contentDirectory)
            )
            emit(storageInfo)
        }
    }
}
