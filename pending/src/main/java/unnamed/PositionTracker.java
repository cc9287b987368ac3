/*
 * Media clock that advances a microsecond position from elapsed real time while it is started. The
 * position is a base value plus the time since startTimeMs, scaled by the playback settings.
 * Start, stop, base changes and speed changes each re-anchor that pair, so no elapsed time is lost
 * or counted twice.
 */
package unnamed;

import android.os.SystemClock;

public final class PositionTracker implements MediaTimeSource {
    public boolean isStarted;
    public long basePositionUs;
    public long startTimeMs;
    public final TimeClock owner;
    public PlaybackSettings playbackParameters;

    public PositionTracker(TimeClock owner) {
        this.owner = owner;
        this.playbackParameters = PlaybackSettings.DEFAULT;
    }

    public final void setBasePositionUs(long j) {
        // While running, resetting the start time here makes elapsed time count from the new base
        // instead of adding time that passed before it.
        this.basePositionUs = j;
        if (this.isStarted) {
            this.startTimeMs = SystemClock.elapsedRealtime();
        }
    }

    public final void start() {
        if (!this.isStarted) {
            this.startTimeMs = SystemClock.elapsedRealtime();
            this.isStarted = true;
        }
    }

    public final void stop() {
        if (this.isStarted) {
            // Folds the elapsed time into the base before stopping, so a stopped tracker keeps
            // reporting the position where it stopped.
            setBasePositionUs(getPositionUs());
            this.isStarted = false;
        }
    }

    @Override
    public final void setPlaybackParameters(PlaybackSettings playbackParameters) {
        if (this.isStarted) {
            // Time elapsed so far is banked at the old speed first; otherwise the new speed would
            // apply all the way back to startTimeMs.
            setBasePositionUs(getPositionUs());
        }
        this.playbackParameters = playbackParameters;
    }

    @Override
    public final long getPositionUs() {
        long j = this.basePositionUs;
        if (!this.isStarted) {
            return j;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime() - this.startTimeMs;
        PlaybackSettings playbackParameters = this.playbackParameters;
        // At normal speed, elapsed milliseconds are only converted to microseconds; other speeds
        // go through the media-time mapping of the settings.
        return j + (playbackParameters.speed == 1.0f ? TimeUnits.msToUs(elapsedRealtime) : playbackParameters.getMediaTimeUs(elapsedRealtime));
    }

    @Override
    public final PlaybackSettings getPlaybackParameters() {
        return this.playbackParameters;
    }
}
