/*
 * Views a window of a shared byte array as a byte string. The range is validated once, at
 * construction, and each read adds the stored offset to the index. byteAt bounds-checks the index
 * against size, while internalByteAt skips that check, so its index must already lie between 0 and
 * size minus one.
 */
package unnamed;

public final class LiteralByteString extends ArrayBackedByteString {
    public final int length;
    private final int offset;

    /**
     * The range check and the backing offset both start at the given offset.
     */
    public LiteralByteString(byte[] bytes, int offset, int length) {
        super(bytes);
        ByteStringBase.checkRange(offset, offset + length, bytes.length);
        this.offset = offset;
        this.length = length;
    }

    @Override
    public byte byteAt(int index) {
        // Example: with length 4, index 4 gives (4 - 5) | 4, which is negative, so the read is
        // skipped and the "Index > length" exception is thrown. Index 3 gives 0 | 3 = 3 and reads
        // bytes[offset + 3].
        int length = size();
        // negative when index < 0 or index >= length
        if (((length - (index + 1)) | index) >= 0) {
            return this.bytes[this.offset + index];
        }
        if (index < 0) {
            throw new ArrayIndexOutOfBoundsException("Index < 0: " + index);
        }
        throw new ArrayIndexOutOfBoundsException("Index > length: " + index + ", " + length);
    }

    @Override
    public byte internalByteAt(int index) {
        return this.bytes[this.offset + index];
    }

    @Override
    public int getBackingOffset() {
        return this.offset;
    }

    @Override
    public int size() {
        return this.length;
    }
}
