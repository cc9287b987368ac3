/*
 * Declares what a media renderer offers: enabling with formats, a stream and start and offset
 * positions, starting, rendering at a position, stopping, disabling and resetting, plus seeking,
 * stream replacement, volume and messages. Getters report state, name, track type, reading
 * position, clock and capabilities; several calls may throw zzha and checkCapabilities may throw
 * zzpg.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzha;
import com.google.android.gms.internal.ads.zzpg;

public interface MediaRenderer extends RendererBase {
    void reset();
    void seekTo(long positionUs) throws zzha;
    boolean isReady();
    void setVolume(float volume, float target) throws zzha;
    boolean isEnded();
    void enable(RendererConfig config, TrackFormat[] formats, StreamSource stream, long positionUs, boolean joining, boolean mayRenderStart, long startPositionUs, long offsetUs) throws zzha;
    void handleMessage(int messageType, MessagePayload payload) ;
    void render(long positionUs, long elapsedRealtimeUs) throws zzha;
    void replaceStream(TrackFormat[] formats, StreamSource stream, long startPositionUs, long offsetUs);
    int getState();
    void start();
    void stop();
    void disable();
    String getName();
    boolean hasStream();
    boolean hasReadStreamToEnd();
    int getTrackType();
    long getReadingPositionUs();
    PlaybackClock getMediaClock();
    CapabilityInfo getCapabilities();
    StreamSource getStreamFormats();
    void maybeThrowStreamError();
    void checkCapabilities() throws zzpg;
}
