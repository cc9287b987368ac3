/*
 * Counts down to a room's scheduled time in one-second ticks. Each tick may update the button
 * state and always writes the formatted remaining time. At zero, finishAction runs.
 */
package noice.app.modules.live.feature.details

import android.os.CountDownTimer
import unnamed.LiveUtils
import unnamed.getRole
import unnamed.TimeFormatter

class RoomCountdownTimer(
    millisInFuture: Long,
    private val finishAction: () -> Unit,
    private val viewModel: RoomDetailsViewModel
) : CountDownTimer(millisInFuture, 1_000) {

    override fun onFinish() {
        finishAction()
    }

    override fun onTick(millisUntilFinished: Long) {
        val state = viewModel.state.value
        val stream = viewModel.streamManager

        when {
            // When the stream manager is already in this room, this branch only calls
            // getRoomDetailButtonState and skips the Join check below.
            state.room?.id != null && stream.state.value.room.id == state.room.id -> {
                viewModel.getRoomDetailButtonState(state.room)
            }

            // Integer division gives whole minutes: 299,999 ms is 4, so Join is shown, while
            // 300,000 ms is 5, so it is not.
            state.buttonState !is RoomDetailButtonState.Join &&
                    state.room.getRole() != "listener" &&
                    millisUntilFinished / (1000 * 60) < 5 &&
                    state.room?.status == "upcoming" -> {
                viewModel.updateState(
                    state.copy(
                        buttonState = RoomDetailButtonState.Join()
                    )
                )
            }
        }

        // State is read again here, not taken from the earlier snapshot, so a Join set above
        // survives; milliseconds are converted to seconds for the formatter.
        viewModel.updateState(
            viewModel.state.value.copy(
                scheduleTime = TimeFormatter.formatDurationWithMonths(millisUntilFinished / 1_000)
            )
        )
    }
}
