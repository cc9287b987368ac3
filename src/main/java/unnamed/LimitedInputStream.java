/*
 * Wraps a stream so that at most limit bytes can be read; once bytesRemaining reaches zero, both
 * read methods return -1 without touching the wrapped stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends InputStream {
    public final InputStream inputStream;
    public long bytesRemaining;

    public LimitedInputStream(InputStream inputStream, long limit) {
        this.inputStream = inputStream;
        this.bytesRemaining = limit;
    }

    @Override
    public final void close() throws IOException {
        super.close();
        this.inputStream.close();
        // Zeroing the budget makes later reads return -1 instead of reading the closed stream.
        this.bytesRemaining = 0;
    }

    @Override
    public final int read() throws IOException {
        if (this.bytesRemaining <= 0) {
            return -1;
        }
        this.bytesRemaining--;
        return this.inputStream.read();
    }

    @Override
    public final int read(byte[] buffer, int offset, int count) throws IOException {
        if (this.bytesRemaining <= 0) {
            return -1;
        }
        // Clips the request to the remaining budget. The result fits in an int because count is an
        // int.
        int length = (int) Math.min(count, this.bytesRemaining);
        length = this.inputStream.read(buffer, offset, length);
        // Only bytes actually read are charged; e.g. with 10 remaining, a count of 64 asks for 10,
        // and a read of 4 leaves 6.
        if (length != -1) {
            this.bytesRemaining -= length;
        }
        return length;
    }
}
