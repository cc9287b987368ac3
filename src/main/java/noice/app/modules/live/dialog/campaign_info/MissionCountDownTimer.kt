/*
 * Counts down one campaign's remaining time in one-second steps. Each tick writes the formatted
 * time into the campaign at index and republishes state through the view model. On finish, it sets
 * the mission-over text and the ended flag. startMissionTimer creates and starts it and cancels
 * the previous one.
 */
package noice.app.modules.live.dialog.campaign_info

import android.os.CountDownTimer
import java.util.concurrent.TimeUnit
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.dialog.campaign_info.CampaignInfoViewModel.Companion.updateState
import noice.app.modules.live.model.campaign.Campaign
import unnamed.LiveUtils

class MissionCountDownTimer(
    miliseconds: Long,
    val model: CampaignInfoViewModel,
    val list: List<Campaign>,
    val index: Int,
) : CountDownTimer(miliseconds, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        val newUiState = model.state.value
        list[index].apply {
            // Remaining time is cut to whole seconds, so 59 999 ms is shown as 59 seconds.
            countdown = LiveUtils.formatDurationDays(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished))
            ended = false
        }
        model.updateState(newUiState.copy(campaigns = list))
    }

    override fun onFinish() {
        val newUiState = model.state.value
        list[index].apply {
            countdown = BaseApplication.getAppContext().getString(R.string.mission_over)
            ended = true
        }
        model.updateState(newUiState.copy(campaigns = list))
    }
}
