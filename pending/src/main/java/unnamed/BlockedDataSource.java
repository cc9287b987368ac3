/*
 * Passes payload bytes through from an upstream source, but after every blockSize payload bytes it
 * takes out a block of side data that is interleaved in the stream. Each block is one length byte
 * followed by 16 times that many bytes; trailing zeros are cut off and any non-empty rest goes to
 * the listener as a ByteBlock. The caller sees only the payload, and every other call is forwarded
 * to upstream.
 */
package unnamed;

import android.net.Uri;

import com.google.android.gms.internal.ads.zzep;
import com.google.android.gms.internal.ads.zzet;
import com.google.android.gms.internal.ads.zzfm;
import com.google.android.gms.internal.ads.zzfq;
import com.google.android.gms.internal.ads.zzfw;
import com.google.android.gms.internal.ads.zzga;

import java.util.Map;
import java.util.Objects;

public final class BlockedDataSource implements DataSourceBase {
    public final byte[] singleByte;
    public final BlockListener listener;
    public final DataSourceBase upstream;
    public final int blockSize;
    /**
     * Payload bytes left before the next length byte; it starts at blockSize, so the stream opens
     * with payload, not with a block.
     */
    public int remaining;

    public BlockedDataSource(DataSourceBase upstream, int blockSize, BlockListener listener) {
        Conditions.checkArgument(blockSize > 0);
        this.upstream = upstream;
        this.blockSize = blockSize;
        this.listener = listener;
        this.singleByte = new byte[1];
        this.remaining = blockSize;
    }

    @Override
    public final void addTransferListener(TransferListener transferListener) { Objects.requireNonNull(transferListener);
    this.upstream.addTransferListener(transferListener); }
    @Override
    public final long open(DataSpec dataSpec) { throw new UnsupportedOperationException();
    }
    @Override
    public final void close() {
        throw new UnsupportedOperationException();
    }
    @Override
    public final int read(byte[] buffer, int offset, int length) throws zzep, zzet, zzfm, zzfq, zzfw, zzga {
        int remaining = this.remaining;
        if (remaining == 0) {
            // End of stream where a length byte is expected ends the read with -1.
            if (this.upstream.read(this.singleByte, 0, 1) == -1) {
                return -1;
            }
            // The length byte gives the size of the following block in units of 16 bytes
            int blockLength = (this.singleByte[0] & 255) << 4;
            // The mask reads the byte as unsigned, so 0x03 gives 48 bytes and 0xFF gives 4080. A
            // zero byte means no block follows.
            if (blockLength != 0) {
                byte[] block = new byte[blockLength];
                int position = 0;
                int count;
                // Upstream may return fewer bytes than asked, so this loops until the whole block
                // is in; end of stream part way through returns -1.
                for (int toRead = blockLength; toRead > 0; toRead -= count) {
                    count = this.upstream.read(block, position, toRead);
                    if (count == -1) {
                        return -1;
                    }
                    position += count;
                }
                // Drop trailing zero padding
                while (blockLength > 0 && block[blockLength - 1] == 0) {
                    blockLength--;
                }
                // A block made only of zeros is not reported.
                if (blockLength > 0) {
                    this.listener.onBlock(new ByteBlock(block, blockLength));
                }
            }
            // The count resets whether or not a block was present, so the next length byte comes
            // after another blockSize payload bytes.
            remaining = this.blockSize;
            this.remaining = remaining;
        }
        // Capping at remaining keeps a payload read from running into the next length byte. With
        // remaining 100 and length 4096, only 100 bytes are requested.
        int read = this.upstream.read(buffer, offset, Math.min(remaining, length));
        if (read != -1) {
            this.remaining -= read;
        }
        return read;
    }

    @Override
    public final Map getResponseHeaders() {
        return this.upstream.getResponseHeaders();
    }

    @Override
    public final Uri getUri() {
        return this.upstream.getUri();
    }
}
