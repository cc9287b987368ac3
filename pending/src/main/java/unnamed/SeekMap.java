package unnamed;

/**
 * Maps seek positions to corresponding positions in the stream.
 */
public interface SeekMap {

  /**
   * Whether seeking is supported.
   */
  boolean isSeekable();

  /**
   * Returns the duration of the stream.
   */
  long getDurationUs();

  /**
   * Returns the {@link SeekPoints} for the specified seek time.
   *
   * @param timeUs A seek time.
   * @return The corresponding {@link SeekPoints}.
   */
  SeekPoints getSeekPoints(long timeUs);

  /** Stores a pair of seek positions. */
  final class SeekPoints {

    /**
     * The first {@link SeekPosition}.
     */
    public final SeekPosition first;

    /**
     * The second {@link SeekPosition}, equal to {@link #first} when only one is given.
     */
    public final SeekPosition second;

    /**
     * @param tp The {@link SeekPosition} used for both {@link #first} and {@link #second}.
     */
    public SeekPoints(SeekPosition tp) {
      // One position fills both slots. toString then prints it once, as [p].
      this(tp, tp);
    }

    /**
     * @param first The {@link SeekPosition} for {@link #first}.
     * @param second The {@link SeekPosition} for {@link #second}.
     */
    public SeekPoints(SeekPosition first, SeekPosition second) {
      // Neither position may be null, because equals, hashCode and toString call methods on both.
      this.first = ObjectChecks.checkNotNull(first);
      this.second = ObjectChecks.checkNotNull(second);
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      if (obj == null || getClass() != obj.getClass()) {
        return false;
      }
      SeekPoints other = (SeekPoints) obj;
      return first.equals(other.first) && second.equals(other.second);
    }

    @Override
    public int hashCode() {
      int result = first.hashCode();
      result = 31 * result + second.hashCode();
      return result;
    }

    @Override
    public String toString() {
      // For example, this gives "[a]" when first equals second and "[a, b]" otherwise.
      return "[" + first + (first.equals(second) ? "" : ", " + second) + "]";
    }
  }

  /**
   * A {@link SeekMap} which maps all seek positions to the same seek points and does not
   * support seeking.
   */
  class ConstantSeekMap implements SeekMap {

    public final long durationUs;
    public final SeekPoints seekPoints;

    /**
     * @param durationUs The duration of the stream.
     */
    public ConstantSeekMap(long durationUs) {
      this(durationUs, /* position= */ 0);
    }

    /**
     * @param durationUs The duration of the stream.
     * @param position The position to map all seek positions to.
     */
    public ConstantSeekMap(long durationUs, long position) {
      this.durationUs = durationUs;
      // A zero position reuses SeekPosition.START. Any other position builds a new SeekPosition
      // with 0 as the first argument and position as the second.
      seekPoints =
          new SeekPoints(position == 0 ? SeekPosition.START : new SeekPosition(0, position));
    }

    @Override
    public boolean isSeekable() {
      return false;
    }

    @Override
    public long getDurationUs() {
      return durationUs;
    }

    @Override
    public SeekPoints getSeekPoints(long timeUs) {
      // timeUs is ignored, so every time maps to the same points. This matches isSeekable
      // returning false.
      return seekPoints;
    }
  }
}
