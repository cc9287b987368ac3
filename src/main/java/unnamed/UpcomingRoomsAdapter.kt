package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import noice.app.R
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.live.model.LiveRoom

/**
 * Horizontal list of a profile's upcoming live rooms: a tap opens the room's detail page, the
 * button sets or removes the room's reminder (asking for the notification permission first).
 */
class UpcomingRoomsAdapter(
    private val ctx: Context,
    rooms: List<LiveRoom>,
    private val notificationDialog: PermissionRequester?
) : RecyclerView.Adapter<UpcomingRoomsAdapter.ViewHolder>() {

    private val rooms = ArrayList(rooms)

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.roomTitle)
        val schedule: TextView = view.findViewById(R.id.roomSchedule)
        val reminder: MaterialButton = view.findViewById(R.id.reminderButton)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(ctx).inflate(R.layout.item_upcoming_room, parent, false))

    override fun getItemCount() = rooms.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val room = rooms[position]
        holder.title.text = room.title
        holder.schedule.text = DateFormatter.formatDateOrTodayLabel(
            room.scheduledTime,
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "dd MM - HH:mm",
            "MM -"
        )
        holder.reminder.text = ctx.getString(
            if (room.meta?.getReminderOptIn() == true) R.string.active_reminder else R.string.remind_me
        )
        holder.reminder.isEnabled = !room.isReminderLoading
        holder.itemView.setOnClickListener {
            LiveTrigger.emitOpenLiveDetailPage(room.id, room.status)
        }
        holder.reminder.setOnClickListener {
            // Without the notification permission the request is made and the reminder is left
            // as it is; the user taps again once it is granted.
            if (notificationDialog?.allPermissionsGranted() == false) {
                notificationDialog.requestNextPermission()
                return@setOnClickListener
            }
            val scope = (AppUtils.unwrapActivity(ctx) as? LifecycleOwner)?.lifecycleScope ?: return@setOnClickListener
            ToggleReminderUseCase(LiveApiFactory.create()).setReminder(room, scope, { loading ->
                update(room.id, rooms.first { it.id == room.id }.copy(isReminderLoading = loading))
            }, { optIn ->
                LiveTrigger.emitReminderUpdated(room.id, optIn)
                val current = rooms.first { it.id == room.id }
                update(room.id, current.copy(meta = current.meta?.copy(reminderOptIn = optIn)))
            })
        }
    }

    private fun update(roomId: String?, room: LiveRoom) {
        val index = rooms.indexOfFirst { it.id == roomId }
        if (index < 0) return
        rooms[index] = room
        notifyItemChanged(index)
    }
}
