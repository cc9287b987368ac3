/*
 * Holds the profile screen's state in one StateFlow and sets reminders for live rooms. Every state
 * change goes through updateState, which stamps a fresh lastUpdated on the copy it stores.
 * requestReminder first checks permissions on newer Android. It then hands the room to the
 * reminder helper from ProfileUseCase, running in viewModelScope, and reports back to the caller
 * with updated LiveRoom copies.
 */
package noice.app.modules.profile.fragment.userprofile

import android.os.Build
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import noice.app.domain.profile.ProfileUseCase
import noice.app.model.user.User
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.podcast.model.Channel
import unnamed.PermissionRequester
import androidx.lifecycle.viewModelScope
import unnamed.isFalse

class UserProfileViewModel(val profileUseCase: ProfileUseCase) : ViewModel() {

    /**
     * Each field is read-only except user; change the state by copy plus updateState so observers
     * get a new value.
     */
    data class UserProfileState(
        var user: User? = null,
        val lastUpdated: Long = System.currentTimeMillis(),
        val isLoading: Boolean = false,
        val isProfileLoading: Boolean = false,
        val channels: ArrayList<Channel> = ArrayList(),
        val pullToRefresh: Boolean = false,
        val isLive: Boolean = false,
        val isErrorState: Boolean = false,
        val artistCreation: ArrayList<Channel> = ArrayList(),
        val showKarya: Boolean = false,
        val errorMessage: String = "",
        val type: String? = null,
        val upcomingRooms: ArrayList<LiveRoom> = arrayListOf(),
        val isSelfProfile: Boolean = false
    )

    val uiState = MutableStateFlow(UserProfileState())

    fun updateState(state: UserProfileState) {
        /**
         * lastUpdated is refreshed on every update so that a copy with equal fields still
         * differs, letting the StateFlow emit it.
         */
        this.uiState.value = state.copy(lastUpdated = System.currentTimeMillis())
    }

    /**
     * Keeps every other field of the current state.
     */
    fun setUser(user: User?) {
        updateState(uiState.value.copy(user = user))
    }

    fun requestReminder(
        permissionRequester: PermissionRequester?,
        room: LiveRoom,
        onReminder: (LiveRoom) -> Unit,
        onLoading: (LiveRoom) -> Unit,
    ) {
        // On Android 13 and above, a missing permission triggers the next request and a return, so
        // no reminder is set on that call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (permissionRequester?.allPermissionsGranted().isFalse()) {
                permissionRequester?.requestNextPermission()
                return
            }
        }

        // The room passed in is left as is; callbacks get copies carrying the loading flag or the
        // new reminderOptIn.
        profileUseCase
            .getLiveReminders()
            .setReminder(room, viewModelScope, onLoading = {
                onLoading(room.copy(isReminderLoading = it))
            }, {
                // Broadcasts the opt-in value for this room id, so LiveTrigger listeners learn of
                // it as well as this caller.
                LiveTrigger.emitReminderUpdated(room.id, it)
                onReminder(room.copy(meta = room.meta?.copy(reminderOptIn = it)))
            })
    }

}
