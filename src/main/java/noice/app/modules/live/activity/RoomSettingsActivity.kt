/*
 * Shows the settings menu for one live audio or video room and acts on the user's choices. It
 * reads a LiveRoom from the intent, resolves the current user's role from the room's participants,
 * and sets which buttons are visible from that role, the room status ("live", "upcoming", "ended")
 * and whether liveStreamManager reports the user in the room. Most actions check the network
 * first, may show a confirm dialog, and then call a view model or emit a LiveTrigger event; many
 * then finish the activity. EventBus login events re-run setupViews. App bar scrolling fades the
 * header and toolbar title, tracked by two boolean flags.
 */
package noice.app.modules.live.activity

import android.content.Intent
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.launch
import noice.app.BaseApplication
import noice.app.R
import noice.app.enums.Moderate
import noice.app.modules.chat.report.ReportActivity
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.live.event.ServiceCallback
import noice.app.modules.live.model.CreateRoomRequest
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.model.block.Moderation
import noice.app.modules.live.viewmodel.LiveViewModel
import noice.app.modules.onboarding.models.LoginChangeEvent
import noice.app.utils.PrefUtils
import noice.app.utils.Quadruple
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.AppUtils
import unnamed.BooleanCallback
import unnamed.ConfirmDialog
import unnamed.DateFormatter
import unnamed.DebouncedClickAction
import unnamed.ImageUtils
import unnamed.LiveServiceViewModel
import unnamed.LiveStreamManager
import unnamed.MentionRenderer
import unnamed.ModerationViewModel
import unnamed.NetworkUtils
import unnamed.ResourceStatus
import unnamed.RoomMenuDialog
import unnamed.RoomSettingsBinding
import unnamed.ShareBottomSheet
import unnamed.isVideoRoom
import unnamed.shouldShowBadge
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs

/**
 * Registers itself as the app bar offset listener in setupViews, so collapsing or expanding the
 * header calls onOffsetChanged.
 */
class RoomSettingsActivity : RoomSettingsInjectActivity(),
    AppBarLayout.OnOffsetChangedListener {

    /**
     * Inflated at the start of onCreate; every view method below reads it, so none may run before
     * onCreate.
     */
    lateinit var binding: RoomSettingsBinding
    /**
     * Null when the intent carries no "intent_live_room_data" extra. Most reads use safe calls,
     * and ids fall back to "". Its status is overwritten by the service callback in
     * observeServiceState.
     */
    var liveRoom: LiveRoom? = null
    /**
     * Taken from the "guest_count" extra (0 when absent) and only forwarded in the Quadruple built
     * by publishRoomChange.
     */
    private var guestCount: Int = 0
    /**
     * Holds the latest countdown created by scheduleReminderCountdown so onDestroy can cancel it.
     */
    private var countdownTimer: CountDownTimer? = null
    /**
     * True once the toolbar title has been faded in; it makes each fade run only when the alpha
     * crosses the threshold, not on every scroll step.
     */
    private var toolbarTitleShown: Boolean = false
    private var menuDialog: RoomMenuDialog? = null
    /**
     * Read lazily by the moderationViewModel factory lambda, so it must be assigned before
     * moderationViewModel is first used.
     */
    lateinit var viewModelFactory: ModerationViewModel.Factory

    /**
     * Queried by setupViews and the role control methods through isConnected and isInRoom, so it
     * must be assigned before setupViews runs.
     */
    lateinit var liveStreamManager: LiveStreamManager

    val liveViewModel: LiveViewModel by viewModels()
    private val liveServiceViewModel: LiveServiceViewModel by viewModels()

    /**
     * Set by resolveRole from the participant's type. Any value other than "host" or "speaker" is
     * handled as a listener by updateRoleView.
     */
    var role = "listener"
    /**
     * Starts true because the header is shown while the app bar is fully expanded;
     * updateHeaderAlpha flips it on each fade.
     */
    private var headerVisible: Boolean = true


    /**
     * The factory lambda runs on first access to moderationViewModel, which in this code happens
     * only in demoteSelf.
     */
    private val moderationViewModel: ModerationViewModel by viewModels {
        ModerationViewModel.provideFactory(viewModelFactory)
    }

    /**
     * readIntentExtras must come before setupViews, because setupViews, resolveRole and every
     * visibility rule read liveRoom. The two flow observers start before the views are set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RoomSettingsBinding.inflate(layoutInflater)
        // Paired with unregister in onDestroy; it lets onLoginChangedEvent receive
        // LoginChangeEvent posts.
        EventBus.getDefault().register(this)
        setContentView(binding.root)
        readIntentExtras()
        observeLiveTrigger()
        observeLiveServiceEvent()
        setupViews()
    }

    /**
     * Releases what onCreate and setupViews acquired. It unregisters from EventBus, removes the
     * service listener registration if there is one, and cancels the countdown so its onFinish
     * cannot fire after the activity is gone.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        val registration = liveServiceViewModel.getListenerRegistration()
        registration?.remove()
        countdownTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Delivered on the main thread, so it can touch views. setupViews runs again so the role is
     * re-resolved for the new user. When the login was started for this room with trigger
     * "liveJoin" (the same values given as tag1 and tag2 to the reminder's DebouncedClickAction),
     * the reminder click is replayed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginChangedEvent(event: LoginChangeEvent) {
        setupViews()
        if (event.entityId == liveRoom?.id && event.trigger == "liveJoin") {
            binding.reminder.performClick()
        }
    }

    /**
     * On API 33 and above it uses the typed getParcelableExtra overload; older versions use the
     * deprecated untyped one with a nullable cast. Both yield null when the extra is missing.
     */
    @Suppress("DEPRECATION")
    private fun readIntentExtras() {
        liveRoom = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
                intent.getParcelableExtra(
                    "intent_live_room_data",
                    LiveRoom::class.java
                )
            else -> intent.getParcelableExtra("intent_live_room_data")
                    as LiveRoom?
        }
        guestCount = intent.getIntExtra("guest_count", 0)
    }

    /**
     * Builds the whole screen from liveRoom and role and is run again after each login change.
     * Every visibility rule here sets both the shown and the hidden case, so a rerun after a role
     * change leaves no stale buttons visible. resolveRole runs first because almost every decision
     * below depends on role.
     */
    private fun setupViews() {
        resolveRole()
        observeServiceState()
        // This first label is set again at the pinned comment check further down, which also
        // requires the comment text to be non-null.
        if (liveRoom?.pinnedComment != null)
            binding.pinChat.text = getString(R.string.update_pin_chat)
        else
            binding.pinChat.text = getString(R.string.add_pin_chat)
        binding.appBar.addOnOffsetChangedListener(this)
        // A zero-length fade to transparent with fillAfter hides the title at once, which matches
        // toolbarTitleShown starting as false.
        animateFade(binding.txtToolbarTitle, 0, View.INVISIBLE)
        binding.toolbar.binding.backIcon.setOnClickListener { closeActivity(it) }
        binding.share.setOnClickListener { shareRoom(it) }
        with(binding) {
            leaveRoom.setOnClickListener { onLeaveRoomClicked(it) }
            endRoom.setOnClickListener { onEndRoomClicked(it) }
            demote.setOnClickListener { demoteSelf(it) }
            leave.setOnClickListener { onHideRoomClicked(it) }
            // The four tags are passed as given to DebouncedClickAction, which calls
            // onReminderClicked. tag1 and tag2 equal the values that onLoginChangedEvent compares
            // against.
            val action = DebouncedClickAction(
                ::onReminderClicked,
                tag1 = liveRoom?.id,
                tag2 = "liveJoin",
                tag3 = "live room menu",
                tag4 = "login-on-live-reminder"
            )
            reminder.setOnClickListener(action)
            deleteRoom.setOnClickListener { onDeleteRoomClicked(it) }
            report.setOnClickListener(
                DebouncedClickAction(
                    ::openReportRoom,
                    "live room menu"
                )
            )
        }
        with(binding.communityGuidelines) {
            setOnClickListener { openCommunityGuidelines(it) }
        }
        // Edit and pin actions are offered only to the host of a room that has not ended. For that
        // case scheduleReminderCountdown also wires the edit button's click listener; in every
        // other case the button is GONE and gets no listener.
        if (role == "host") {
            if (liveRoom?.status != "ended") {
                scheduleReminderCountdown()
                with(binding) {
                    editRoom.visibility = View.VISIBLE
                    pinChat.visibility = View.VISIBLE
                }
            } else {
                with(binding) {
                    editRoom.visibility = View.GONE
                    pinChat.visibility = View.GONE
                }
            }
        } else {
            with(binding) {
                editRoom.visibility = View.GONE
                pinChat.visibility = View.GONE
            }
        }
        // The room menu needs all three conditions: host, status "ended" and showRecording true.
        // For example, a host of an ended room with showRecording false sees no menu.
        when (role == "host") {
            true -> {
                if (liveRoom?.status == "ended") {
                    if (liveRoom?.showRecording == true) {
                        binding.roomMenu.visibility = View.VISIBLE
                    } else {
                        binding.roomMenu.visibility = View.GONE
                    }
                } else {
                    binding.roomMenu.visibility = View.GONE
                }
            }

            false -> {
                binding.roomMenu.visibility = View.GONE
            }
        }
        // The label reads "update" only when a pinned comment exists and its comment text is
        // non-null. A pinned comment with null text still gets the "add" label.
        if (liveRoom?.pinnedComment != null) {
            val pinnedMessage = liveRoom?.pinnedComment?.comment
            when (pinnedMessage != null) {
                true -> {
                    binding.pinChat.text = getString(R.string.update_pin_chat)
                }

                false -> {
                    binding.pinChat.text = getString(R.string.add_pin_chat)
                }
            }
        } else {
            binding.pinChat.text = getString(R.string.add_pin_chat)
        }
        binding.pinChat.setOnClickListener {
            openPinChat(it)
        }
        binding.roomMenu.setOnClickListener { openRoomSettingsDialog(it) }
        // Shown only to hosts and speakers while the stream manager is connected. updateRoleView,
        // called just below, can overwrite this from isInRoom for live rooms.
        with(binding.participants) {
            visibility = when (
                role == "host" ||
                        role == "speaker"
            ) {
                true -> {
                    when (liveStreamManager.isConnected()) {
                        true -> View.VISIBLE
                        false -> View.GONE
                    }
                }
                false -> View.GONE
            }
            setOnClickListener { publishRoomChange(it) }
        }
        // Runs after the general visibility rules above, so the role and status rules it applies
        // take precedence.
        updateRoleView()
        refreshHeaderInfo()
        binding.title.text = liveRoom?.title
        // The renderer takes the description with an empty string fallback, so a null description
        // renders as empty text.
        val mentionRenderer =
            MentionRenderer.MentionRendererBuilder(this@RoomSettingsActivity)
                .setMaxLinesAndMode(2, 1)
                .setAnimateLayout(true)
                .build()
        mentionRenderer.setMentionText(binding.textDescription, liveRoom?.description ?: "")

        // shouldShowBadge is called on the nullable room itself, so it also runs when liveRoom is
        // null.
        if (liveRoom.shouldShowBadge()) {
            binding.badge.visibility = View.VISIBLE
        } else {
            binding.badge.visibility = View.GONE
        }

        // For ended rooms a recording is signalled by recordingAvailable and the live recording
        // indicator is always hidden. For other statuses the indicator simply follows
        // showRecording.
        if (liveRoom?.status == "ended") {
            when {
                liveRoom?.showRecording == true -> {
                    binding.recordingAvailable.visibility = View.VISIBLE
                }

                else -> {
                    binding.recordingAvailable.visibility = View.GONE
                }
            }
            binding.recordingIndicator.visibility = View.GONE
        } else {
            when {
                liveRoom?.showRecording == true -> {
                    binding.recordingIndicator.visibility = View.VISIBLE
                }

                else -> {
                    binding.recordingIndicator.visibility = View.GONE
                }
            }
        }
        binding.txtToolbarTitle.text = liveRoom?.title
        // The status label icon is a filled video icon for video rooms and a headphone icon
        // otherwise; it goes in the left drawable slot.
        val statusIcon: Int =
            if (isVideoRoom(liveRoom)) {
                R.drawable.ic_video_filled
            } else {
                R.drawable.ic_headphone_filled
            }
        binding.liveStatus.setCompoundDrawablesWithIntrinsicBounds(
            statusIcon,
            0,
            0,
            0
        )
    }

    /**
     * Binds to the live service for this room's id. When liveRoom is null, toString on the null id
     * gives the text "null". The first callback writes the status text, the second stores a new
     * status into liveRoom, the third shows the live UI and the fourth hides it again.
     */
    private fun observeServiceState() {
        liveServiceViewModel.bindService(
            liveRoom?.id.toString(), {
                binding.liveStatus.text = it
            },
            {
                // Later calls to updateRoleView and setupViews read this stored status.
                liveRoom?.status = it
            },
            {
                binding.liveLayout.visibility = View.VISIBLE
                binding.liveIndicator.visibility = View.VISIBLE

                // The recording dot blinks only while the room records; the fourth callback clears
                // the animation again.
                if (liveRoom?.showRecording == true) {
                    val animation: Animation = AnimationUtils.loadAnimation(
                        BaseApplication.instance,
                        R.anim.blink
                    )
                    binding.recordingDot.startAnimation(animation)
                }
                // create returns null when the drawable cannot be inflated, which is why the
                // callback is registered only inside the null check.
                val equalizer = AnimatedVectorDrawableCompat.create(
                    this@RoomSettingsActivity,
                    R.drawable.live_equalizer
                )

                if (equalizer != null) {
                    // Restart the equalizer animation each time it ends
                    equalizer.registerAnimationCallback(
                        object : Animatable2Compat.AnimationCallback() {
                            override fun onAnimationEnd(drawable: Drawable) {
                                // post queues the restart on the view's message queue, so it runs
                                // after this end callback has returned.
                                binding.equalizer.post { equalizer.start() }
                            }
                        }
                    )
                }

                binding.equalizer.playAnimation()
            },
            {
                binding.liveLayout.visibility = View.GONE
                binding.liveIndicator.visibility = View.GONE
                binding.recordingDot.clearAnimation()
            }
        )
    }

    /**
     * Collects in lifecycleScope, so collection stops when the activity is destroyed. The
     * collector receives this activity so it can update it when the service emits events.
     */
    private fun observeLiveServiceEvent() = lifecycleScope.launch {
        ServiceCallback.eventFlow
            .collect(ClientRoleChangeCollector(this@RoomSettingsActivity))
    }

    /**
     * Same pattern as observeLiveServiceEvent, but for LiveTrigger.events.
     */
    private fun observeLiveTrigger() = lifecycleScope.launch {
        LiveTrigger.events
            .collect(LiveTriggerCollector(this@RoomSettingsActivity))
    }

    private fun closeActivity(v: View) {
        finish()
    }

    /**
     * Like most handlers below, it starts with the same offline guard: without a network it shows
     * a top snackbar and returns before opening any dialog or sending any request.
     */
    private fun shareRoom(v: View) {
        if (!NetworkUtils.isConnected(this@RoomSettingsActivity)) {
            AppUtils.showTopSnackbar(
                binding.root,
                getString(R.string.this_action_requires_internet)
            )
            return
        }
        showShareDialog()
    }

    private fun openCommunityGuidelines(v: View) {
        CommunityGuidelinesActivity.start(this)
    }

    private fun openPinChat(v: View) {
        // Passes the current room and the resolved role, so the pin screen gets the same role this
        // menu used.
        PinChatActivity.start(this, this.liveRoom, this.role)
    }

    private fun openRoomSettingsDialog(v: View) {
        if (!NetworkUtils.isConnected(this@RoomSettingsActivity)) {
            AppUtils.showTopSnackbar(
                binding.root,
                getString(R.string.this_action_requires_internet)
            )
            return
        }
        // An empty string is passed as the id when liveRoom is null. The dialog is kept in
        // menuDialog and shown under its class name as the tag.
        menuDialog = RoomMenuDialog.newInstance(
            liveRoom?.id ?: "",
            ::emitRoomCreated
        )
        menuDialog?.show(
            supportFragmentManager,
            RoomMenuDialog::class.java.name
        )
    }

    /**
     * Emits a request to open the full participant list, carrying room id, title, role and guest
     * count, plus the content type, then closes this menu.
     */
    private fun publishRoomChange(v: View) {
        LiveTrigger.emitOpenAllParticipants(
            quadruple = Quadruple(
                liveRoom?.id ?: "",
                liveRoom?.title ?: "",
                role,
                guestCount
            ),
            roomContentType = liveRoom?.contentType
        )
        finish()
    }

    private fun onLeaveRoomClicked(v: View) {
        if (!NetworkUtils.isConnected(this@RoomSettingsActivity)) {
            AppUtils.showTopSnackbar(
                binding.root,
                getString(R.string.this_action_requires_internet)
            )
            return
        }
        showLeaveRoomDialog()
    }

    private fun onEndRoomClicked(v: View) {
        if (!NetworkUtils.isConnected(this@RoomSettingsActivity)) {
            AppUtils.showTopSnackbar(
                binding.root,
                getString(R.string.this_action_requires_internet)
            )
            return
        }
        showEndRoomDialog()
    }

    /**
     * Sends a self-demotion for the logged-in user (an empty id if there is no user) and finishes
     * at once, without waiting for the moderation result.
     */
    private fun demoteSelf(v: View) {
        if (!NetworkUtils.isConnected(this@RoomSettingsActivity)) {
            AppUtils.showTopSnackbar(
                binding.root,
                getString(R.string.this_action_requires_internet)
            )
            return
        }
        moderationViewModel.moderate(
            liveRoom, Moderation(
                participantUserId = PrefUtils.getUser()?.id ?: "",
                status = Moderate.DEMOTED.action,
                demotedBy = "self"
            )
        )
        finish()
    }

    /**
     * Wired to the listener-only leave button. It emits a room ended event without a reason
     * string, unlike the leave dialogs, and then closes the menu.
     */
    private fun onHideRoomClicked(v: View) {
        if (!NetworkUtils.isConnected(this@RoomSettingsActivity)) {
            AppUtils.showTopSnackbar(
                binding.root,
                getString(R.string.this_action_requires_internet)
            )
            return
        }
        LiveTrigger.emitRoomEnded(liveRoom)
        finish()
    }

    /**
     * Clicks are disabled until the reminder request re-enables them through its first callback.
     * The button's current label decides the action: "remind me" activates the reminder and
     * "active reminder" deactivates it, so the label acts as the stored state.
     */
    private fun onReminderClicked() {
        if (!NetworkUtils.isConnected(this@RoomSettingsActivity)) {
            AppUtils.showTopSnackbar(
                binding.root,
                getString(R.string.this_action_requires_internet)
            )
            return
        }
        binding.reminder.isClickable = false
        when (binding.reminder.text) {
            getString(R.string.remind_me) -> activateReminder()
            getString(R.string.active_reminder) -> deactivateReminder()
        }
    }

    private fun onDeleteRoomClicked(v: View) {
        if (!NetworkUtils.isConnected(this@RoomSettingsActivity)) {
            AppUtils.showTopSnackbar(
                binding.root,
                getString(R.string.this_action_requires_internet)
            )
            return
        }
        showDeleteRoomDialog()
    }

    /**
     * The report screen gets the room id and the fixed entity type "livestream". A null room id is
     * put as a null extra.
     */
    private fun openReportRoom() {
        val intent = Intent(this@RoomSettingsActivity, ReportActivity::class.java)
        intent.putExtra("ENTITY_ID", liveRoom?.id)
        intent.putExtra("ENTITY_TYPE", "livestream")
        startActivity(intent)
    }

    /**
     * A configured live stream update version above the threshold blocks editing. For example, a
     * config value of 230 emits an update required event instead, while a missing config yields 0
     * and opens the editor. The isSchedule flag comes from scheduleReminderCountdown.
     */
    private fun openEditRoom(
        isSchedule: Boolean,
        v: View
    ) {
        val config = PrefUtils.getAppConfig()
        val liveStreamUpdateVersionCode =
            config?.app_update_config?.android?.liveStreamUpdateVersionCode ?: 0
        when {
            // 224 is this build's version code
            liveStreamUpdateVersionCode > 224 ->
                LiveTrigger.emitUpdateRequired()
            else -> {
                AnalyticsTracker.trackEvent("edit_room_clicked")
                Intent(this@RoomSettingsActivity, EditRoomActivity::class.java)
                    .apply {
                        putExtra("SOURCE_SCREEN", "Live_Room_Menu")
                        putExtra("intent_live_room_data", liveRoom)
                        putExtra("isEdit", true)
                        putExtra("isSchedule", isSchedule)

                    }.also {
                        startActivity(it)
                    }

                // The screen view event is logged after startActivity, with the menu named as the
                // previous screen.
                val bundle = Bundle()
                bundle.putString("screen_name", "Live_Room_Edit")
                bundle.putString("previousScreen", "Live_Room_Menu")
                AnalyticsTracker.logEvent("screen_view", bundle)
            }
        }
    }

    /**
     * Uses the first participant whose user id equals the logged-in user's id. No match, no
     * participants or a null room gives "listener". When there is no logged-in user, a participant
     * whose user or user id is null also compares equal, because both sides are null.
     */
    private fun resolveRole() {
        val participant = liveRoom?.roomParticipants?.firstOrNull {
            it.user?.id == PrefUtils.getUser()?.id
        }
        role = participant?.type ?: "listener"
    }

    /**
     * The cover uses coverPhotoUrl unless it is null or empty, then the host's original image,
     * then "". The avatar uses only the elvis fallback, so an empty but non-null coverPhotoUrl is
     * passed to it unchanged. The host block below is skipped when the room has no host.
     */
    fun refreshHeaderInfo() {
        val roomHost = liveRoom?.roomHost
        ImageUtils.loadImage(
            binding.cover,
            when {
                liveRoom?.data?.coverPhotoUrl.isNullOrEmpty() ->
                    roomHost?.user?.originalImage ?: ""
                else ->
                    liveRoom?.data?.coverPhotoUrl
            },
            placeholder = R.drawable.black_gradient
        )

        if (roomHost != null) {
            val imageOrCover =
                liveRoom
                    ?.data
                    ?.coverPhotoUrl
                    ?: roomHost.user?.originalImage
            ImageUtils.loadUrlIntoView(
                binding.hostAvatar,
                imageOrCover,
                circleCrop = true,
                placeHolder = R.drawable.ic_user_profile,
                thumbNailUrl = imageOrCover
            )
            // Shows the "you" string when the host is the logged-in user. Otherwise it shows "@"
            // plus the user name, or "@host" when the name is null.
            when (roomHost.user?.id == PrefUtils.getUser()?.id) {
                true -> binding.hostName.text = getString(R.string.you)
                else -> binding.hostName.text = "@${roomHost.user?.userName ?: "host"}"
            }
            binding.hostName.visibility = View.VISIBLE
            binding.hostAvatar.visibility = View.VISIBLE
            // The shield always sits in the left slot; the verified tag is added on the right only
            // when isVerified is exactly true.
            when (roomHost.user?.isVerified == true) {
                true -> binding.hostName.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_shield,
                    0,
                    R.drawable.ic_verified_tag,
                    0
                )
                false -> binding.hostName.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_shield,
                    0,
                    0,
                    0
                )
            }
        }
    }

    /**
     * Only "host" and "speaker" have their own layouts; every other role value gets the listener
     * layout.
     */
    fun updateRoleView() {
        when (role) {
            "host" -> updateHostView()
            "speaker" -> updateSpeakerView()
            else -> updateListenerView()
        }
    }

    /**
     * Only "live" and "upcoming" are handled. For any other status, such as "ended", this method
     * changes no views.
     */
    private fun updateHostView() {
        when (liveRoom?.status) {
            "live" -> {
                updateStatusLayout("live")
                showLiveControls()
            }

            "upcoming" -> {
                updateStatusLayout("upcoming")
                updateUpcomingControls("host")
            }
        }
    }

    private fun updateSpeakerView() {
        when (liveRoom?.status) {
            "live" -> {
                updateStatusLayout("live")
                updateSpeakerControls()
            }

            "upcoming" -> {
                updateStatusLayout("upcoming")
                updateUpcomingControls("speaker")
            }
        }
    }

    private fun updateListenerView() {
        when (liveRoom?.status) {
            "live" -> {
                updateStatusLayout("live")
                updateListenerControls()
            }

            "upcoming" -> {
                updateStatusLayout("upcoming")
                updateUpcomingControls("listener")
            }
        }
    }

    /**
     * For "live" it shows the live indicators and hides the schedule. For any other value it shows
     * the scheduled time only when scheduledTime is non-empty, hides the live indicators and
     * refreshes the reminder button.
     */
    private fun updateStatusLayout(status: String) {
        val isLive = status == "live"
        when (isLive) {
            true -> {
                binding.liveIndicator.visibility = View.VISIBLE
                binding.liveLayout.visibility = View.VISIBLE
                binding.liveStatus.visibility = View.VISIBLE
                binding.scheduleTime.visibility = View.GONE
            }

            false -> {
                // This is set to visible first and then overridden in both branches below: hidden
                // for an empty schedule, visible with formatted text otherwise.
                binding.scheduleTime.visibility = View.VISIBLE

                when (liveRoom?.scheduledTime.isNullOrEmpty()) {
                    true -> {
                        binding.scheduleTime.visibility = View.GONE
                    }

                    false -> {
                        // The input pattern treats the trailing Z as a quoted literal character;
                        // the two output patterns are passed to DateFormatter as given.
                        val formattedDate = DateFormatter.formatDateOrTodayLabel(
                            liveRoom?.scheduledTime,
                            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                            "dd MM , HH:mm", "MM ,"
                        )
                        binding.scheduleTime.text = formattedDate
                        binding.scheduleTime.visibility = View.VISIBLE
                    }
                }
                binding.liveIndicator.visibility = View.GONE
                binding.liveLayout.visibility = View.GONE
                updateReminderButton()
            }
        }
    }

    /**
     * Used for every role while a room is upcoming. The reminder is always shown, delete is for
     * the host only, and report is for everyone except the host. Leave, end, demote and the
     * guidelines are all hidden.
     */
    private fun updateUpcomingControls(role: String) {
        with(binding.reminder) {
            visibility = View.VISIBLE
        }
        with(binding) {
            deleteRoom.visibility = when (role == "host") {
                true -> View.VISIBLE
                else -> View.GONE
            }
        }
        with(binding) {
            report.visibility = when (role == "host") {
                true -> View.GONE
                else -> View.VISIBLE
            }
        }
        with(binding) {
            leaveRoom.visibility = View.GONE
        }
        with(binding) {
            communityGuidelines.visibility = View.GONE
        }
        hideHostExtras()
    }

    /**
     * Leave, report and the guidelines appear only while the stream manager reports the user in
     * this room. Delete, reminder and the participant list are always hidden for listeners.
     */
    private fun updateListenerControls() {
        when (liveStreamManager.isInRoom(liveRoom)) {
            true -> {
                with(binding) {
                    leave.visibility = View.VISIBLE
                }

                with(binding) {
                    report.visibility = View.VISIBLE
                }

                with(binding) {
                    communityGuidelines.visibility = View.VISIBLE
                }
            }
            false -> {
                with(binding) {
                    leave.visibility = View.GONE
                }
                with(binding) {
                    report.visibility = View.GONE
                }

                with(binding) {
                    communityGuidelines.visibility = View.GONE
                }
            }
        }
        with(binding.deleteRoom) {
            visibility = View.GONE
        }
        with(binding.reminder) {
            visibility = View.GONE
        }
        with(binding.participants) {
            visibility = View.GONE
        }

        hideHostExtras()
    }

    /**
     * In the room, a speaker can leave, self-demote, see participants, report and read the
     * guidelines; outside it all of these are hidden. End, listener leave, reminder and delete are
     * always hidden.
     */
    private fun updateSpeakerControls() {
        when (liveStreamManager.isInRoom(liveRoom)) {
            true -> {
                with(binding) {
                    leaveRoom.visibility = View.VISIBLE
                }

                with(binding) {
                    demote.visibility = View.VISIBLE
                }
                with(binding) {
                    participants.visibility = View.VISIBLE
                }

                with(binding) {
                    report.visibility = View.VISIBLE
                }

                with(binding) {
                    communityGuidelines.visibility = View.VISIBLE
                }
            }
            else -> {
                with(binding) {
                    leaveRoom.visibility = View.GONE
                }
                with(binding) {
                    demote.visibility = View.GONE
                }
                with(binding) {
                    report.visibility = View.GONE
                }

                with(binding) {
                    communityGuidelines.visibility = View.GONE
                }
                with(binding) {
                    participants.visibility = View.GONE
                }
            }
        }
        with(binding) {
            endRoom.visibility = View.GONE
        }
        with(binding) {
            leave.visibility = View.GONE
        }
        with(binding.reminder) {
            visibility = View.GONE
        }
        with(binding.deleteRoom) {
            visibility = View.GONE
        }
    }

    /**
     * Shared by the upcoming and listener layouts, so the host and speaker actions are hidden
     * whichever path ran before.
     */
    private fun hideHostExtras() {
        with(binding) {
            leaveRoom.visibility = View.GONE
        }
        with(binding) {
            endRoom.visibility = View.GONE
        }
        with(binding) {
            demote.visibility = View.GONE
        }
    }

    /**
     * Hosts and speakers get the active state and a non-clickable button. For listeners, a
     * reminder opt-in of exactly true gives state 1; false, null or missing meta gives state 2.
     */
    private fun updateReminderButton() {
        if (role != "listener") {
            setReminderState(1, false)
            return
        }
        val userInvited: Boolean = liveRoom?.meta?.getReminderOptIn() == true
        when (userInvited) {
            true -> setReminderState(1)
            else -> setReminderState(2)
        }
    }

    /**
     * Only the alpha is animated. fillAfter keeps the final alpha after the animation ends, and
     * the view's visibility property is never changed; the visibility argument only picks the fade
     * direction.
     */
    private fun animateFade(view: View, duration: Int, visibility: Int) {
        val fadeAnimation = when (visibility == View.VISIBLE) {
            true -> AlphaAnimation(0.0f, 1.0f)
            false -> AlphaAnimation(1.0f, 0.0f)
        }
        fadeAnimation.duration = duration.toLong()
        fadeAnimation.fillAfter = true
        view.startAnimation(fadeAnimation)
    }
    /**
     * Fades the title in at alpha 0.6 or more and out below that, and only on a crossing. For
     * example, scrolling through 0.5, 0.65 and 0.7 fades it in once, at 0.65.
     */
    private fun updateToolbarTitleAlpha(alpha: Float) {
        if (alpha >= 0.6f) {
            if (!toolbarTitleShown) {
                animateFade(
                    binding.txtToolbarTitle,
                    600,
                    View.VISIBLE
                )
                toolbarTitleShown = true
            }
        } else {
            if (toolbarTitleShown) {
                animateFade(
                    binding.txtToolbarTitle,
                    600,
                    View.INVISIBLE
                )
                toolbarTitleShown = false
            }
        }
    }
    /**
     * The header fades out at 0.5, before the title appears at 0.6. At alpha 0.55, for example,
     * both the header and the title are hidden.
     */
    private fun updateHeaderAlpha(alpha: Float) {
        if (alpha >= 0.5f) {
            if (headerVisible) {
                animateFade(binding.headerLayout, 600, View.INVISIBLE)
                headerVisible = false
            }
        } else {
            if (!headerVisible) {
                animateFade(binding.headerLayout, 600, View.VISIBLE)
                headerVisible = true
            }
        }
    }

    /**
     * isSchedule is a local captured by both the timer's onFinish and the edit click lambda, so
     * the edit screen receives the value at click time. Example: a start 90 s away gives a 90000
     * ms timer, a click after 30 s sends true and a click after 90 s sends false. A past or empty
     * schedule gives false. A null parse result returns before the click listener is set, and an
     * unparseable string makes parse throw.
     */
    private fun scheduleReminderCountdown() {
        var isSchedule = false

        when (liveRoom?.scheduledTime.isNullOrEmpty()) {
            true -> {
                isSchedule = false
            }
            false -> {
                isSchedule = true
                val format = SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    Locale.getDefault()
                )

                val date = format.parse(
                    DateFormatter.reformatDate(
                        liveRoom?.scheduledTime!!,
                        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
                    )
                ) ?: return

                // Milliseconds from now until the scheduled start; zero or negative means the
                // start has already passed.
                val time = date.time - Calendar.getInstance().time.time

                when (time > 0) {
                    // The 1000 ms tick does nothing; only onFinish matters, where it clears
                    // isSchedule at the scheduled time.
                    true -> countdownTimer = object : CountDownTimer(time, 1000) {
                        override fun onTick(millisUntilFinished: Long) {}

                        override fun onFinish() {
                            isSchedule = false
                        }
                    }.apply {
                        start()
                    }
                    false -> {
                        isSchedule = false
                    }
                }
            }
        }

        binding.editRoom.setOnClickListener {
            openEditRoom(isSchedule, it)
        }
    }

    /**
     * verticalOffset runs from 0 (expanded) down to minus totalScrollRange (collapsed), so alpha
     * goes from 0 to 1. Example: an offset of -300 with a range of 400 gives 0.75, which hides the
     * header and shows the title. A null layout uses a range of 1. A range of 0 gives NaN, which
     * fails both thresholds, so the header stays and the title stays hidden.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        val maxOffset = appBarLayout?.totalScrollRange ?: 1
        val alpha = abs(verticalOffset) / maxOffset.toFloat()
        updateHeaderAlpha(alpha)
        updateToolbarTitleAlpha(alpha)
    }

    /**
     * The first callback re-enables the button. The second sets the active state and emits true,
     * and the third reverts to "remind me" and emits false. The analytics event is logged right
     * away, before any callback has run.
     */
    private fun activateReminder() {
        liveViewModel.setReminder(
            liveRoom?.id, {
                binding.reminder.isClickable = true
            },
            {
                setReminderState(1)
                LiveTrigger.emitReminderUpdated(liveRoom?.id, true)
            },
            {
                setReminderState(2)
                LiveTrigger.emitReminderUpdated(liveRoom?.id, false)
            }
        )

        AnalyticsTracker.logEvent(
            "live_reminder_activated", Bundle().apply {
                putString("roomName", liveRoom?.title ?: "")
                putString("roomId", liveRoom?.id ?: "")
                putString("hostUserId", liveRoom?.roomHost?.user?.id ?: "")
                putString("schedule", liveRoom?.scheduledTime ?: "")
                putString("hostName", liveRoom?.roomHost?.user?.userName ?: "")
            }
        )
    }

    /**
     * This mirrors activateReminder with the states swapped: the second callback shows "remind me"
     * and emits false, and the third restores the active state and emits true.
     */
    private fun deactivateReminder() {
        liveViewModel.removeReminder(
            liveRoom?.id, {
                binding.reminder.isClickable = true
            },
            {
                setReminderState(2)
                LiveTrigger.emitReminderUpdated(liveRoom?.id, false)
            },
            {
                setReminderState(1)
                LiveTrigger.emitReminderUpdated(liveRoom?.id, true)
            }
        )
        AnalyticsTracker.logEvent(
            "live_reminder_deactivated", Bundle().apply {
                putString("roomName", liveRoom?.title ?: "")
                putString("roomId", liveRoom?.id ?: "")
                putString("hostUserId", liveRoom?.roomHost?.user?.id ?: "")
                putString("schedule", liveRoom?.scheduledTime ?: "")
                putString("hostName", liveRoom?.roomHost?.user?.userName ?: "")
            }
        )
    }

    /**
     * Hosts and speakers get the same dialog except for the message; any other role gets no
     * dialog. Only the secondary button confirms. It emits a room ended event with the reason
     * "live_exit_leave_room" and closes the menu.
     */
    private fun showLeaveRoomDialog() {
        when {
            role == "host" -> {
                val dialog = ConfirmDialog.Builder()
                    .setTitle(getString(R.string.leave_the_room))
                    .setMessage(getString(R.string.you_can_come_back_again_room_ended))
                    .setPrimaryButton(getString(R.string.nggak_jadi))
                    .setSecondaryButton(getString(R.string.yes_confirm))
                    .setCallback(
                        object : BooleanCallback<Boolean> {
                            override fun onAction(result: Boolean, requestCode: Int) {
                                if (requestCode == ConfirmDialog.SECONDARY) {
                                    LiveTrigger
                                        .emitRoomEnded(liveRoom, "live_exit_leave_room")
                                    finish()
                                }
                            }
                        }
                    )
                dialog.show(supportFragmentManager)
            }
            role == "speaker" -> {
                val dialog = ConfirmDialog.Builder()
                    .setTitle(getString(R.string.leave_the_room))
                    .setMessage(getString(R.string.are_you_sure_you_want_to_leave_the_room))
                    .setPrimaryButton(getString(R.string.nggak_jadi))
                    .setSecondaryButton(getString(R.string.yes_confirm))
                    .setCallback(
                        object : BooleanCallback<Boolean> {
                            override fun onAction(result: Boolean, requestCode: Int) {
                                if (requestCode == ConfirmDialog.SECONDARY) {
                                    LiveTrigger
                                        .emitRoomEnded(liveRoom, "live_exit_leave_room")
                                    finish()
                                }
                            }
                        }
                    )
                dialog.show(supportFragmentManager)
            }
        }
    }

    /**
     * Confirming with the secondary button starts the end request and finishes the activity right
     * away, without waiting for its result.
     */
    private fun showEndRoomDialog() {
        val dialog = ConfirmDialog.Builder()
            .setTitle(getString(R.string.akhiri_live))
            .setMessage(getString(R.string.all_participants_will_leave_and_room_closed))
            .setPrimaryButton(getString(R.string.nggak_jadi))
            .setSecondaryButton(getString(R.string.akhiri))
            .setCallback(object : BooleanCallback<Boolean> {
                override fun onAction(result: Boolean, requestCode: Int) {
                    if (requestCode == ConfirmDialog.SECONDARY) {
                        endRoom()
                        finish()
                    }
                }
            })
        dialog.show(supportFragmentManager)
    }

    /**
     * Unlike the other dialogs, confirmation here is checked against ConfirmDialog.POSITIVE, and
     * the delete label sits on the primary button.
     */
    private fun showDeleteRoomDialog() {
        val dialog = ConfirmDialog.Builder()
            .setTitle(getString(R.string.delete_room_dialog_title))
            .setMessage(getString(R.string.deleted_rooms_cant_be_used))
            .setPrimaryButton(getString(R.string.delete))
            .setSecondaryButton(getString(R.string.not))
            .setCallback(object : BooleanCallback<Boolean> {
                override fun onAction(result: Boolean, requestCode: Int) {
                    if (requestCode == ConfirmDialog.POSITIVE) {
                        cancelRoom()
                    }
                }
            })
        dialog.show(supportFragmentManager)
    }

    /**
     * Host layout for a live room. Leave, end, participants and the guidelines follow isInRoom,
     * while the demote, listener leave, reminder, delete and report buttons are always hidden.
     */
    private fun showLiveControls() {
        // Live-specific host actions
        when (liveStreamManager.isInRoom(liveRoom)) {
            true -> {
                with(binding) {
                    leaveRoom.visibility = View.VISIBLE
                }
                with(binding) {
                    endRoom.visibility = View.VISIBLE
                }
                with(binding) {
                    participants.visibility = View.VISIBLE
                }
                with(binding.communityGuidelines) {
                    visibility = View.VISIBLE
                }
            }
            false -> {
                with(binding) {
                    leaveRoom.visibility = View.GONE
                }
                with(binding) {
                    endRoom.visibility = View.GONE
                }
                with(binding.communityGuidelines) {
                    visibility = View.GONE
                }
                with(binding.participants) {
                    visibility = View.GONE
                }
            }
        }
        with(binding.demote) {
            visibility = View.GONE
        }
        with(binding.leave) {
            visibility = View.GONE
        }
        with(binding.reminder) {
            visibility = View.GONE
        }
        with(binding.deleteRoom) {
            visibility = View.GONE
        }

        with(binding.report) {
            visibility = View.GONE
        }
    }

    private fun emitRoomCreated(room: LiveRoom?) {}

    private fun showShareDialog() {
        // Passes a null end time, together with the current room, to the share sheet.
        val share = ShareBottomSheet.newInstance(
            liveRoom,
            endTime = null
        )
        share.show(supportFragmentManager, "share")
    }

    // state 1 shows the active reminder, state 2 the "remind me" action
    private fun setReminderState(state: Int, flag: Boolean = true) {
        with(binding.reminder) {
            isClickable = flag
        }
        when (state) {
            1 -> {
                binding.reminder.text = getString(R.string.active_reminder)
                with(binding.reminder) {
                    setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_tick_white_16dp,
                        0,
                        0,
                        0
                    )
                }
            }

            2 -> {
                binding.reminder.text = getString(R.string.remind_me)
                with(binding.reminder) {
                    setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_remind_me,
                        0,
                        0,
                        0
                    )
                }
            }
        }
    }

    /**
     * The deletion analytics event is sent only when the room has a host. The room is updated to
     * status "cancelled". Only a SUCCESS result shows the toast, emits the deleted event and
     * finishes; any other result leaves the menu open.
     */
    private fun cancelRoom() {
        liveRoom?.roomHost?.let { host ->
            AnalyticsTracker.logRoomEvent(
                eventName = "live_room_deleted",
                roomName = liveRoom?.title ?: "",
                roomId = liveRoom?.id ?: "",
                hostName = host.user?.userName,
                hostUserId = host.id,
                schedule = liveRoom?.scheduledTime
            )
        }
        liveViewModel.updateRoom(
            liveRoom?.id ?: "",
            request = CreateRoomRequest("cancelled")
        ).observe(this@RoomSettingsActivity, {
            if (it?.status == ResourceStatus.SUCCESS) {
                Toast.makeText(
                    this@RoomSettingsActivity,
                    getString(R.string.msg_room_cancelled),
                    Toast.LENGTH_SHORT
                ).show()
                LiveTrigger.emitRoomDeleted(liveRoom?.id ?: "")
                finish()
            }
        })
    }

    /**
     * Updates the room to status "ended". On SUCCESS it shows a snackbar naming the room title and
     * finishes; other results are ignored.
     */
    private fun endRoom() {
        liveViewModel.modifyRoom(
            liveRoom?.id ?: "", request = CreateRoomRequest("ended")
        ).observe(
            this@RoomSettingsActivity,
            {
                if (it?.status == ResourceStatus.SUCCESS) {
                    AppUtils.showTopSnackbar(
                        binding.root,
                        getString(
                            R.string.live_room_ends,
                            liveRoom?.title
                        )
                    )
                    finish()
                }
            })
    }

    companion object
}
