/*
 * Shows one scheduled or live room as a card and lets a listener turn a reminder for it on or off.
 * The constructor inflates the layout and wraps it in a ScheduledRoomViewHolder. bind must be
 * called before the bell is tapped: it fills in the host image, date, title, host name and
 * recording badge, then sets the bell from the room status and the viewer's role. A tap goes
 * through onReminderClick to activateReminder or deactivateReminder, which call the
 * activity-scoped LiveViewModel. Their callbacks write the result back through
 * updateReminderState, which also sets the holder's reminderOn flag that the next tap reads.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.model.RoomParticipant
import noice.app.modules.live.viewmodel.LiveViewModel
import noice.app.utils.PrefUtils

class ScheduledRoomView(context: Context) : FrameLayout(context) {

    /**
     * Kept for the login-dialog lookup in onReminderClick and for the EventTracker calls in the
     * reminder callbacks.
     */
    private lateinit var ctx: Context
    /**
     * Taken from the host activity's ViewModelProvider, so every view in the same activity shares
     * this instance. The calls on it use ?., so they are skipped while it is null.
     */
    private var viewModel: LiveViewModel? = null
    /**
     * Assigned during init, so it can be used as soon as the constructor returns.
     */
    lateinit var viewHolder: ScheduledRoomViewHolder

    init {
        setupView(context)
    }

    companion object

    private fun setupView(context: Context) {
        ctx = context

        // The context must unwrap to an AppCompatActivity, because the as cast throws for any
        // other type.
        val activity = AppUtils.unwrapActivity(ctx) as AppCompatActivity
        viewModel = ViewModelProvider(activity)[LiveViewModel::class.java]

        this.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        )
        // The layout must be inflated into this view first, because the holder looks up its child
        // ids in this view.
        inflate(context, R.layout.live_scheduled_view, this)
        // The holder's itemView is this FrameLayout itself, so its findViewById calls search the
        // layout inflated just above.
        viewHolder = ScheduledRoomViewHolder(this)

    }

    /**
     * Code 1 shows the yellow remind icon and code 2 the plain notification icon. Any other value
     * leaves the icon as it was.
     */
    private fun setBtnState(state: Int) {
        when (state) {
            1 -> {
                viewHolder.notifyMe.setImageResource(R.drawable.ic_remind_yellow_16x16)
            }

            2 -> {
                viewHolder.notifyMe.setImageResource(R.drawable.ic_notification_16x16)
            }
        }
    }


    /**
     * A null meta or a null opt-in counts as off. Icon and reminderOn are always set together, so
     * a later tap sees the state that is on screen.
     */
    fun updateReminderButton(liveRoom: LiveRoom) {

        if (liveRoom.meta?.getReminderOptIn() == true) {
            viewHolder.reminderOn = true
            setBtnState(1)
        } else {
            viewHolder.reminderOn = false
            setBtnState(2)
        }
    }

    /**
     * Writes the new state into the host user's meta and the room's meta, then redraws from the
     * room. If liveRoom.meta is null, a true state still shows as off, with reminderOn false,
     * because the button reads only the room meta.
     */
    fun updateReminderState(
        state: Boolean,
        liveRoom: LiveRoom,
        participant: RoomParticipant?,
    ) {
        participant?.user?.let {
            it.meta?.reminderOptIn = state
        }
        liveRoom.meta?.let {
            it.setReminderOptIn(state)
        }
        updateReminderButton(liveRoom)
    }

    /**
     * On success, stores and broadcasts reminder off and logs the change. On failure, puts the
     * state back to on, because the bell showed on when the tap came in.
     */
    private fun deactivateReminder(
        liveRoom: LiveRoom,
        participant: RoomParticipant?,
       
    ) {

        // The host user is the first participant of type "host", so the host fields are empty
        // strings when there is none. Every null field is sent as an empty string. The same event
        // goes to three trackers: AnalyticsTracker gets underscored keys with source
        // "Profile_Page", and the other two get spaced keys with "Profile Page".
        viewModel?.removeReminder(liveRoom.id, {},
            onSuccess = {
                updateReminderState(false, liveRoom, participant)
                LiveTrigger.emitReminderUpdated(liveRoom.id, false)

                val bundle = Bundle()

                bundle.putString(
                    "roomName",
                    liveRoom.title ?: ""
                )
                bundle.putString(
                    "roomId",
                    liveRoom.id ?: ""
                )
                val user =
                    liveRoom.roomParticipants?.find { it.type == "host" }?.user
                bundle.putString(
                    "hostUserId", user?.id ?: ""
                )
                bundle.putString(
                    "schedule",
                    liveRoom.scheduledTime ?: ""
                )

                bundle.putString("hostName", user?.userName ?: "" )
                bundle.putString(
                    "source",
                    "Profile_Page"
                )
                AnalyticsTracker.logEventWithSession(
                    "live_reminder_deactivated",
                    bundle
                )

                val playerBundle = Bundle()
                playerBundle.putString(
                    "live room title",
                    liveRoom.title ?: ""
                )
                playerBundle.putString(
                    "live room id",
                    liveRoom.id ?: ""
                )
                playerBundle.putString(
                    "live host username",
                    user?.userName ?: ""
                )
                playerBundle.putString(
                    "live host user id",
                    user?.id ?: ""
                )
                playerBundle.putString(
                    "live schedule",
                    liveRoom.scheduledTime ?: ""
                )
                playerBundle.putString(
                    "source",
                    "Profile Page"
                )
                PlayerAnalytics.trackBundle(
                    "live reminder deactivated",
                    playerBundle
                )


                val bundles = Bundle()
                bundles.putString(
                    "live room title",
                    liveRoom.title ?: ""
                )
                bundles.putString(
                    "live room id",
                    liveRoom.id ?: ""
                )
                bundles.putString(
                    "live host username",
                    user?.userName ?: ""
                )
                bundles.putString(
                    "live host user id",
                    user?.id ?: ""
                )
                bundles.putString(
                    "live schedule",
                    liveRoom.scheduledTime ?: ""
                )
                bundles.putString(
                    "source",
                    "Profile Page"
                )
                EventTracker.trackBundleEvent(
                    ctx,
                    "live reminder deactivated",
                    bundles
                )

            },
            onFailure = {

                updateReminderState(true, liveRoom, participant)
                LiveTrigger.emitReminderUpdated(liveRoom.id, true)

            }
        )
    }


    /**
     * The reverse of deactivateReminder: success stores and broadcasts reminder on, and failure
     * falls back to off. The host data comes from the participant argument, which bind passes as
     * the room's host.
     */
    private fun activateReminder(
        liveRoom: LiveRoom,
        participant: RoomParticipant?,

    ) {

        // The success branch logs "live reminder activated" to the same three trackers, with host
        // fields taken from participant and user.
        viewModel?.setReminder(liveRoom.id,
            {}, onSuccess =
            {
                updateReminderState(true, liveRoom, participant)
                LiveTrigger.emitReminderUpdated(liveRoom.id, true)

                val user = participant?.user

                val bundle = Bundle()
                bundle.putString(
                    "roomName",
                    liveRoom.title ?: ""
                )
                bundle.putString(
                    "roomId",
                    liveRoom.id ?: ""
                )
                bundle.putString(
                    "hostUserId", user?.id ?: ""
                )
                bundle.putString(
                    "schedule",
                    liveRoom.scheduledTime ?: ""
                )
                bundle.putString(
                    "hostName", user?.userName ?: ""
                )
                bundle.putString(
                    "source",
                    "Profile_Page"
                )
                AnalyticsTracker.logEventWithSession(
                    "live_reminder_activated",
                    bundle
                )

                val playerBundle = Bundle()
                playerBundle.putString(
                    "live room title",
                    liveRoom.title ?: ""
                )
                playerBundle.putString(
                    "live room id",
                    liveRoom.id ?: ""
                )
                playerBundle.putString(
                    "live host username",
                    user?.userName ?: ""
                )
                playerBundle.putString(
                    "live host user id",
                    participant?.id ?: ""
                )
                playerBundle.putString(
                    "live schedule",
                    liveRoom.scheduledTime ?: ""
                )
                playerBundle.putString(
                    "source",
                    "Profile Page"
                )
                PlayerAnalytics.trackBundle(
                    "live reminder activated",
                    playerBundle
                )


                val bundles = Bundle()
                bundles.putString(
                    "live room title",
                    liveRoom.title ?: ""
                )
                bundles.putString(
                    "live room id",
                    liveRoom.id ?: ""
                )
                bundles.putString(
                    "live host username",
                    user?.userName ?: ""
                )
                bundles.putString(
                    "live host user id",
                    participant?.id ?: ""
                )
                bundles.putString(
                    "live schedule",
                    liveRoom.scheduledTime ?: ""
                )
                bundles.putString(
                    "source",
                    "Profile Page"
                )
                EventTracker.trackBundleEvent(
                    ctx,
                    "live reminder activated",
                    bundles
                )

            },
            onFailure = {
                updateReminderState(false, liveRoom, participant)
                LiveTrigger.emitReminderUpdated(liveRoom.id, false)

            })

    }


    /**
     * Checks run in order: login first, then role, then the current reminder state, then
     * permissions on API 33 and above. Only a logged-in listener ever reaches the ViewModel.
     */
    private fun onReminderClick(
        permissionRequester: PermissionRequester?,
        liveRoom: LiveRoom,
        participant: RoomParticipant?,
        clientRole: String

    ) {

        // A viewer who is not logged in gets the login dialog, if a player context can be found.
        // The method then returns, so the reminder state never changes here.
        if (!PrefUtils.isLoggedIn()) {
            val data =
                LoginDataProvider.loginDataFor("login-on-live-reminder")
            val hostActivity = AppUtils.findPlayerContext(ctx)
            if (hostActivity != null) {
                hostActivity.showLoginDialog(data = data)
            }
            return
        }
        // Hosts and any other role fall through, and the tap does nothing. bind defaults the role
        // to "listener" when the viewer is not among the participants.
        if (clientRole == "listener") {
            // reminderOn holds what updateReminderButton last drew, so the tap toggles against the
            // state on screen.
            if (!viewHolder.reminderOn) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // On API 33+ missing permissions are requested before the reminder is set
                    if (permissionRequester != null && !permissionRequester.allPermissionsGranted()) {
                        permissionRequester.requestNextPermission()
                        // Only one missing permission is requested per tap, and no reminder is
                        // set. The user has to tap again after granting it.
                        return
                    }
                    activateReminder(liveRoom, participant)
                } else {
                    activateReminder(liveRoom, participant)
                }
            } else {
                deactivateReminder(liveRoom, participant)

            }
        }
    }


    /**
     * The host participant may be null, and then the image, host name and host fields in the
     * analytics come out empty or null.
     */
    fun bind(liveRoom: LiveRoom, permissionRequester: PermissionRequester?) {
        val participant = liveRoom.roomParticipants?.find { it.type == "host" }
        // Loads the host's small image, passing the profile placeholder drawable and the original
        // image URL along with it.
        ImageUtils.loadImage(
            viewHolder.imgUser,
            participant?.user?.smallImage,
            true,
            R.drawable.ic_user_profile,
            participant?.user?.originalImage
        )

        // Formats scheduledTime with the given input pattern and output patterns, leaving the
        // "today" handling to DateFormatter.
        viewHolder.txtDate.text = DateFormatter.formatDateOrTodayLabel(
            liveRoom.scheduledTime,
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "dd MM , HH:mm",
            "MM ,"
        )

        viewHolder.roomName.text = liveRoom.title
        viewHolder.hostName.text = participant?.user?.displayName

        // A null showRecording hides the badge, the same as false.
        if (liveRoom.showRecording == true) {
            viewHolder.imgRecording.visibility = View.VISIBLE
        } else {
            viewHolder.imgRecording.visibility = View.GONE
        }


        // The viewer's role is the type of the participant whose user id matches the current user,
        // or "listener" when no participant matches.
        val clientRole = liveRoom.roomParticipants?.find { it.user?.id == PrefUtils.currentUser()?.id }?.type
            ?: "listener"

        when (liveRoom.status) {
            "upcoming" -> {

                // A host sees the bell fixed in the "on" icon and not clickable. Other roles get
                // the icon from the room's opt-in and can tap it.
                if (clientRole == "host") {
                    setBtnState(1)
                    viewHolder.notifyMe.isClickable = false
                } else {
                    updateReminderButton(liveRoom)
                    viewHolder.notifyMe.isClickable = true
                }
                viewHolder.notifyMe.visibility = View.VISIBLE
            }

            "live" -> {
                // A live room hides the bell and starts a blink on the dot, with the animation
                // loaded from the application context.
                viewHolder.notifyMe.visibility = View.GONE
                val blinkAnimation =
                    AnimationUtils.loadAnimation(BaseApplication.getAppContext(), R.anim.blink)
                viewHolder.imgDot.startAnimation(blinkAnimation)
            }

            else -> {
                // Any other status hides the bell and the badge and clears a blink left by an
                // earlier bind of this view.
                viewHolder.notifyMe.visibility = View.GONE
                viewHolder.imgRecording.visibility = View.GONE

                viewHolder.imgDot.clearAnimation()
            }
        }



        // The listener captures this bind's room, host participant and role, and each bind
        // replaces it. Setting a click listener makes the view clickable again, but
        // onReminderClick still does nothing for hosts.
        viewHolder.notifyMe.setOnClickListener {
            onReminderClick(permissionRequester, liveRoom, participant, clientRole)
        }

    }

    /**
     * Looks up each child view once, from the view passed in as itemView.
     */
    class ScheduledRoomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val scheduledRoom: ConstraintLayout = itemView.findViewById(R.id.scheduledRoom)
        val imgUser: AppCompatImageView = itemView.findViewById(R.id.imgUser)
        val txtDate: TextView = itemView.findViewById(R.id.txtDate)
        val imgRecording: LinearLayout = itemView.findViewById(R.id.imgRecording)
        val imgDot: ImageView = itemView.findViewById(R.id.imgDot)
        val roomName: TextView = itemView.findViewById(R.id.roomName)
        val notifyMe: AppCompatImageView = itemView.findViewById(R.id.notifyMe)
        val hostName: TextView = itemView.findViewById(R.id.hostName)
        /**
         * The only mutable field. updateReminderButton writes it, and onReminderClick reads it to
         * choose between setting and removing the reminder.
         */
        var reminderOn: Boolean = false

    }
}
