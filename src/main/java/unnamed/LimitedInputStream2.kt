/*
 * Wraps another stream and forwards reads, skips and close to it unchanged. available reports a
 * counter that starts at 1024 * 1024 * 1024 and is set to 0 once any read returns -1; reads and
 * skips that return data leave the counter unchanged.
 */
package unnamed

import java.io.InputStream

class LimitedInputStream2(val delegate: InputStream) : InputStream() {

    private var remaining: Int = 1024 * 1024 * 1024

    override fun available(): Int = this.remaining

    override fun close() {
        this.delegate.close()
    }

    private fun onRead(result: Int): Int {
        // Each InputStream read returns -1 at end of stream, so from then on available reports 0.
        if (result == -1) {
            this.remaining = 0
        }
        return result
    }

    override fun read(): Int = this.onRead(this.delegate.read())

    override fun read(b: ByteArray): Int = this.onRead(this.delegate.read(b))

    override fun read(b: ByteArray, off: Int, len: Int): Int =
        this.onRead(this.delegate.read(b, off, len))

    override fun skip(count: Long): Long = this.delegate.skip(count)
}
