package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import noice.app.R
import noice.app.modules.live.model.LiveRoom

/**
 * A profile's upcoming live rooms in one horizontal row: a card opens the room, its button
 * sets or removes the room's reminder.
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
            Column(
                Modifier.width(200.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color(0xFF1E1C26))
                    .clickable { onRoomClick(room) }
                    .padding(12.dp)
            ) {
                Text(room.title.orEmpty(), color = Color.White, maxLines = 2, overflow = TextOverflow.Ellipsis)
                Text(
                    DateFormatter.formatDateOrTodayLabel(room.scheduledTime, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd MM - HH:mm", "MM -"),
                    color = Color(0xFFA0A0A0)
                )
                OutlinedButton(
                    onClick = { onToggleReminderClick(room) },
                    enabled = !room.isReminderLoading,
                    modifier = Modifier.padding(top = 8.dp)
                ) {
                    val label = if (room.meta?.getReminderOptIn() == true) R.string.active_reminder else R.string.remind_me
                    Text(stringResource(label))
                }
            }
        }
    }
}
