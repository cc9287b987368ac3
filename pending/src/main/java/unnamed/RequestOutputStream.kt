/*
 * Counts bytes instead of storing them: each write passes only a length to addBytes. addBytes
 * charges that length to the current request's ProgressTracker, creating the tracker on first use
 * and caching it in progressMap, and adds it to a running total. setCurrentRequest must be called
 * before writing, because with no current request every write is dropped.
 */
package unnamed

import android.os.Handler
import java.io.OutputStream

class RequestOutputStream(private val handler: Handler?) : OutputStream(), ProgressListener2 {

    private val progressMap = hashMapOf<RequestKey, ProgressTracker>()
    private var currentRequest: RequestKey? = null
    private var currentProgress: ProgressTracker? = null
    private var bytesWritten: Int = 0

    override fun setCurrentRequest(request: RequestKey?) {
        currentRequest = request
        // This only looks up an existing tracker; a missing one is created lazily by addBytes.
        currentProgress = request?.let {
            progressMap[it]
        }
    }

    fun addBytes(bytes: Long) {
        // Without a current request the bytes are neither tracked nor added to bytesWritten.
        val req = currentRequest ?: return
        if (currentProgress == null) {
            currentProgress = ProgressTracker(handler, req).also {
                progressMap[req] = it
            }
        }
        currentProgress?.addBytes(bytes)
        bytesWritten += bytes.toInt()
    }

    fun getBytesWritten(): Int {
        return bytesWritten
    }

    fun getProgressMap(): Map<RequestKey, ProgressTracker> {
        return progressMap
    }

    // OutputStream methods
    override fun write(buffer: ByteArray) = addBytes(buffer.size.toLong())

    override fun write(buffer: ByteArray, offset: Int, length: Int) = addBytes(length.toLong())

    override fun write(oneByte: Int) = addBytes(1)
}
