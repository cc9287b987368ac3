package unnamed;

import java.util.List;

/**
 * An {@link OutputBuffer} that proxies calls to a delegate {@link Subtitle}, adjusting the calls by
 * a specified offset.
 *
 * <p>The {@link #initialize} method must be called before reading data from this buffer.
 */
public abstract class OffsetTimeline extends OutputBuffer implements Subtitle {

    /** A sentinel for the offset to indicate the offset should equal the time of this buffer. */
    public static final long OFFSET_TO_WINDOW_START = Long.MAX_VALUE;

    public Subtitle delegate;
    public long offset;

    /**
     * Sets the time, the delegate and the offset of this buffer.
     *
     * @param startTimeUs The time of this buffer in microseconds.
     * @param delegate The delegate {@link Subtitle}.
     * @param offsetUs The offset to apply to times from the delegate. Must be in microseconds. Use
     *     {@link #OFFSET_TO_WINDOW_START} to indicate the offset should equal {@code startTimeUs}.
     */
    public void initialize(long startTimeUs, Subtitle delegate, long offsetUs) {
        this.timeUs = startTimeUs;
        this.delegate = delegate;
        // Example: initialize(5_000_000, d, OFFSET_TO_WINDOW_START) sets offset to 5_000_000, so a
        // delegate event at 1_000 is reported at 5_001_000.
        this.offset = (offsetUs == OFFSET_TO_WINDOW_START) ? startTimeUs : offsetUs;
    }

    @Override
    public long getEventTime(int windowIndex) {
        // Event times are shifted forward by offset, and queries below shift back by it.
        // checkNotNull throws if initialize was never called or clear has run.
        return Assertions.checkNotNull(delegate).getEventTime(windowIndex) + offset;
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        return Assertions.checkNotNull(delegate).getCues(timeUs - offset);
    }

    @Override
    public int getNextEventTimeIndex(long positionUs) {
        return Assertions.checkNotNull(delegate).getNextEventTimeIndex(positionUs - offset);
    }

    @Override
    public int getEventTimeCount() {
        return Assertions.checkNotNull(delegate).getEventTimeCount();
    }

    @Override
    public void clear() {
        super.clear();
        // After clear the delegate is gone, so initialize must run again before any read.
        delegate = null;
    }
}
