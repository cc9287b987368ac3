package unnamed

/** Counts the pages a new user has opened in this session; the sign-up follow-up resets it. */
object PageCountManager {
    var count: Int = 0
        private set

    fun reset() {
        count = 0
    }
}
