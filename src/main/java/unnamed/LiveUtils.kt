/*
 * Provides stateless helpers for live audio rooms, plus one shared retry counter. They cover
 * participant lookup, PubNub token refresh, gift, leaderboard, campaign, participant-option and
 * tooltip dialogs, date and time pickers with a future-only check, and countdown formatting.
 * Server time comes from the device clock plus TimeAPI.timeOffset. getServerTimeMillis feeds the
 * token expiry check, and getServerTimeTicks feeds pinned-chat timetokens. Dialog helpers build an
 * instance and hand it to showDialogIfNotShown with the class name as tag. The picker and tooltip
 * helpers need a Context that is, or unwraps to, an AppCompatActivity.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import noice.app.BaseApplication
import noice.app.R
import noice.app.enums.Moderate
import noice.app.model.user.User
import noice.app.modules.live.activity.InviteSpeakerActivity
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.model.PinChat
import noice.app.modules.live.model.PubNubToken
import noice.app.modules.live.model.RoomParticipant
import noice.app.modules.live.model.block.Moderation
import noice.app.modules.live.model.campaign.Campaign
import noice.app.modules.live.model.message.LiveMessage
import noice.app.modules.live.stream.feature.gift.GiftDialog
import noice.app.modules.live.stream.feature.leaderboard.LeaderBoardDialog
import noice.app.rest.ApiError
import noice.app.utils.PrefUtils
import unnamed.AppUtils.unwrap

object LiveUtils {
    /**
     * Counts network-error retries of checkForPubNubToken. It lives on the object, so every caller
     * shares it, and only that method's onError increments it.
     */
    var retryCount: Int = 0

    /**
     * Builds the gift dialog's tabs in insertion order, keyed by tab id with a display label. The
     * gift tab is always first. The campaign tab is added only when the room has at least one
     * campaign, so a null room or empty campaign list yields a single entry.
     */
    fun getGiftTabs(liveRoom: LiveRoom?): LinkedHashMap<String, String> {
        val linkedHashMap = LinkedHashMap<String, String>()
        linkedHashMap["gift"] = "Semua"
        val campaigns = liveRoom?.campaigns
        if (!campaigns.isNullOrEmpty()) {
            linkedHashMap["campaign"] = "Misi"
        }
        return linkedHashMap
    }

    /**
     * Returns the room's own participant when one matches the message author; otherwise it builds
     * a detached participant from the message fields. The built participant is not added to the
     * room's list.
     */
    fun getOrCreateParticipant(room: LiveRoom?, message: LiveMessage?): RoomParticipant? {
        // The probe carries only the author's userId, so contains and indexOf depend on how
        // RoomParticipant's equals treats that field.
        val searchableParticipant = RoomParticipant(userId = message?.userId)
        if (room != null && room.roomParticipants?.contains(searchableParticipant) == true) {
            val indexOf = room.roomParticipants?.indexOf(searchableParticipant) ?: 0
            return room.roomParticipants?.get(indexOf)
        }
        // A null room leaves the role null; otherwise the room decides the type from the author's
        // userId.
        var clientRole: String? = null
        if (room != null) {
            clientRole = room.getParticipantType(message?.userId)
        }
        // A participant built from a chat message starts muted and keeps the message's agoraUid,
        // so audio state can be matched later.
        searchableParticipant.isMuted = true
        searchableParticipant.agoraUid = message?.agoraUid
        searchableParticipant.type = clientRole
        searchableParticipant.user = User(
            message?.name,
            "",
            "",
            "",
            message?.userId,
            false,
            message?.userImage,
            message?.userName,
            null,
            null,
            message?.isVerified,
            null,
            null,
            null,
            "",
            message?.isSubscribed,
            User.CreatorProfile(message?.nPlusBadge, message?.isCreator)
        )
        val user = searchableParticipant.user
        // userId is copied back from the freshly built user, so it equals message.userId (null
        // when the message is null).
        searchableParticipant.userId = user?.id
        searchableParticipant.roomId = room?.id
        return searchableParticipant
    }

    /**
     * Fetches a new PubNub token when forced, when none is stored, or when fewer than 86400
     * seconds remain. On success it stores the token, pushes it into the live PubNub client if one
     * exists, and then calls onDone.
     */
    fun checkForPubNubToken(onDone: (() -> Unit)? = null, force: Boolean = false) {
        // The token is refreshed when it expires within a day
        if (force || PrefUtils.pubNubToken == null || (PrefUtils.pubNubToken?.expiresOn
                ?: 0L) - getServerTimeMillis().div(1000) < 86400) {
            BaseApplication.doServerCall(
                {
                    ApiRepository.fetchPubNubToken(
                        hashMapOf(
                            "source" to "pubnub",
                            "page" to "home"
                        )
                    )
                }, object : ApiCallback<ApiResponse<PubNubToken>> {
                    override fun onFailure(e: ApiError) {
                        // API errors are not retried
                    }

                    // Transport errors re-enter this method at most three times in total across
                    // all callers. The retry passes onDone but not force, so it refetches only
                    // while the stored token still fails the expiry check.
                    override fun onError(e: Throwable) {
                        if (retryCount < 3) {
                            retryCount += 1
                            checkForPubNubToken(onDone)
                        }
                    }

                    override fun onSuccess(
                        response: ApiResponse<PubNubToken>,
                        isNetworkCall: Boolean,
                    ) {
                        // The token is saved before it is applied, so the client gets the stored
                        // value even when the client is created later from PrefUtils.
                        PrefUtils.pubNubToken = response.data
                        val pubNub = PubNubController.pubNub
                        pubNub?.setToken(PrefUtils.pubNubToken?.accessToken)

                        onDone?.invoke()
                    }
                })
        }
    }

    /**
     * True only when inviteStatus is non-empty and equals "pending" ignoring case, so "PENDING"
     * counts and null does not.
     */
    fun isPendingInvite(participant: RoomParticipant?): Boolean {
        var pending = false
        if (!participant?.inviteStatus.isNullOrEmpty() && participant?.inviteStatus.orEmpty()
                .equals("pending", true)
        ) {
            pending = true
        }
        return pending
    }

    /**
     * Scans the list in order and stops at the first participant whose user id matches and whose
     * type is exactly "speaker". A null list gives false.
     */
    fun isSpeaker(userId: String?, participants: MutableList<RoomParticipant>?): Boolean {
        if (participants != null) {
            for (speaker in participants) {
                val user = speaker.user
                if (user?.id == userId &&
                    speaker.type == "speaker") {
                    return true
                }
            }
        }
        return false
    }

    /**
     * True when the string has no "_plain" substring anywhere in it.
     */
    fun String.isNotPlain() = !contains("_plain")

    fun startInviteSpeaker(
        context: Context,
        liveRoom: LiveRoom,
        mode: String,
        source: String,
    ) {
        // Starts the invite screen from whatever context is passed; the mode and source strings go
        // through unchanged.
        context.startActivity(InviteSpeakerActivity.newIntent(context, liveRoom, mode, source))
    }

    fun showLeaderBoardDialog(channelName: String?, isHost: Boolean, fragmentManager: FragmentManager) {
        // A null channel name becomes an empty string, because newInstance takes a non-null value.
        LeaderBoardDialog.newInstance(channelName ?: "", isHost).showDialogIfNotShown(
            fragmentManager,
            LeaderBoardDialog::class.java.name
        )
    }

    fun navigateToPage(liveRoom: LiveRoom, clientRole: String, targetPageId: String) {
        // Does not open a screen itself; it emits an event that a listener on LiveTrigger must act
        // on.
        LiveTrigger.emitOpenManageParticipantsPage(liveRoom, clientRole, targetPageId)
    }

    fun navigateToTargetPage(channelName: String?, targetPageId: String) {
        // The second argument is always null here; only the channel and the target page id are
        // passed.
        LiveTrigger.emitOpenLiveDetailPage(channelName, null, targetPageId)
    }

    fun showGiftDialog(
        context: Context?,
        userId: String?,
        type: String = "gift",
        tabs: LinkedHashMap<String, String>,
        fragmentManager: FragmentManager,
    ) {
        // A null userId becomes "listener". Quantity options come from the gift_quantities_list
        // array, and an empty list is used when context is null.
        GiftDialog.newInstance(userId ?: "listener", ArrayList(context?.resources?.getStringArray(
            R.array.gift_quantities_list)?.toList() ?: ArrayList<String>()), type, tabs).showDialogIfNotShown(
            fragmentManager,
            GiftDialog::class.java.name
        )
    }

    fun showCampaignInfo(
        room: LiveRoom?,
        participantList: ArrayList<Campaign>?,
        fragmentManager: FragmentManager,
        onNavigateCampaignGifts: (campaign: Campaign) -> kotlin.Unit,
    ) {
        // The chosen campaign from the dialog is forwarded unchanged to onNavigateCampaignGifts.
        CampaignInfoDialog.create(room, participantList) { onNavigateCampaignGifts(it) }
            .showDialogIfNotShown(fragmentManager, CampaignInfoDialog::class.java.name)
    }

    /**
     * Builds a host-role pinned message from the signed-in user's details; an empty pin text
     * returns null before anything is built.
     */
    fun createPinChat(pinText: String): PinChat? {
        if (pinText.isEmpty()) {
            return null
        }

        val liveMessage = LiveMessage()
        liveMessage.id = AppUtils.generateUniqueId()
        liveMessage.userId = PrefUtils.userDetails?.id
        liveMessage.name = PrefUtils.userDetails?.displayName
        liveMessage.userName = PrefUtils.userDetails?.userName
        liveMessage.userImage = PrefUtils.userDetails?.smallImage
        liveMessage.parentId = ""
        liveMessage.agoraUid = 0
        // timestamp is in milliseconds, while the timetoken below uses 100-nanosecond ticks of the
        // same server clock.
        liveMessage.timestamp = TimeAPI.serverTime
        liveMessage.role = "host"
        liveMessage.isVerified = PrefUtils.userDetails?.isVerified
        liveMessage.isCreator = PrefUtils.userDetails?.creatorProfile?.isActive
        liveMessage.isActive = true
        // Empty collections are set instead of nulls, so consumers of the pinned message can
        // iterate without null checks.
        liveMessage.mentions = HashMap()
        liveMessage.type = "pinned"
        liveMessage.gift = LiveMessage.GiftContent()
        liveMessage.actions = ArrayList()
        liveMessage.timetoken = getServerTimeTicks()
        liveMessage.chatText = pinText
        return PinChat(comment = liveMessage)
    }

    /**
     * Appends the name to stored search history once; duplicates and null names change nothing. A
     * null name makes the call return null.
     */
    fun addSearchHistory(userName: String?) = userName?.let {
        val mutableList = PrefUtils.searchHistory ?: ArrayList()

        if (!mutableList.contains(userName)) {
            mutableList.add(userName)
            // The list is written back only when it changed, which also creates the stored list on
            // its first entry.
            PrefUtils.searchHistory = mutableList
        }
    }

    fun showDatePicker(
        context: Context,
        @StringRes description: Int,
        selection: Long?,
        onDateSelected: (selection: Long) -> kotlin.Unit,
    ) {
        // Nothing is shown unless the context itself is an AppCompatActivity, because the picker
        // needs its supportFragmentManager.
        val hostActivity = context as? AppCompatActivity
        hostActivity?.supportFragmentManager?.let {
            val datePicker = MaterialDatePicker.Builder.datePicker()
                .setTitleText(context.getString(description))
                .setSelection(MaterialDatePicker.todayInUtcMilliseconds())
                .setTheme(R.style.ThemeOverlay_App_DatePicker)
                .setSelection(selection)
                .setCalendarConstraints(CalendarConstraints.Builder()
                    .setValidator(DateValidatorPointForward.now())
                    .build())
                .build()
            datePicker.show(it, MaterialTimePicker::class.java.name)
            // onDateSelected receives the picker's selection as UTC milliseconds, and only when
            // the positive button is pressed.
            datePicker.addOnPositiveButtonClickListener { selected ->
                onDateSelected.invoke(selected)
            }
        }
    }

    fun showTimePicker(
        context: Context,
        selectedDate: String,
        @StringRes description: Int,
        pastHours: Int?,
        pastMinutes: Int?,
        onTime: (hour: String, minute: String) -> kotlin.Unit,
        invalidator: (() -> kotlin.Unit)?,
        dateValidation: (() -> kotlin.Unit)?,
    ) {
        val hostActivity = context as? AppCompatActivity
        hostActivity?.supportFragmentManager?.let {
            val calendar = Calendar.getInstance()
            // Without a previous choice, the picker opens at the device's current hour and minute.
            val hour = pastHours ?: calendar[Calendar.HOUR_OF_DAY]
            val minute = pastMinutes ?: calendar[Calendar.MINUTE]
            val picker = MaterialTimePicker.Builder()
                .setTitleText(context.getString(description))
                .setHour(hour)
                .setTheme(R.style.ThemeOverlay_App_TimePicker)
                .setMinute(minute)
                .build()
            picker.show(it, MaterialTimePicker::class.java.name)
            picker.addOnPositiveButtonClickListener {
                val selectedHour = picker.hour
                val selectedMinute = picker.minute
                // The code from validateDateTime picks the outcome. Code 1 (future) gets
                // zero-padded strings, code 2 (past or unparseable) calls invalidator, and code 3
                // (no date) calls dateValidation.
                when (validateDateTime(selectedDate, selectedHour, selectedMinute)) {
                    1 -> {
                        // Values below 10 get a leading zero, so hour 9 and minute 5 become "09"
                        // and "05".
                        onTime.invoke(if (selectedHour < 10) "0$selectedHour" else selectedHour.toString(),
                            if (selectedMinute < 10) "0$selectedMinute" else selectedMinute.toString())
                    }
                    2 -> invalidator?.invoke()
                    3 -> dateValidation?.invoke()
                    else -> {}
                }
            }
        }
    }

    /**
     * Returns 3 for an empty date, 1 when date plus hour and minute lies after now, and 2
     * otherwise, including on a parse error. The date part is read as yyyy-MM-dd and seconds are
     * fixed at 00.
     */
    fun validateDateTime(date: String, hour: Int, minute: Int): Int {
        val currentDate = Date()
        // The empty check runs before parsing, so a missing date never reaches the formatter.
        if (date.isEmpty()) return 3
        try {
            return if (SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse("$date $hour:$minute:00")
                    ?.after(currentDate) == true) 1 else 2
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 2
    }

    /**
     * Zero seconds shows the non_active string; any other value is formatted by
     * AppUtils.formatDuration.
     */
    fun formatTimeLimit(secs: Long): String {
        return if (secs == 0L) {
            BaseApplication.getContext().getString(R.string.non_active)
        } else {
            AppUtils.formatDuration(secs)
        }
    }

    // Server time in 100-nanosecond ticks
    fun getServerTimeTicks(): Long {
        // One millisecond holds 10,000 ticks of 100 ns, so 5 ms becomes 50,000 ticks.
        return getServerTimeMillis().times(10000)
    }

    fun getServerTimeMillis(): Long {
        // The offset is 0 until TimeAPI learns it, and until then this is just the device clock.
        return System.currentTimeMillis() + TimeAPI.timeOffset
    }

    /**
     * Formats seconds as a three-unit countdown using 30-day months. It shows months, days and
     * hours when months exist, days, hours and minutes when days exist, and otherwise hours,
     * minutes and seconds.
     */
    fun formatDurationWithMonths(timeLimit: Long): String {
        var timeString = ""
        val days = TimeUnit.SECONDS.toDays(timeLimit).toInt()

        // Days are split into 30-day months. For example, 3,000,000 seconds is 34 days, which
        // gives 1 month and 4 days.
        val month = days / 30
        val day = days - (month * 30)
        // Each unit is the total in that unit minus the next larger whole unit. In the
        // 3,000,000-second example, 833 total hours minus 34 × 24 leaves 17, giving "01 Bulan : 04
        // Hari : 17 Jam".
        val hours: Long = TimeUnit.SECONDS.toHours(timeLimit) - TimeUnit.SECONDS.toDays(timeLimit) * 24
        val minutes: Long = TimeUnit.SECONDS.toMinutes(timeLimit) - TimeUnit.SECONDS.toHours(timeLimit) * 60
        val seconds: Long = TimeUnit.SECONDS.toSeconds(timeLimit) - TimeUnit.SECONDS.toMinutes(timeLimit) * 60

        var monthStr = month.toString()
        // Only values under 10 are padded, so two digits is a minimum, not a width; 120 months
        // stays three digits.
        if (month < 10) {
            monthStr = "0$monthStr"
        }
        var dayStr = day.toString()
        if (day < 10) {
            dayStr = "0$dayStr"
        }
        var hourStr = hours.toString()
        if (hours < 10) {
            hourStr = "0$hourStr"
        }
        var minuteStr = minutes.toString()
        if (minutes < 10) {
            minuteStr = "0$minuteStr"
        }
        var secondStr = seconds.toString()
        if (seconds < 10) {
            secondStr = "0$secondStr"
        }
        if (month > 0) {
            timeString = "$monthStr Bulan : $dayStr Hari : $hourStr Jam"
        } else if (day > 0) {
            timeString = "$dayStr Hari : $hourStr Jam : $minuteStr Menit"
        } else {
            // Under a day, 3725 seconds gives "01 Jam : 02 Menit : 05 Detik".
            timeString = "$hourStr Jam : $minuteStr Menit : $secondStr Detik"
        }
        return timeString
    }

    /**
     * Uses the same arithmetic as formatDurationWithMonths but without months, so days grow
     * without limit. For example, 90,061 seconds gives "01 Hari : 01 Jam : 01 Menit", and anything
     * under a day shows hours, minutes and seconds.
     */
    fun formatDurationDays(timeLimit: Long): String {
        var timeString = ""
        val days = TimeUnit.SECONDS.toDays(timeLimit).toInt()
        val hours: Long = TimeUnit.SECONDS.toHours(timeLimit) - TimeUnit.SECONDS.toDays(timeLimit) * 24
        val minutes: Long = TimeUnit.SECONDS.toMinutes(timeLimit) - TimeUnit.SECONDS.toHours(timeLimit) * 60
        val seconds: Long = TimeUnit.SECONDS.toSeconds(timeLimit) - TimeUnit.SECONDS.toMinutes(timeLimit) * 60

        var dayStr = days.toString()
        if (days < 10) {
            dayStr = "0$dayStr"
        }
        var hourStr = hours.toString()
        if (hours < 10) {
            hourStr = "0$hourStr"
        }
        var minuteStr = minutes.toString()
        if (minutes < 10) {
            minuteStr = "0$minuteStr"
        }
        var secondStr = seconds.toString()
        if (seconds < 10) {
            secondStr = "0$secondStr"
        }
        if (days > 0) {
            timeString = "$dayStr Hari : $hourStr Jam : $minuteStr Menit"
        } else {
            timeString = "$hourStr Jam : $minuteStr Menit : $secondStr Detik"
        }
        return timeString
    }

    /**
     * Both functions compile to the same JVM signature, because the extension receiver becomes the
     * first parameter. The JvmName keeps them distinct, and this form just delegates to the
     * extension.
     */
    @JvmName("showParticipantOptionsFn") fun showParticipantOptions(
        fragmentManager: FragmentManager,
        room: LiveRoom,
        clientRole: String,
        participant: RoomParticipant?,
        anchor: View?,
    ) = fragmentManager.showParticipantOptions(room, clientRole, participant, anchor)

    fun FragmentManager.showParticipantOptions(
        room: LiveRoom,
        clientRole: String,
        participant: RoomParticipant?,
        anchor: View?,
    ) {
        // The dialog reports a moderation result through this callback, which turns it into a
        // snackbar naming the participant.
        val liveParticipantOptionDialog = LiveParticipantOptionDialog.newInstance(room, clientRole, participant) {
            showModerationToast(anchor, it, participant?.user?.userName)
        }
        liveParticipantOptionDialog.showDialogIfNotShown(
            this,
            LiveParticipantOptionDialog::class.java.name
        )
    }

    /**
     * Shows a snackbar only for kicked, blocked or restricted statuses; any other status or null
     * does nothing. The text is read from the anchor's context, so without an anchor the snackbar
     * falls back to the app context with an empty message.
     */
    private fun showModerationToast(anchor: View?, moderation: Moderation?, userName: String?) =
        when (moderation?.status) {
            Moderate.KICKED.action -> AppUtils.showSnackbarForActivity(
                anchor?.context ?: BaseApplication.getAppContext(),
                anchor?.context?.getString(R.string.user_kicked_toast, userName) ?: ""
            )
            Moderate.BLOCKED.action -> AppUtils.showSnackbarForActivity(
                anchor?.context ?: BaseApplication.getAppContext(),
                anchor?.context?.getString(R.string.user_blocked_toast, userName) ?: ""
            )
            Moderate.RESTRICTED.action -> AppUtils.showSnackbarForActivity(
                anchor?.context ?: BaseApplication.getAppContext(),
                anchor?.context?.getString(R.string.user_restricted_toast, userName) ?: ""
            )
            else -> Unit
        }

    /**
     * Shows a tooltip walk-through for the live home screen, with one item per non-null view. The
     * overflow button comes first and search second, and onDone is reported through the dialog
     * listener.
     */
    fun showLiveHomeTooltips(context: Context, moreButton: View?, search: View?, onDone: (() -> kotlin.Unit)?) {
        val tooltipsItems = arrayListOf<TooltipItem>()
        // Declared before the listener so the listener can capture it and dismiss it once build
        // has assigned it below.
        var dialog: TooltipDialog? = null
        val tooltipConfig = TooltipConfig().setListener(object : OnDialogActionListener<Boolean> {
            override fun onDialogAction(positive: Boolean, action: Int) {
                // 99 closes the tooltips before finishing
                when (action) {
                    // Action 77 always finishes and 88 finishes only on a positive press; both are
                    // passed to onDone without dismissing here.
                    77 -> onDone?.invoke()
                    88 -> if (positive) onDone?.invoke()
                    99 -> {
                        dialog?.dismiss()
                        onDone?.invoke()
                    }
                }
            }
        })
        dialog = tooltipConfig.setNextText(context.getString(R.string.selanjutnya))
            .setSkipText(context.getString(R.string.skip_eng))
            .setOverlayColor(R.color.black70)
            .setDismissOnTouchOutside(true)
            .setShowIndicator(true)
            .build()
        if (moreButton != null) {
            tooltipsItems.add(
                TooltipItem(moreButton,
                    title = context.getString(R.string.live_home_tooltip_title),
                    contentHtml = context.getString(R.string.live_home_tooltip_description),
                    gravity = Gravity.END.or(Gravity.BOTTOM)
                )
            )
        }
        if (search != null) {
            tooltipsItems.add(
                TooltipItem(search,
                    title = context.getString(R.string.filter_live),
                    contentHtml = context.getString(R.string.filter_tooltip_description),
                    gravity = Gravity.END.or(Gravity.BOTTOM)
                )
            )
        }
        // With neither view present, nothing is shown and onDone is never called. The unwrap
        // result is cast with as, so a context that does not unwrap to an AppCompatActivity
        // throws.
        if (search != null || moreButton != null) {
            dialog?.showTooltips(
                context.unwrap() as AppCompatActivity,
                (context.unwrap() as AppCompatActivity).supportFragmentManager,
                tooltipsItems
            )
        }
    }

    /**
     * Shows the in-room tooltip tour at most once per install state: share, then the raise-hand or
     * mic button, then gift, then emotions. Optional steps depend on heart being present and on
     * the two flags.
     */
    fun showLiveTooltips(
        context: Context,
        heart: View?,
        viewShare: View,
        viewGift: View,
        viewHeart: View,
        clientRole: String,
        isComment: Boolean,
        isViewerSizeChanges: Boolean,
        onDone: (() -> kotlin.Unit)?,
        onShown: ((dialog: TooltipDialog?) -> kotlin.Unit)?,
    ) {
        if (PrefUtils.isLiveTooltipShown) return
        else {
            // The flag is set before anything is shown, so even if showing fails the tour will not
            // be offered again.
            PrefUtils.isLiveTooltipShown = true
            val tooltipsItems = arrayListOf<TooltipItem>()
            var dialog: TooltipDialog? = null
            val tooltipConfig = TooltipConfig().setListener(object : OnDialogActionListener<Boolean> {
                override fun onDialogAction(positive: Boolean, action: Int) {
                    // 99 closes the tooltips before finishing
                    when (action) {
                        77 -> onDone?.invoke()
                        88 -> if (positive) onDone?.invoke()
                        99 -> {
                            dialog?.dismiss()
                            onDone?.invoke()
                        }
                    }
                }
            })
            dialog = tooltipConfig.setNextText(context.getString(R.string.selanjutnya))
                .setSkipText(context.getString(R.string.skip_eng))
                .setOverlayColor(R.color.black70)
                .setDismissOnTouchOutside(true)
                .setShowIndicator(true)
                .build()
            tooltipsItems.add(
                TooltipItem(viewShare,
                    contentHtml = context.getString(R.string.tooltip_title_live_share),
                    backgroundColor = ContextCompat.getColor(context, android.R.color.transparent),
                    doneRes = context.getString(if (isComment || isViewerSizeChanges) R.string.selanjutnya else R.string.done),
                    contentPosition = ContentPosition.TOP,
                    gravity = Gravity.END.or(Gravity.BOTTOM)
                )
            )
            if (heart != null) {
                tooltipsItems.add(
                    TooltipItem(heart,
                        contentHtml = context.getString(if (clientRole == "host") R.string.tooltip_title_mic else R.string.tooltip_title_rais_hand),
                        backgroundColor = ContextCompat.getColor(context, android.R.color.transparent),
                        contentPosition = ContentPosition.TOP,
                        gravity = Gravity.END.or(Gravity.BOTTOM)
                    )
                )
            }
            if (isComment) {
                tooltipsItems.add(
                    TooltipItem(viewGift,
                        contentHtml = context.getString(if (clientRole == "host") R.string.tooltip_title_live_gift_host else R.string.tooltip_title_live_gift),
                        backgroundColor = ContextCompat.getColor(context, android.R.color.transparent),
                        doneRes = context.getString(if (isViewerSizeChanges) R.string.selanjutnya else R.string.done),
                        contentPosition = ContentPosition.TOP,
                        gravity = Gravity.END.or(Gravity.BOTTOM)
                    )
                )
            }
            if (isViewerSizeChanges) {
                tooltipsItems.add(
                    TooltipItem(viewHeart,
                        contentHtml = context.getString(if (clientRole == "host") R.string.tooltip_title_live_emotion_host else R.string.tooltip_title_live_emotion),
                        backgroundColor = ContextCompat.getColor(context, android.R.color.transparent),
                        doneRes = context.getString(R.string.done),
                        contentPosition = ContentPosition.TOP,
                        gravity = Gravity.END.or(Gravity.BOTTOM)
                    )
                )
            }
            dialog?.showTooltips(
                context.unwrap() as AppCompatActivity,
                (context.unwrap() as AppCompatActivity).supportFragmentManager,
                tooltipsItems
            )
            // onShown gets the dialog after showTooltips is called, so callers can keep a handle
            // to dismiss it.
            onShown?.invoke(dialog)
        }
    }
}

/** The difference between the server's clock and this device's, once the app has learnt it. */
object TimeAPI {
    /**
     * Volatile so a new offset written on one thread is seen by readers of getServerTimeMillis and
     * serverTime on other threads.
     */
    @Volatile
    var timeOffset: Long = 0L

    /** The server's current time in milliseconds. */
    val serverTime: Long get() = System.currentTimeMillis() + timeOffset
}
