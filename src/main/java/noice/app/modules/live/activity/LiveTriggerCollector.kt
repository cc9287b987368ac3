/*
 * Reacts to live room trigger events for the settings activity. Room ended, pinned chat updated,
 * status updated and room lived events all close the activity. A room edit refreshes the stored
 * room, header, title and description in place, and other events are ignored.
 */
package noice.app.modules.live.activity

import kotlinx.coroutines.flow.FlowCollector
import noice.app.modules.live.event.LiveTrigger
import unnamed.AppUtils
import unnamed.MentionRenderer

class LiveTriggerCollector (private val activity: RoomSettingsActivity) : FlowCollector<LiveTrigger.Event> {
    override suspend fun emit(value: LiveTrigger.Event) {
        when (value) {
            is LiveTrigger.Event.RoomEnded -> activity.finish()

            is LiveTrigger.Event.PinnedChatUpdated -> {
                activity.finish()
            }

            is LiveTrigger.Event.RoomEdited -> {
                val room = value.room
                // Called before liveRoom is replaced, so it receives both the old room and the
                // edited one.
                AppUtils.notifyRoomChanges(activity.liveRoom, room, activity, activity.binding)
                activity.liveRoom = room
                activity.refreshHeaderInfo()
                activity.binding.title.text = activity.liveRoom?.title

                // The description is rendered with mentions, and a null description becomes empty
                // text.
                MentionRenderer.MentionRendererBuilder(activity)
                    .setMaxLinesAndMode(2, 1)
                    .setAnimateLayout(true).build().setMentionText(
                        activity.binding.textDescription,
                        activity.liveRoom?.description ?: ""
                    )
            }

            is LiveTrigger.Event.RoomStatusUpdated -> {
                activity.finish()
            }

            is LiveTrigger.Event.RoomLived -> {
                activity.finish()
            }

            else -> {}
        }
    }
}
