package unnamed

/** What the video area of a live room shows. */
enum class VideoSource {
    NIL,
    STREAMING,
    PAUSED,
    OFF,
    FROZEN,
}
