/*
 * Immutable pair of a state code and a timestamp, with static readers for both.
 */
package unnamed;

public final class ProgressState {
    public final int state;
    public final long timestampMillis;

    public ProgressState(int state, long timestamp, AccessMarker marker) {
        this.state = state;
        this.timestampMillis = timestamp;
    }

    public static int getState(ProgressState progressState) {
        return progressState.state;
    }

    public static long getTimestamp(ProgressState progressState) {
        return progressState.timestampMillis;
    }
    /**
     * Treats state codes 0 and 1 as terminal; any other value, negative ones included, is not.
     */
    public final boolean isTerminal() {
        return this.state == 0 || this.state == 1;
    }
}
