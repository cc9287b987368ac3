package unnamed

import androidx.databinding.BaseObservable

/**
 * One row of the gift leaderboard. viewType 1 is the grouped top three (their entries in
 * leaderboard); other rows carry one leader, type telling the row layout. Observable, since the
 * leaderboard dialog's binding registers the current user's row.
 */
data class LeaderboardEntry(
    val id: String? = null,
    val rank: Int? = null,
    val smallImage: String? = null,
    val displayName: String? = null,
    val userName: String? = null,
    val coins: Long = 0L,
    val isCurrentUser: Boolean = false,
    val type: Int = 2,
    val leaderboard: ArrayList<LeaderboardEntry>? = null,
    val viewType: Int = 0
) : BaseObservable()
