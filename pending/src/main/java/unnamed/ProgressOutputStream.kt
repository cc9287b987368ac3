/*
 * Wraps an output stream so that each write also counts its bytes, credits them to the current
 * request's tracker and reports batch progress. Each write goes to the wrapped stream first;
 * addBytes then updates the totals. A report goes to the batch's progress callbacks once the total
 * has grown by the threshold since the last report, or reaches maxProgress. setCurrentRequest
 * picks which tracker gets the bytes, and close makes every tracker report and sends a last batch
 * report.
 */
package unnamed

import java.io.FilterOutputStream
import java.io.IOException
import java.io.OutputStream

internal class ProgressOutputStream(
    out: OutputStream,
    private val requests: RequestBatch,
    private val progressMap: Map<Request, ProgressTracker>,
    val maxProgress: Long
) :
    FilterOutputStream(out), RequestOutputStream {
    var bytesWritten: Long = 0
        private set
    /**
     * Byte count at the last dispatch to the callbacks.
     */
    private var lastReportedProgress: Long = 0
    @JvmField
    val progressThreshold: Long = ProgressConfig.getProgressThreshold()
    private var currentRequestProgress: ProgressTracker? = null

    @Throws(IOException::class)
    override fun close() {
        super.close()
        progressMap.values.forEach { obj: ProgressTracker -> obj.reportProgress() }
        notifyListeners()
    }

    override fun setCurrentRequest(request: Request?) {
        // If the request is null or missing from progressMap, later bytes go to no tracker but
        // still count in bytesWritten.
        currentRequestProgress = if (request != null) progressMap[request] else null
    }

    fun addBytes(bytes: Long) {
        currentRequestProgress?.addProgress(bytes)
        bytesWritten += bytes
        // Example: with threshold 100 and the last report at 0, writes of 60 then 50 report at
        // 110; the next report comes at 210 or at maxProgress.
        if (bytesWritten >= lastReportedProgress + progressThreshold || bytesWritten >= maxProgress) {
            notifyListeners()
        }
    }

    private fun notifyListeners() {
        // Nothing is sent when no new bytes were written, so close right after a report sends no
        // repeat.
        if (bytesWritten > lastReportedProgress) {
            for (oneTimeCallback in requests.getCallbacks()) {
                if (oneTimeCallback is RequestBatch.OnProgressCallback) {
                    val handler = requests.getCallbackHandler()
                    // Without a handler the callback runs on the writing thread
                    if (handler == null) {
                        oneTimeCallback.onBatchProgress(requests, bytesWritten, maxProgress)
                    } else {
                        // The posted lambda reads bytesWritten when it runs, so it can report a
                        // later count than the one that triggered it.
                        handler.post { oneTimeCallback.onBatchProgress(requests, bytesWritten, maxProgress) }
                    }
                }
            }
            lastReportedProgress = bytesWritten
        }
    }

    @Throws(IOException::class)
    override fun write(buffer: ByteArray) {
        out.write(buffer)
        addBytes(buffer.size.toLong())
    }

    @Throws(IOException::class)
    override fun write(buffer: ByteArray, offset: Int, length: Int) {
        out.write(buffer, offset, length)
        addBytes(length.toLong())
    }

    @Throws(IOException::class)
    override fun write(oneByte: Int) {
        out.write(oneByte)
        addBytes(1)
    }
}
