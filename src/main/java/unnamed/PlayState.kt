package unnamed

/** Whether an item is loading (buffering) and whether it is playing. */
data class PlayState(val isLoading: Boolean, val isPlaying: Boolean) {
    val playing: Boolean get() = isPlaying
}
