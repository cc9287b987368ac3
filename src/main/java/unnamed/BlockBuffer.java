/*
 * Call advance before the first getCurrent, because currentIndex starts at -1. Each call moves to
 * the next writer, and going past blockCount - 1 makes getCurrent throw
 * ArrayIndexOutOfBoundsException.
 */
package unnamed;

import java.lang.reflect.Array;

/**
 * Holds one {@link BitWriter} per row and renders all rows into a scaled byte matrix,
 * last row first.
 */
public final class BlockBuffer {
    public final int blockCount;
    public final int blockWidth;
    public int currentIndex;
    public final BitWriter[] blocks;

    public BlockBuffer(int count, int width) {
        int index = 0;
        this.blocks = new BitWriter[count];
        BitWriter[] writers = this.blocks;
        int length = writers.length;
        while (index < length) {
            // Example: width 2 builds each writer with 103, while blockWidth becomes 34.
            writers[index] = new BitWriter((width + 4) * 17 + 1);
            index++;
        }
        this.blockWidth = width * 17;
        this.blockCount = count;
        this.currentIndex = -1;
    }

    public BitWriter getCurrent() {
        return this.blocks[this.currentIndex];
    }

    public byte[][] extractBlocks(int xScale, int yScale) {
        byte[][] result = (byte[][]) Array.newInstance(byte.class, new int[]{this.blockCount * yScale, this.blockWidth * xScale});
        for (int row = 0; row < this.blockCount * yScale; row++) {
            // Each block is repeated yScale times, filling from the bottom: with 2 blocks and
            // yScale 2, rows 3 and 2 come from block 0 and rows 1 and 0 from block 1.
            result[(this.blockCount * yScale) - row - 1] = this.blocks[row / yScale].stretch(xScale);
        }
        return result;
    }

    public void advance() {
        this.currentIndex++;
    }
}
