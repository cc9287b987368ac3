package unnamed

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.live.model.LiveRoom

/**
 * Horizontal list of a profile's upcoming live rooms, each a [ScheduledRoomView]: a tap opens the
 * room's detail page, the view's own reminder icon sets or removes the room's reminder.
 */
class UpcomingRoomsAdapter(
    ctx: Context,
    private val rooms: List<LiveRoom>,
    private val notificationDialog: PermissionRequester?
) : RecyclerView.Adapter<ScheduledRoomView.ScheduledRoomViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ScheduledRoomView(parent.context).viewHolder

    override fun getItemCount() = rooms.size

    override fun onBindViewHolder(holder: ScheduledRoomView.ScheduledRoomViewHolder, position: Int) {
        val room = rooms[position]
        (holder.itemView as ScheduledRoomView).bind(room, notificationDialog)
        holder.itemView.setOnClickListener {
            LiveTrigger.emitOpenLiveDetailPage(room.id, room.status)
        }
    }
}
