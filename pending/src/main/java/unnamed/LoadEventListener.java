package unnamed;

import java.io.IOException;

/**
 * Listener of {@link LoadTask} events.
 */
public interface LoadEventListener {

    /**
     * Called when a load has completed.
     *
     * @param loadable          The {@link LoadTask} that completed the load.
     * @param elapsedRealtimeMs The elapsed realtime when the load ended.
     * @param loadDurationMs    The duration of the load.
     */
    void onLoadCompleted(LoadTask loadable, long elapsedRealtimeMs, long loadDurationMs);

    /**
     * Called when a load is canceled.
     *
     * @param loadable          The {@link LoadTask} that was canceled.
     * @param elapsedRealtimeMs The elapsed realtime when the cancellation occurred.
     * @param loadDurationMs    The duration of the load up to the point where it was canceled.
     * @param released          Whether the {@link LoadTask} was canceled because it was released.
     */
    void onLoadCanceled(
            LoadTask loadable,
            long elapsedRealtimeMs,
            long loadDurationMs,
            boolean released);

    /**
     * Called when a load error occurs.
     *
     * @param loadable          The {@link LoadTask} that encountered the error.
     * @param elapsedRealtimeMs The elapsed realtime when the error occurred.
     * @param loadDurationMs    The duration of the load up to the point at which the error occurred.
     * @param error             The load error.
     * @param errorCount        The number of times this load has encountered an error, including
     *                          this time.
     * @return The action to take.
     */
    ProgressState onLoadError(
            LoadTask loadable,
            long elapsedRealtimeMs,
            long loadDurationMs,
            IOException error,
            int errorCount);

}
