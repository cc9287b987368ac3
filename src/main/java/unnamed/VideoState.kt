package unnamed

/** The state of a live room's video stream as the service reports it. */
enum class VideoState {
    NIL,
    STREAMING,
    PAUSED,
    FROZEN,
    OFF,
    NO_INTERNET,
}
