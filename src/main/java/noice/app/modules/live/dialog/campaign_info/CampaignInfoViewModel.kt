/*
 * Holds the campaign list behind a paged dialog and runs a live countdown for the campaign on the
 * current page. A PagerIndex event starts a MissionCountDownTimer for that index. The timer writes
 * the remaining time into that campaign and publishes a copied UiState through updateState, and
 * each publish also emits Reload on events. Only the latest timer is kept: starting a new one,
 * setCampaigns and onCleared each cancel the stored timer.
 */
package noice.app.modules.live.dialog.campaign_info

import android.os.CountDownTimer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.model.campaign.Campaign
import unnamed.DateFormatter
import unnamed.LiveUtils
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import unnamed.isMinusOne

class CampaignInfoViewModel : ViewModel() {
    sealed class Event {
        data class PagerIndex(val index: Int) : Event()
        object Reload : Event()
    }

    /**
     * campaigns is a var so setCampaigns can swap the list inside the current state object.
     */
    data class UiState(
        var campaigns: List<Campaign> = emptyList(),
        val loading: Boolean = false,
    )

    private val mutableState: MutableState<UiState> = mutableStateOf(UiState())

    val state: State<UiState> = mutableState

    /**
     * A default MutableSharedFlow has no replay, so a Reload emitted while nothing is collecting
     * is not delivered later.
     */
    val events = MutableSharedFlow<Event>()

    private var timer: CountDownTimer? = null

    override fun onCleared() {
        super.onCleared()
        timer?.cancel()
        timer = null
    }

    /**
     * Only PagerIndex is handled; Reload is emitted by this view model itself and is ignored here.
     */
    fun onEvent(event: Event) {
        when (event) {
            is Event.PagerIndex -> startMissionTimer(event.index)
            else -> Unit
        }
    }

    private fun publishState(newState: UiState) {
        mutableState.value = newState
        viewModelScope.launch {
            events.emit(Event.Reload)
        }
    }

    /**
     * Drops any running timer because it holds the previous list and index; a null argument
     * becomes an empty list.
     */
    fun setCampaigns(campaigns: ArrayList<Campaign>?) {
        timer?.cancel()
        timer = null
        state.value.campaigns = campaigns ?: arrayListOf()
    }

    fun startMissionTimer(position: Int) {
        val campaigns = state.value.campaigns
        // Rejects -1 and positions beyond the list; with three campaigns, lastIndex is 2, so
        // position 3 returns.
        if (position.isMinusOne() || position > campaigns.lastIndex) return

        val endTime = campaigns[position].endTime
        if (endTime.isNullOrEmpty()) return
        // reformatDate prints the UTC end time in the device zone (the 'Z' is only a literal), so
        // it is parsed back in the default zone.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        val date = simpleDateFormat.parse(
            DateFormatter.reformatDate(
                endTime,
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
            )
        ) ?: return

        val endMillis = date.time
        // Measured against server time rather than the device clock. For example, an end 90 000 ms
        // ahead gives a 90-second timer that ticks every second.
        val difference: Long = endMillis - LiveUtils.getServerTimeMillis()
        if (difference > 0) {
            val missionTime = TimeUnit.MILLISECONDS.toSeconds(difference)
            LiveUtils.formatDurationDays(missionTime)
            // Cancels the old timer first, so two timers never update the list at once.
            timer?.cancel()
            timer = MissionCountDownTimer(difference, this, campaigns, position).start()
        } else {
            // The end time has already passed, so the campaign is marked over right away and
            // published once instead of starting a timer.
            val newUiState = state.value
            campaigns[position].apply {
                countdown = BaseApplication.getAppContext().getString(R.string.mission_over)
                ended = true
            }
            publishState(newUiState.copy(campaigns = campaigns))
        }
    }

    companion object {
        // Lets the countdown timer publish state through the private publisher
        fun CampaignInfoViewModel.updateState(newState: UiState) {
            publishState(newState)
        }
    }
}
