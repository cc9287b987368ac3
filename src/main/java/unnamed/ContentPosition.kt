package unnamed

/** Where a tooltip's content sits relative to its anchor view. */
enum class ContentPosition {
    TOP,
    BOTTOM,
    LEFT,
    RIGHT,
    UNDEFINED,
}
