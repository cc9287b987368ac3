/*
 * Parcelable set of per-user activation counters and a minutes total, with identity based only on
 * userId.
 */
package noice.app.modules.onboarding.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class EventActivation(var userId: String = "", var d1_30_reached: Int = 0,
                      var aha_reached: Int = 0,
                      var habit_reached: Int = 0,
                      var listenCount: Int = 0,
                      var tslMin: Long = 0
                      ): Parcelable {

    /**
     * Overrides the data-class equality so only userId is compared: two records for the same user
     * with different counters are equal.
     */
    override fun equals(other: Any?): Boolean {
        if(other is EventActivation) {
            return other.userId == this.userId
        } else
        return false
    }

    /**
     * Hashes userId alone, matching equals, so sets and maps keep one entry per user.
     */
    override fun hashCode(): Int {
        return this.userId.hashCode()
    }

    override fun toString(): String {
        return "EventActivation(userId=$userId, d1_30_reached=$d1_30_reached, aha_reached=$aha_reached, habit_reached=$habit_reached, listenCount=$listenCount, tslMin=$tslMin)"
    }

}
