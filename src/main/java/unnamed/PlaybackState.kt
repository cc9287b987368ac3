/*
 * Names integer playback states; toState returns its input unchanged and equalsState is plain
 * integer equality.
 */
package unnamed

class PlaybackState private constructor() {
    companion object {
        val idle: Int = toState(0)
        val playing: Int = toState(1)
        val ended: Int = toState(4)
        val paused: Int = toState(2)
        val buffering: Int = toState(3)

        fun toState(state: Int): Int = state
        fun equalsState(left: Int, right: Int): Boolean = left == right
    }
}
