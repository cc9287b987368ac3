package unnamed

/**
 * Asks the player service to switch the playing item's stream: [type] "STREAM_TYPE_VIDEO" plays its
 * video, "STREAM_TYPE_AUDIO" its audio, from the same position. [code] is the action code (215).
 */
class StreamTypeEvent(val type: String, val code: Int, val isEnabled: Boolean)
