/*
 * Reports the wrapped player's playing state and a position offset by the current period's value.
 * The position is 0 when either index falls outside its count.
 */
package unnamed

import com.google.android.exoplayer2.c0
import com.google.android.exoplayer2.v

class PlayerPositionProvider(private val player: v) : PositionProvider {
    override val isPlaying: Boolean
        get() = player.a()

    override val position: Long
        get() = run {
            val timeline = player.F()
            val windowIndex = player.h0()
            if (windowIndex < 0 || windowIndex >= timeline.u()) return 0

            val window = c0.d().also {
                timeline.s(windowIndex, it)
            }
            val periodIndex = window.p_2
            if (periodIndex < 0 || periodIndex >= timeline.n()) return 0

            val period = c0.b().also {
                timeline.k(periodIndex, it)
            }
            // A negative difference is reported as 0, so position never goes below zero.
            val positionMs = player.b() - period.r()
            if (positionMs < 0) 0 else positionMs
        }
}
