/*
 * Callback interface for playback events of a PlaybackSession, from play and pause through seeking
 * and buffering to the end of the stream and errors. Play, pause, seek, buffering and position
 * callbacks carry a timestamp. Readiness, subtitle, end-of-stream, finish and error callbacks
 * receive only the session and, where present, their payload.
 */
package unnamed

import com.bitmovin.analytics.data.ErrorCode
import com.bitmovin.analytics.data.SubtitleDto

interface PlaybackEventListener {
    /**
     * Receives the event timestamp and the playback position as separate Long values.
     */
    fun onPositionChanged(session: PlaybackSession, timestamp: Long, position: Long)

    fun onPlay(session: PlaybackSession, timestamp: Long)

    fun onPause(session: PlaybackSession, timestamp: Long)

    fun onSeekStarted(session: PlaybackSession, timestamp: Long)

    fun onSeekCompleted(session: PlaybackSession, timestamp: Long)

    fun onBufferingStarted(session: PlaybackSession, timestamp: Long)

    fun onReady(session: PlaybackSession)

    fun onSubtitleChanged(session: PlaybackSession, subtitle: SubtitleDto?)

    fun onBufferingEnded(session: PlaybackSession, timestamp: Long)

    fun onStreamEnded(session: PlaybackSession)

    fun onPlaybackFinished(session: PlaybackSession)

    fun onError(
        session: PlaybackSession,
        error: ErrorCode?
    )
}
