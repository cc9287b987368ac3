package unnamed;

public final class LiteralByteString extends ArrayBackedByteString {
    public final int length;

    /**
     * The offset is ignored: the range check and the backing offset both start at 0.
     */
    public LiteralByteString(byte[] bytes, int offset, int length) {
        super(bytes);
        ByteStringBase.checkRange(0, length, bytes.length);
        this.length = length;
    }

    @Override
    public byte byteAt(int index) {
        // For example, with length 4 and index 4, 4-5 = -1 is negative, so the index is rejected.
        int length = size();
        // negative when index < 0 or index >= length
        if (((length - (index + 1)) | index) >= 0) {
            return this.bytes[index];
        }
        if (index < 0) {
            throw new ArrayIndexOutOfBoundsException("Index < 0: " + index);
        }
        throw new ArrayIndexOutOfBoundsException("Index > length: " + index + ", " + length);
    }

    @Override
    public byte internalByteAt(int index) {
        return this.bytes[index];
    }

    @Override
    public int getBackingOffset() {
        return 0;
    }

    @Override
    public int size() {
        return this.length;
    }
}
