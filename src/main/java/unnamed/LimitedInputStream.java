package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Exposes at most bytesRemaining bytes of the wrapped stream, then reports end of stream.
 */
public final class LimitedInputStream extends InputStream {
    public final InputStream inputStream;
    public long bytesRemaining;

    public LimitedInputStream(InputStream inputStream, long j) {
        this.inputStream = inputStream;
        this.bytesRemaining = j;
    }

    @Override
    public final void close() throws IOException {
        super.close();
        this.inputStream.close();
        // After close, every read returns -1 without touching the wrapped stream.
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
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        long j = (long) i2;
        if (this.bytesRemaining <= 0) {
            return -1;
        }
        // Clips the request to the remaining budget. The result fits in an int because i2 is an
        // int.
        int length = (int) Math.min(j, this.bytesRemaining);
        length = this.inputStream.read(bArr, i, length);
        if (length != -1) {
            this.bytesRemaining -= (long) length;
        }
        return length;
    }
}
