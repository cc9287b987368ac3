/*
 * Receives timestamped playback events and can be cleared or queried for its state.
 */
package unnamed;

public interface PlaybackSink {
   void clear();

   SinkState getState();

   void record(long timestampMs, PlaybackEvent.Kind kind, String detail);
}
