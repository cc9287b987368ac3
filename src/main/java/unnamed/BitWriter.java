package unnamed;

/**
 * Stores one bit per byte, as 0 or 1.
 */
public final class BitWriter {
	
	public int position;
	
	public final byte[] buffer;
	
	public BitWriter(int bufferSize) {
		buffer = new byte[bufferSize];
		position = 0;
	}
	
	public final void setBit(int position, boolean bit) {
		buffer[position] = (byte)(bit?1:0);
	}
	
	/**
	 * Writing past the end of the buffer throws ArrayIndexOutOfBoundsException.
	 */
	public void write(boolean bit, int count) {
		for (int i = 0; i < count; i++) {
			setBit(position++, bit);
		}
	}
	
	/**
	 * Returns a copy of the buffer in which every element is repeated {@code times} times.
	 */
	public byte[] stretch(int times) {
		// For example, a 3-byte buffer stretched 2 times gives 6 bytes. A times value of 0 gives
		// an empty array.
		int length = buffer.length*times;
		byte[] out = new byte[length];
		for (int i = 0; i < length; i++) {
			out[i] = buffer[i/times];
		}
		return out;
	}
}
