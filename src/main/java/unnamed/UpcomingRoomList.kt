package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import noice.app.modules.live.model.LiveRoom

/**
 * A profile's live rooms in one horizontal row, each drawn by [renderRoomSliderItem]: a card
 * opens the room, its toggle sets or removes the room's reminder.
 */
@Composable
fun UpcomingRoomList(
    modifier: Modifier = Modifier,
    rooms: List<LiveRoom>,
    onRoomClick: (LiveRoom) -> Unit,
    onToggleReminderClick: (LiveRoom) -> Unit
) {
    LazyRow(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        items(rooms) { room ->
            renderRoomSliderItem(Modifier, room, onRoomClick, onToggleReminderClick)
        }
    }
}
