package unnamed

/** Which player screen is in front (the expanded player, the fullscreen video), null when none is. */
object PlayerScreenState {
    var activeScreen: String? = null
        private set

    fun setActiveScreen(screen: String?) {
        activeScreen = screen
    }
}
