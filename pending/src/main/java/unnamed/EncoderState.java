/*
 * Immutable search state for a bit-level encoder. Each state carries a backward-linked chain of
 * EncodedToken nodes, the current mode, the length of an open byte run and the running bit cost.
 * The with methods return new states that append latch, match or distance tokens and add their
 * cost, and trimTo closes an open byte run into a binary-shift token. canTransitionTo compares the
 * costs of two states, and encode replays the chain into a BitBuffer.
 */
package unnamed;

import java.util.Deque;
import java.util.LinkedList;

public final class EncoderState {
    /**
     * Start state: empty token chain, mode 0, no open byte run and zero bits.
     */
    public static final EncoderState INITIAL = new EncoderState(EncodedToken.EMPTY, 0, 0, 0);

    public final EncodedToken node;
    public final int bytes;
    public final int mode;
    public final int bits;

    public EncoderState(EncodedToken token, int mode, int bytes, int bits) {
        this.node = token;
        this.mode = mode;
        this.bytes = bytes;
        this.bits = bits;
    }

    /**
     * Returns a new state when adding {@code b}.
     */
    public EncoderState withSymbol(int b) {
        EncodedToken n = node;
        int bytes = this.bytes;
        int mode = this.mode;
        int bits = this.bits;

        // Add B/S latch symbols as needed.
        if (mode == 4 || mode == 2) {
            // A LATCH_TABLE entry packs the code in its low 16 bits and its bit length in its high
            // 16 bits, so the token gets that length and the same length is added to bits.
            int latch = ModeTables.LATCH_TABLE[mode][0];
            n = n.add(latch & 0xffff, latch >> 16);
            bits += latch >> 16;
            mode = 0;
        }

        // Cost of one byte in the open run: at count 0 or 31 it costs 18 bits, at 62 it costs 9,
        // and otherwise 8. From INITIAL, one call gives bytes 1 and bits 18, and a second call
        // gives bytes 2 and bits 26.
        bits += bytes == 0 || bytes == 31 ? 18 : bytes == 62 ? 9 : 8;

        EncoderState t = new EncoderState(n, mode, bytes + 1, bits);

        // At the maximum binary shift length the shift is ended.
        return t.bytes == 2078 ? t.trimTo(b + 1) : t;
    }

    /**
     * Returns a copy of the node that's ended early by trimming bytes. If the
     * current state isn't a byte-state, does nothing.
     */
    public EncoderState trimTo(int size) {
        if (bytes == 0) {
            return this;
        }
        // The binary-shift token starts at size minus bytes and spans bytes entries. For example,
        // trimTo(10) with bytes 4 starts at 6 for 4 bytes. The run count resets to 0 and bits is
        // unchanged.
        return new EncoderState(node.addBinaryShift(size - bytes, bytes), mode, 0, bits);
    }

    public int getBytes() {
        return bytes;
    }

    public int getBits() {
        return bits;
    }

    public int getMode() {
        return mode;
    }

    public boolean canTransitionTo(EncoderState to) {
        // Finds this state's cost after latching into to's mode, and adds 10 more when to has an
        // open run that this state lacks or exceeds. For example, bits 20 plus a latch length of
        // 5, with to.bytes 3 and bytes 0, gives 35, which must be no more than to.bits.
        int bitWithLatches = bits + (ModeTables.LATCH_TABLE[mode][to.mode] >> 16);
        if (to.bytes > 0 && (bytes == 0 || bytes > to.bytes)) {
            bitWithLatches += 10;
        }
        return bitWithLatches <= to.bits;
    }

    public EncoderState withMatch(int offset, int length) {
        int bits = this.bits;
        EncodedToken n = node;
        int mode = this.mode;

        // Add latch symbols as needed to switch to the new mode.
        if (offset != mode) {
            // offset serves as the target mode, so a latch from the current mode to offset is
            // charged only when they differ.
            int latch = ModeTables.LATCH_TABLE[mode][offset];
            n = n.add(latch & 0xffff, latch >> 16);
            bits += latch >> 16;
        }

        // Mode 2 uses 4-bit codes and every other mode uses 5. The new state is in mode offset and
        // has no open byte run.
        int numBits = offset == 2 ? 4 : 5;
        EncodedToken t = n.add(length, numBits);
        return new EncoderState(t, offset, 0, bits + numBits);
    }

    public EncoderState withDistance(int distance, int extraBytes) {
        EncodedToken n = node;
        int numBits = mode == 2 ? 4 : 5;
        // The shift code comes from the current mode and distance, and a 5-bit extraBytes field
        // follows it. The mode stays the same and any open run count is cleared.
        n = n.add(ModeTables.SHIFT_TABLE[mode][distance], numBits);

        n = n.add(extraBytes, 5);

        return new EncoderState(n, mode, 0, bits + numBits + 5);
    }

    public BitBuffer encode(byte[] input) {
        // Gather into a list, and reverse!
        Deque<EncodedToken> list = new LinkedList<>();
        // trimTo first closes any open run against the full input length. The tokens link
        // backwards through getPrevious, so addFirst puts them back in emission order.
        EncodedToken token = trimTo(input.length).node;
        while (token != null) {
            list.addFirst(token);
            token = token.getPrevious();
        }

        BitBuffer output = new BitBuffer();
        for (EncodedToken s : list) {
            s.appendTo(output, input);
        }
        return output;
    }

    @Override
    public String toString() {
        return String.format("%s bits=%d bytes=%d", ModeTables.MODE_NAMES[mode], bits, bytes);
    }
}
