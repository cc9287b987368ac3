package unnamed;

/**
 * Immutable range of allowed seek positions.
 */
public final class SeekRange {

    /** Leaves requested positions unchanged. */
    public static final SeekRange ZERO = new SeekRange(0, 0);
    /**
     * The MAX variants let the resolved position move without bound toward earlier, later, or
     * both.
     */
    public static final SeekRange MAX_BOTH = new SeekRange(Long.MAX_VALUE, Long.MAX_VALUE);
    public static final SeekRange MAX_START = new SeekRange(Long.MAX_VALUE, 0);
    public static final SeekRange MAX_END = new SeekRange(0, Long.MAX_VALUE);
    public static final SeekRange DEFAULT = ZERO;

    public final long minPositionUs;
    public final long maxPositionUs;

    public SeekRange(long minPositionUs, long maxPositionUs) {
        // Both tolerances must be non-negative; they are offsets from the requested position, not
        // absolute times.
        Checks.checkArgument(minPositionUs >= 0);
        Checks.checkArgument(maxPositionUs >= 0);
        this.minPositionUs = minPositionUs;
        this.maxPositionUs = maxPositionUs;
    }

    /**
     * Resolves the seek position to be within the configured bounds and closest to a given sync
     * position.
     *
     * @param positionUs The position to resolve, in microseconds.
     * @param floorUs The closest previous sync position.
     * @param ceilingUs The closest next sync position.
     * @return The resolved seek position to be within the configured bounds and closest to a given
     *     sync position, in microseconds.
     */
    public long resolveSeekPositionUs(long positionUs, long floorUs, long ceilingUs) {
        if (minPositionUs == 0 && maxPositionUs == 0) {
            return positionUs;
        }

        // The window is [position - min, position + max], with Long.MIN_VALUE and Long.MAX_VALUE
        // passed as the overflow results.
        long clampedPositionUs = OverflowMath.subtractWithOverflowDefault(positionUs, minPositionUs, Long.MIN_VALUE);
        long clampedCeilingUs = OverflowMath.addWithOverflowDefault(positionUs, maxPositionUs, Long.MAX_VALUE);
        boolean floorValid = clampedPositionUs <= floorUs && floorUs <= clampedCeilingUs;
        boolean ceilingValid = clampedPositionUs <= ceilingUs && ceilingUs <= clampedCeilingUs;
        // Example: min = max = 1,000,000, position 5,000,000, floor 4,500,000, ceiling 5,800,000.
        // Both fit, the floor is nearer and wins; a tie also picks the floor.
        if (floorValid && ceilingValid) {
            return Math.abs(floorUs - positionUs) <= Math.abs(ceilingUs - positionUs)
                    ? floorUs
                    : ceilingUs;
        } else if (floorValid) {
            return floorUs;
        } else if (ceilingValid) {
            return ceilingUs;
        } else {
            // Neither sync point fits, so the window's lower edge is returned.
            return clampedPositionUs;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SeekRange.class != obj.getClass()) {
            return false;
        }
        SeekRange other = (SeekRange) obj;
        return minPositionUs == other.minPositionUs && maxPositionUs == other.maxPositionUs;
    }

    @Override
    public int hashCode() {
        // Truncates each field to int; equal ranges still hash equally.
        return (((int) minPositionUs) * 31) + ((int) maxPositionUs);
    }
}
