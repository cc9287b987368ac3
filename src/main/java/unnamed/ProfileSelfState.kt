package unnamed

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import noice.app.model.ExtraData
import noice.app.model.user.User
import noice.app.modules.live.model.LiveRoom

/**
 * What the own-profile screen shows: the user and counters, the wallet balances, the upcoming
 * rooms and the room being hosted, loading flags and the screen's inputs. timeStamp changes on
 * every update, so equal copies are still emitted.
 */
data class ProfileSelfState(
    val user: User? = null,
    val isLoggedIn: Boolean = false,
    val isLoginPending: Boolean = false,
    val isLoading: Boolean = false,
    val isLoadingData: Boolean = false,
    val followeesCount: Int = 0,
    val coins: Int = 0,
    val diamonds: Int = 0,
    val upcomingRooms: SnapshotStateList<LiveRoom> = mutableStateListOf(),
    val liveRoom: LiveRoom? = null,
    val isPlayerExpanded: Boolean = false,
    val extraData: ExtraData? = null,
    val screenName: String? = null,
    val timeStamp: Long = 0L,
)
