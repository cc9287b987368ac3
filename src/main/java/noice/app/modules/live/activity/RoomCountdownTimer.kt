/*
 * Per-second countdown that clears a shared flag once a host has under five minutes left, once the
 * room is active, or when time runs out.
 */
package noice.app.modules.live.activity

import android.os.CountDownTimer
import kotlin.jvm.internal.Ref

class RoomCountdownTimer(
    millisInFuture: Long,
    private val flag: Ref.BooleanRef,
    private val activity: RoomSettingsActivity
) : CountDownTimer(millisInFuture, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        if (flag.element && activity.role == "host") {
            // Integer division: 299,000 ms gives 4 minutes, so the flag clears, and it stays
            // cleared because later ticks skip this check.
            flag.element = millisUntilFinished / (1000 * 60) >= 5 && !activity.liveStreamManager.isRoomActive(activity.liveRoom)
        }
    }

    override fun onFinish() {
        flag.element = false
    }
}
