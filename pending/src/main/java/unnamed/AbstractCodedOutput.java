/*
 * Encodes integers into a byte array that is allocated once, at construction. It writes single
 * bytes, little-endian fixed 32- and 64-bit values, and base-128 varints. Every write advances
 * position and adds the same number of bytes to totalBytesWritten, so the two counters move
 * together. On each call the varint methods choose between an UnsafeAccess path and a plain array
 * path, based on OutputEncoder.supportsUnsafeArrays(). Callers must make sure the value fits in
 * the bytes left: on the plain array path, a write past the end throws
 * ArrayIndexOutOfBoundsException.
 */
package unnamed;

/**
 * Base implementation for encoders that write into a fixed byte array.
 */
public abstract class AbstractCodedOutput extends OutputEncoder {
    // Must be >= 20.
    private static final int MIN_BUFFER_SIZE = 20;

    /**
     * Backing array, never shorter than MIN_BUFFER_SIZE; limit records its length.
     */
    public final byte[] buffer;
    public final int limit;
    /**
     * Index of the next byte to write; starts at 0.
     */
    public int position;
    /**
     * Number of bytes written so far through these methods.
     */
    public int totalBytesWritten;

    /**
     * @param bufferSize the initial buffer size in bytes
     */
    public AbstractCodedOutput(int bufferSize) {
        super(null);
        if (bufferSize < 0) {
            throw new IllegalArgumentException("bufferSize must be >= 0");
        }
        // Sizes below the minimum are raised to it: a request of 0 gives a 20-byte array, and 100
        // gives 100 bytes. Negative sizes are rejected just above.
        this.buffer = new byte[Math.max(bufferSize, MIN_BUFFER_SIZE)];
        this.limit = buffer.length;
    }

    public final void writeByte(byte value) {
        buffer[position++] = value;
        totalBytesWritten++;
    }

    /**
     * Writes the lowest byte first: 0x12345678 is stored as 78 56 34 12.
     */
    public final void writeFixed32(int value) {
        buffer[position++] = (byte) (value & 0xFF);
        buffer[position++] = (byte) ((value >> 8) & 0xFF);
        buffer[position++] = (byte) ((value >> 16) & 0xFF);
        buffer[position++] = (byte) ((value >> 24) & 0xFF);
        totalBytesWritten += 4;
    }

    public final void writeFixed64(long value) {
        // Same little-endian order over eight bytes; each shifted value is narrowed to int before
        // masking, which keeps only the wanted low byte.
        buffer[position++] = (byte) ((int) (value) & 0xFF);
        buffer[position++] = (byte) ((int) (value >> 8) & 0xFF);
        buffer[position++] = (byte) ((int) (value >> 16) & 0xFF);
        buffer[position++] = (byte) ((int) (value >> 24) & 0xFF);
        buffer[position++] = (byte) ((int) (value >> 32) & 0xFF);
        buffer[position++] = (byte) ((int) (value >> 40) & 0xFF);
        buffer[position++] = (byte) ((int) (value >> 48) & 0xFF);
        buffer[position++] = (byte) ((int) (value >> 56) & 0xFF);
        totalBytesWritten += 8;
    }

    /**
     * Emits seven bits per byte, lowest group first, and sets the high bit on every byte except
     * the last. Example: 300 is written as 0xAC then 0x02. Because the shift is unsigned, a
     * negative value always takes the full five bytes.
     */
    public final void writeVarint32(int value) {
        if (OutputEncoder.supportsUnsafeArrays()) {
            // The written byte count is added once after the loop.
            long originalPos = position;
            while ((value & ~0x7F) != 0) {
                UnsafeAccess.putByte(buffer, position++, ((byte) ((value & 0x7F) | 0x80)));
                value >>>= 7;
            }
            UnsafeAccess.putByte(buffer, position++, ((byte) value));
            totalBytesWritten += (int) (position - originalPos);
            return;
        }
        while (true) {
            if ((value & ~0x7F) == 0) {
                buffer[position++] = (byte) value;
                totalBytesWritten++;
                return;
            } else {
                buffer[position++] = (byte) ((value & 0x7F) | 0x80);
                totalBytesWritten++;
                value >>>= 7;
            }
        }
    }

    /**
     * Same encoding for longs; a negative value such as -1 needs ten bytes, because the unsigned
     * shift ends the loop only once all upper bits are cleared.
     */
    public final void writeVarint64(long value) {
        if (OutputEncoder.supportsUnsafeArrays()) {
            // The written byte count is added once after the loop.
            long originalPos = position;
            while (true) {
                if ((value & ~0x7FL) == 0) {
                    UnsafeAccess.putByte(buffer, position++, ((byte) value));
                    break;
                } else {
                    UnsafeAccess.putByte(buffer, position++, ((byte) (((int) value & 0x7F) | 0x80)));
                    value >>>= 7;
                }
            }
            totalBytesWritten += (int) (position - originalPos);
            return;
        }
        while (true) {
            if ((value & ~0x7FL) == 0) {
                buffer[position++] = (byte) value;
                totalBytesWritten++;
                return;
            } else {
                buffer[position++] = (byte) (((int) value & 0x7F) | 0x80);
                totalBytesWritten++;
                value >>>= 7;
            }
        }
    }

    /**
     * Always throws UnsupportedOperationException for this kind of encoder, whatever the buffer
     * state.
     */
    @Override
    public final int spaceLeft() {
        throw new UnsupportedOperationException(
                "spaceLeft() can only be called on CodedOutputStreams that are "
                        + "writing to a flat array or ByteBuffer.");
    }
}
