package unnamed

/** The app-wide holder of the one [PlayerEventObserver] that the player posts to and screens subscribe to. */
object PlayerEventBus {
    @JvmStatic
    val instance: PlayerEventBus get() = this

    val playerEventObserver = PlayerEventObserver()

    @JvmStatic
    @JvmName("getPlayerEventObserverFn") fun getPlayerEventObserver(): PlayerEventObserver = playerEventObserver
}
