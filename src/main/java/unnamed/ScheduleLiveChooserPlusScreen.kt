/*
 * Shows a live-schedule screen where the user picks one of several slots and, for slots other than
 * the first, a date and a time, all held in a local draft of the schedule state. The draft is
 * loaded from `state` by an effect keyed on `isActive`, and the slot callbacks and picker results
 * change it through `copy`. Nothing reaches the caller until save, which runs `reset` and then
 * hands the draft to `onSaveChanges`.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import java.util.Date
import noice.app.R
import noice.app.modules.live.feature.createroom.CreateRoomPlusState.ScheduleLive as ScheduleLiveState
import noice.app.modules.live.feature.createroom.CreateRoomPlusState.TitleDesPair as ScheduleSlot

/**
 * `items` are the slots in display order, and a slot's position in that list is the value stored
 * in the draft's `index`.
 */
@Composable
fun ScheduleLiveChooserPlusScreen(
    modifier: Modifier = Modifier,
    state: ScheduleLiveState,
    items: List<ScheduleSlot>,
    isActive: Boolean,
    onBackClick: () -> Unit,
    onError: (String) -> Unit,
    onSaveChanges: (ScheduleLiveState) -> Unit
) {
    // The context is kept so that the picker dialogs and their callbacks, which run outside
    // composition, can show dialogs and look up strings.
    val context = LocalContext.current
    // The draft starts as a default state and holds unsaved edits until the effect below
    // overwrites it.
    var stateLocal by remember {
        mutableStateOf(ScheduleLiveState())
    }

    // Drops any chosen date and time while the first option is selected
    val reset = {
        if (stateLocal.index.isZero()) {
            // Runs on save and on each slot tap, so tapping or saving the first slot swaps the
            // whole draft for a default state and drops any date, time and labels.
            stateLocal = ScheduleLiveState()
        }
    }

    // Because the effect is keyed only on `isActive`, the draft is reloaded from `state` when
    // `isActive` changes. A new `state` alone does not replace edits in progress.
    LaunchedEffect(isActive) {
        stateLocal = state
    }

    // Index 0 can always be saved, while any other index needs both `time` and `date` to be
    // non-empty. For example, a date with a null time leaves save disabled.
    val isSaveEnabled =
        stateLocal.index == 0 || (!stateLocal.time.isNullOrEmpty() && !stateLocal.date.isNullOrEmpty())

    ScheduleLiveScaffold(
        title = R.string.live_schedule,
        subtitle = R.string.select_schedule,
        onBackClick = onBackClick,
        onSaveClick = {
            reset()
            onSaveChanges(stateLocal)
        },
        isSaveEnabled = isSaveEnabled,
        content = {
            Column(
                modifier = modifier.fillMaxSize().wrapContentHeight().padding(top = Dimens.topPadding),
                verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing)
            ) {
                // Tapping a slot's date or time also selects that slot, because each picker
                // callback first copies the slot's index into the draft.
                items.forEachIndexed { index, it ->
                    val isSelected = stateLocal.index == index
                    // When no value has been picked, the date and time labels fall back to
                    // placeholder strings.
                    RadioWithChoosers(
                        isSelected = isSelected,
                        titleRes = it.titleRes,
                        descRes = it.desRes,
                        isSecondItem = index == 1,
                        dateInfo = PreferencesHolder.dateIconRes() to (stateLocal.dateLabel
                            ?: stringResource(R.string.tanggal_)),
                        timeInfo = PreferencesHolder.timeIconRes() to (stateLocal.timeLabel
                            ?: stringResource(R.string.o_clock)),
                        onTimeClick = {
                            stateLocal = stateLocal.copy(
                                index = index,
                            )
                            LiveUtils.showTimePicker(
                                context, stateLocal.date ?: "",
                                R.string.select_time,
                                DateFormatter.parseHourMinute(stateLocal.time).first,
                                DateFormatter.parseHourMinute(stateLocal.time).second,
                                { hour, minute ->
                                    val formatTime = "$hour:$minute:00"
                                    // `formatTime` pads seconds, so hour "09" and minute "30"
                                    // become "09:30:00". That value is stored for saving and for
                                    // reopening the picker.
                                    val timeText = DateFormatter.formatTimeAmPm(formatTime)
                                    // For an hour below 10 the first character is dropped, so "09"
                                    // and "30" show as "9:30", while "14" and "30" stay "14:30".
                                    val timeDisplay =
                                        if (hour.toIntOrNull().isLessThan(10)) hour.drop(1) + ":" + minute else "$hour:$minute"
                                    // Only the time fields change here; the date and index already
                                    // in the draft are kept.
                                    stateLocal = stateLocal.copy(
                                        time = formatTime,
                                        timeLabel = timeText,
                                        timeCardLabel = timeDisplay
                                    )
                                },
                                { onError(context.getString(R.string.msg_past_time_selected)) },
                                { onError(context.getString(R.string.msg_room_live_date)) }
                            )
                        },
                        onDateClick = {
                            stateLocal = stateLocal.copy(
                                index = index,
                            )
                            LiveUtils.showDatePicker(
                                context,
                                R.string.choose_a_date,
                                DateFormatter.parseToMillis(stateLocal.date), { milliseconds ->
                                    val dateText = DateFormatter.formatDateFromMillis(milliseconds)
                                    // `dateLabel` keeps the year for the full label, while the
                                    // shorter card label omits it.
                                    val dateLabel =
                                        DateFormatter.formatMillis(milliseconds, "dd LLL yyyy")
                                    // The picked day is compared against server time rather than
                                    // device time to decide whether to show the "today" string.
                                    val dateCardFormat = if (DateFormatter.isSameDate(
                                            Date(milliseconds),
                                            Date(LiveUtils.getServerTimeMillis())
                                        )
                                    )
                                        context.getString(R.string.today)
                                    else DateFormatter.formatMillis(milliseconds, "dd LLL")
                                    // Only the date fields are replaced, so a time picked earlier
                                    // stays in the draft.
                                    stateLocal = stateLocal.copy(
                                        date = dateText,
                                        dateLabel = dateLabel,
                                        dateCardLabel = dateCardFormat,
                                    )
                                })
                        },
                        onSlotClick = {
                            stateLocal = stateLocal.copy(
                                index = index,
                            )
                            reset()
                        })
                }
            }
        }
    )
}
