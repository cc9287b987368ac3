/*
 * Describes an animation that is queried by play time in nanoseconds for its value, its vector
 * form and whether it has finished.
 */
package unnamed

interface Animation2<T, V : mk> {
    val durationNanos: Long

    val animationSpec: jcb<T, V>

    fun getVectorAtNanos(playTimeNanos: Long): V

    val targetValue: T

    fun isInfinite(): Boolean

    fun isFinishedAt(playTimeNanos: Long): Boolean

    fun getValueAtNanos(playTimeNanos: Long): T
}
