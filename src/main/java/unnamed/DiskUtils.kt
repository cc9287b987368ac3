package unnamed

import android.os.Environment
import android.os.StatFs

/** Sizes of the internal storage (the data partition), in bytes. */
object DiskUtils {

    fun getTotalInternalDiskSize(): Long = StatFs(Environment.getDataDirectory().path).totalBytes

    val freeInternalDiskSize: Long get() = StatFs(Environment.getDataDirectory().path).availableBytes
}
