/*
 * Holds the state and one-off screen events for the signed-in user's own profile screen. On
 * creation it starts watching the wallet and live-room triggers, records the login flags and
 * screen context, and then fetches the profile. Each fetched result fills the user, followee
 * count, hosted room and upcoming rooms into a single StateFlow. Screen actions arrive through
 * handleEvent, which changes state, refreshes, or emits a UiEvent on a SharedFlow for the screen
 * to act on. A pending action given at login is replayed through handleEvent once the fresh
 * profile has loaded.
 */
package noice.app.modules.profile.self

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import noice.app.BaseApplication
import noice.app.enums.UserAction
import noice.app.model.ExtraData
import noice.app.model.user.User
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.media.model.Community
import noice.app.modules.media.model.MediaAction
import noice.app.modules.podcast.model.Channel
import noice.app.modules.profile.model.BaseAggregatedModel
import noice.app.rest.Resource
import noice.app.utils.ApplicationSelectorReceiver
import noice.app.utils.PrefUtils
import unnamed.AnalyticsTracker
import unnamed.GetProfileDataUseCase
import unnamed.LoginDataProvider
import unnamed.NetworkUtils
import unnamed.PermissionRequester
import unnamed.ProfileSelfState
import unnamed.ResourceStatus
import unnamed.ScreenViewTracker
import unnamed.ToggleReminderUseCase
import unnamed.ViewHelper
import unnamed.WalletManager
import unnamed.collectFlow
import unnamed.isFalse
import unnamed.isMinusOne
import unnamed.isTrue
import unnamed.orZero

/**
 * Built through the assisted factory below: the use cases and tracker are injected, while data and
 * screenName are given per screen and copied into the state in init.
 */
class ProfileSelfViewModel @AssistedInject constructor(
    private val getProfileDataUseCase: GetProfileDataUseCase,
    private val toggleReminderUseCase: ToggleReminderUseCase,
    private val analytics: ScreenViewTracker,
    @Assisted data: ExtraData?,
    @Assisted screenName: String?
) : ViewModel() {

    /**
     * Set by attachReminderScheduler and may stay null; only the Android 13+ branch of
     * ToggleReminder consults it.
     */
    private var reminderScheduler: PermissionRequester? = null
    private val _state = MutableStateFlow(ProfileSelfState())
    val state: StateFlow<ProfileSelfState> = _state.asStateFlow()
    /**
     * Created with no replay or buffer, so an event emitted while nothing collects is dropped and
     * never reaches a later collector.
     */
    private val _events = MutableSharedFlow<UiEvent>()
    val events: SharedFlow<UiEvent> = _events.asSharedFlow()

    /**
     * The order matters: isLoggedIn must be in the state before refreshProfile runs, because it
     * fetches nothing while that flag is false.
     */
    init {
        observeWallet()
        setState(
            state.value.copy(
                isLoggedIn = PrefUtils.isLoggedIn(),
                isLoginPending = LoginDataProvider.isLoginPending,
                extraData = data,
                screenName = screenName
            )
        )
        refreshProfile(withLoader = true, forceRefresh = true)
        observeLiveTriggers()
    }

    private fun loadProfileAsync(
        withLoader: Boolean,
        forceRefresh: Boolean,
        pendingAction: Pair<String?, String?>?,
    ): Job {
        return viewModelScope.launch {
            // With no stored user, the use case is asked for the empty id.
            val userId = PrefUtils.user?.id ?: ""

            // collectLatest cancels the handling of an older emission when a newer one arrives, so
            // a stale result never delays the next one.
            getProfileDataUseCase.execute(userId, forceRefresh = forceRefresh).collectLatest {
                when (it?.status) {
                    ResourceStatus.LOADING -> {
                        // withLoader decides only the visible loader, while isLoadingData is
                        // raised on every fetch; when cached user data is present,
                        // applyProfileResult just below clears both flags again.
                        setState(state.value.copy(isLoadingData = true, isLoading = withLoader))
                        // LOADING may already carry cached data. It is applied so the screen fills
                        // early, but isLoading = true holds back the pending action and the
                        // page-viewed log.
                        applyProfileResult(it, isLoading = true, pendingAction = pendingAction)
                    }

                    // SUCCESS is applied with isLoading false, so the pending action and the
                    // page-viewed log run here. Any other status, null included, only clears both
                    // loading flags and keeps the earlier data.
                    ResourceStatus.SUCCESS -> {
                        applyProfileResult(it, pendingAction = pendingAction)
                    }

                    else -> setState(state.value.copy(isLoading = false, isLoadingData = false))
                }
            }
        }
    }

    /**
     * Does nothing unless the resource carries user data. When it does, it stores that user in
     * PrefUtils and rebuilds the profile part of the state. Example: a LOADING with cached data
     * followed by one SUCCESS logs the screen view twice, but logs the page-viewed event and runs
     * the pending action once.
     */
    private fun applyProfileResult(
        it: Resource<BaseAggregatedModel>?,
        isLoading: Boolean = false,
        pendingAction: Pair<String?, String?>?,
    ) {
        it?.data?.user?.data?.let { user ->
            PrefUtils.user = user
            val liveRooms = it.data?.live?.data
            // The hosted room is the first room with status "live" in which this user is "host" or
            // "speaker". With no such room it is null, which clears liveRoom in the state.
            val activeRoom = liveRooms?.firstOrNull {
                it.status == "live" &&
                        (ViewHelper.getRole(it) == "host" || ViewHelper.getRole(it) == "speaker")
            }
            // followeesCount falls back to 0 when the catalog meta or its total is missing. Rooms
            // with status "upcoming" are kept as a Compose state list, so ToggleReminder can edit
            // its entries in place.
            setState(state.value.copy(
                isLoading = false,
                followeesCount = it.data?.catalog?.meta?.totalCount.orZero(),
                user = user,
                upcomingRooms = liveRooms.orEmpty()
                    .filter { it.status == "upcoming" }
                    .toMutableStateList(),
                isLoadingData = false,
                liveRoom = activeRoom
            ))

            // Post-login actions and the page-viewed log only run once loading has finished
            if (!isLoading) {
                // Replays the action that the login was started for; the PostLoginAction branch
                // decides which names are acted on.
                pendingAction?.let {
                    handleEvent(ProfileSelfEvent.PostLoginAction(it.first, it.second))
                }
                analytics.logProfilePageViewed(
                    profileUserId = user.id,
                    profileUsername = user.userName,
                    liveRoom = activeRoom,
                    scheduledLives = liveRooms,
                    extraData = state.value.extraData
                )
            }

            // Unlike the page-viewed log above, this is logged on every applied result, including
            // a cached LOADING one.
            analytics.logProfileScreenView(
                profileUserId = user.id,
                profileUsername = user.userName,
                previousScreen = state.value.screenName.orEmpty()
            )
        }
    }

    /**
     * Runs block at once on the caller's thread when the device is connected. Otherwise the block
     * is skipped and, unless isShowError is false, a no-internet snackbar is emitted.
     */
    fun runIfConnected(
        isShowError: Boolean = true, block: () -> Unit
    ) {
        val context = BaseApplication.getInstance().applicationContext
        if (NetworkUtils.isConnected(context)) {
            block.invoke()
        } else if (isShowError) {
            emitUiEvent(
                UiEvent.ShowSnackBar(noice.app.R.string.this_action_requires_internet)
            )
        }
    }

    /**
     * Turns each screen action into a state change, a refresh or a UiEvent. Network-bound actions
     * go through runIfConnected, and some branches call handleEvent again to reuse another branch.
     * Events not listed fall to the empty else and are ignored.
     */
    fun handleEvent(event: ProfileSelfEvent) {
        when (event) {
            ProfileSelfEvent.CoinsTopUp -> {
                runIfConnected { emitUiEvent(UiEvent.NavigateCoinsTopUp) }
            }

            ProfileSelfEvent.CoinHistory -> {
                runIfConnected { emitUiEvent(UiEvent.NavigateCoinHistory) }
            }

            ProfileSelfEvent.Diamond -> {
                runIfConnected { emitUiEvent(UiEvent.NavigateDiamond) }
            }

            ProfileSelfEvent.Edit -> {
                analytics.logProfileEditScreenView()
                // With no loaded user the edit screen is not opened, although the screen view has
                // already been logged.
                state.value.user?.let { emitUiEvent(UiEvent.NavigateEditProfile(it)) }
            }

            ProfileSelfEvent.Help -> {
                emitUiEvent(UiEvent.NavigateHelp)
            }

            ProfileSelfEvent.ListeningMinutes -> {
                emitUiEvent(UiEvent.NavigateBack)
            }

            is ProfileSelfEvent.Login -> {
                emitUiEvent(UiEvent.ShowLoginSheet(event.actionName))
            }

            is ProfileSelfEvent.LoginSuccess -> {
                // The user is taken from PrefUtils so the screen shows the account at once, before
                // the forced refresh replaces it with fetched data.
                setState(state.value.copy(isLoggedIn = true, user = PrefUtils.user))
                // The (id, action name) pair travels through loadProfileAsync and runs only after
                // a non-loading result, so the action sees the fresh user.
                refreshProfile(
                    withLoader = true, forceRefresh = true,
                    pendingAction = Pair(event.id, event.actionName)
                )
            }

            is ProfileSelfEvent.PostLoginAction -> {
                // Acts only on actions started from ProfileSelfFragment. "Works" maps to
                // ScrollToTop and every other listed name maps to the event of the same name; an
                // unknown name matches no branch and does nothing.
                if (event.id == ProfileSelfFragment::class.java.name) {
                    val actionName = event.actionName
                    when (actionName) {
                        "Works" -> {
                            handleEvent(ProfileSelfEvent.ScrollToTop)
                        }

                        "Edit" -> {
                            handleEvent(ProfileSelfEvent.Edit)
                        }

                        "CoinHistory" -> {
                            handleEvent(ProfileSelfEvent.CoinHistory)
                        }

                        "Diamond" -> {
                            handleEvent(ProfileSelfEvent.Diamond)
                        }

                        "Help" -> {
                            handleEvent(ProfileSelfEvent.Help)
                        }

                        "InAppSubscriptions" -> {
                            handleEvent(ProfileSelfEvent.InAppSubscriptions)
                        }

                        "ListeningMinutes" -> {
                            handleEvent(ProfileSelfEvent.ListeningMinutes)
                        }

                        "Settings" -> {
                            handleEvent(ProfileSelfEvent.Settings)
                        }

                        "Share" -> {
                            handleEvent(ProfileSelfEvent.Share)
                        }

                        "Subscriptions" -> {
                            handleEvent(ProfileSelfEvent.Subscriptions)

                        }

                        "CoinsTopUp" -> {
                            handleEvent(ProfileSelfEvent.CoinsTopUp)
                        }
                    }
                }
            }

            ProfileSelfEvent.Settings -> {
                analytics.logSupportScreenView()
                state.value.user?.let { emitUiEvent(UiEvent.NavigateSettings(it)) }
            }

            ProfileSelfEvent.Share -> {
                runIfConnected {
                    val context = BaseApplication.getInstance().applicationContext
                    // The link is made by formatting the user name into the profile link string
                    // and prefixing the https scheme.
                    val profileLink = "https://${
                        context.getString(
                            noice.app.R.string.user_profile_link,
                            state.value.user?.userName
                        )
                    }"
                    val shareText = context.getString(
                        noice.app.R.string.share_user_settings,
                        profileLink
                    )
                    val sendIntent = Intent(Intent.ACTION_SEND)
                    sendIntent.type = "text/plain"
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareText)
                    // The receiver is named explicitly. Because the request code is 0 and
                    // FLAG_UPDATE_CURRENT is set, every share reuses one PendingIntent and
                    // replaces its contents.
                    val receiver = Intent(context, ApplicationSelectorReceiver::class.java)
                    // The broadcast receiver is told which app the user picks from the chooser.
                    // From API 31 a mutability flag is required; it is mutable so the chosen
                    // component can be filled in.
                    val pendingIntent = PendingIntent.getBroadcast(
                        context, 0, receiver,
                        PendingIntent.FLAG_UPDATE_CURRENT or
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
                    )
                    val chooserIntent = Intent.createChooser(
                        sendIntent,
                        context.getString(noice.app.R.string.share_via),
                        pendingIntent.intentSender
                    )
                    // The session is logged before the chooser is emitted, so it counts the share
                    // sheet being opened even if the user then cancels.
                    AnalyticsTracker.logSession("share_invitation")
                    emitUiEvent(UiEvent.NavigateShare(chooserIntent))
                }
            }

            ProfileSelfEvent.Subscriptions -> {
                // Only an explicit true opens subscriptions; a null user or a null flag counts as
                // not subscribed and shows the prompt.
                if (state.value.user?.isSubscribed.isTrue()) {
                    emitUiEvent(UiEvent.NavigateSubscriptions)
                } else {
                    emitUiEvent(UiEvent.ShowSubscriptionsPrompt)
                }
            }

            ProfileSelfEvent.InAppSubscriptions -> {
                emitUiEvent(UiEvent.NavigateInAppSubscriptions)
            }

            ProfileSelfEvent.ScrollToTop -> {
                // The work screen is opened with an empty channel list; only the user and the
                // extra data are passed on.
                emitUiEvent(
                    UiEvent.NavigateWork(
                        state.value.user,
                        arrayListOf(),
                        state.value.extraData
                    )
                )
            }

            ProfileSelfEvent.OpenSettings -> {
                // A missing user gives an empty id here, and likewise in the Logout branch below.
                emitUiEvent(UiEvent.NavigateFollowers(state.value.user?.id ?: ""))
            }

            ProfileSelfEvent.Logout -> {
                emitUiEvent(UiEvent.NavigateFollowing(state.value.user?.id ?: ""))
            }

            is ProfileSelfEvent.RoomItemClick -> {
                event.room.id?.let { emitUiEvent(UiEvent.NavigateRoomDetails(it)) }
            }

            is ProfileSelfEvent.ToggleReminder -> {
                // On Android 13 and later, while the scheduler reports a missing permission, one
                // more is requested and the toggle is abandoned, so the user must tap again after
                // granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (reminderScheduler?.allPermissionsGranted().isFalse()) {
                        reminderScheduler?.requestNextPermission()
                        return
                    }
                }
                // The index is taken once and reused by both callbacks, so the list must keep its
                // order until the result arrives. A value of -1 means the room is not listed here,
                // and then only the reminder update is broadcast.
                val index =
                    state.value.upcomingRooms.indexOfFirst { it.id == event.room.id }
                toggleReminderUseCase.toggle(
                    room = event.room,
                    scope = viewModelScope,
                    onOptimistic = { isChecked ->
                        if (!index.isMinusOne()) {
                            // The replacement is built from the event's room rather than the list
                            // entry, with only reminderOptIn changed; a null meta stays null.
                            val room = event.room.copy(meta = event.room.meta?.copy(reminderOptIn = isChecked))
                            // A room equals any room of its id, so the state list drops a set()
                            // with it; the room is taken out and put back in its place.
                            state.value.upcomingRooms.apply { removeAt(index); add(index, room) }
                            // The same list object goes back into the state. setState's fresh
                            // timestamp still makes this a new state value.
                            setState(
                                state.value.copy(
                                    upcomingRooms = state.value.upcomingRooms
                                )
                            )
                        }
                    },
                    onResult = { isChecked ->
                        LiveTrigger.emitReminderUpdated(
                            event.room.id,
                            isChecked
                        )
                        if (!index.isMinusOne()) {
                            // The result pass repeats the edit with the reported value, so the
                            // entry ends with what the toggle reports, even when that differs from
                            // the optimistic value.
                            val room = event.room.copy(
                                meta = event.room.meta?.copy(reminderOptIn = isChecked)
                            )
                            state.value.upcomingRooms.apply { removeAt(index); add(index, room) }
                            setState(
                                state.value.copy(
                                    upcomingRooms = state.value.upcomingRooms
                                )
                            )
                        }
                    }
                )
            }

            ProfileSelfEvent.Dismiss -> {
                // Reloads with forceRefresh but without the visible loader.
                refreshProfile(withLoader = false, forceRefresh = true)
            }

            ProfileSelfEvent.Unsubscribe -> {
                // Opens the currently hosted room, but only when one with an id is set.
                state.value.liveRoom?.id?.let { emitUiEvent(UiEvent.NavigateRoomDetails(it)) }
            }

            is ProfileSelfEvent.UpdateHostingLiveRoom -> {
                // Replaces the hosted room directly; a null room clears it, as the live trigger
                // observer also does.
                setState(state.value.copy(liveRoom = event.room))
            }

            ProfileSelfEvent.BadgeClick -> {
                // Example: a creator profile with nPlusBadge true gives "N_PLUS", while false,
                // null or no creator profile at all gives "POD_CASTER".
                val type = if (state.value.user?.creatorProfile?.nPlusBadge.isTrue())
                    "N_PLUS" else "POD_CASTER"
                emitUiEvent(UiEvent.ShowBadgeDialog(type))
            }

            ProfileSelfEvent.Resume -> {
                emitUiEvent(UiEvent.NavigateAbout)
            }

            else -> {}
        }
    }

    /**
     * Applies profile events that come from outside the screen. Refresh and BackPressed mark the
     * user as followed and add one followee; Logout and Retry mark the user as not followed and
     * subtract one. Other events are ignored.
     */
    fun handleEventBus(eventBus: ProfileEventBus) {
        when (eventBus) {
            is ProfileEventBus.Refresh, ProfileEventBus.BackPressed -> {
                updateFollowState(1.0)
            }

            is ProfileEventBus.Logout, ProfileEventBus.Retry -> {
                updateFollowState(0.0)
            }

            is ProfileEventBus.ProfileEdited -> {
                // The user is replaced only when the ids match, which includes both being null;
                // the screen view is logged in either case.
                if (eventBus.user?.id == state.value.user?.id) {
                    setState(state.value.copy(user = eventBus.user))
                }
                analytics.logProfileScreenView(
                    profileUserId = eventBus.user?.id,
                    profileUsername = eventBus.user?.userName,
                    previousScreen = state.value.screenName.orEmpty()
                )
            }

            else -> {}
        }
    }

    /**
     * Only the destroy event is handled: once the live stream manager is gone, the hosted room is
     * cleared from the state.
     */
    private fun observeLiveTriggers() {
        collectFlow(LiveTrigger.events) { event ->
            when (event) {
                is LiveTrigger.Event.LiveStreamManagerDestroyed -> {
                    setState(state.value.copy(liveRoom = null))
                }
                else -> {}
            }
        }
    }

    /**
     * StateFlow skips a value equal to the current one. The fresh timestamp lets states that reuse
     * the same mutated user or room list still go out.
     */
    private fun setState(state: ProfileSelfState) {
        _state.value = state.copy(timeStamp = System.currentTimeMillis())
    }

    /**
     * Each event gets its own coroutine in viewModelScope, so callers, including the
     * non-suspending branches of handleEvent, never wait for collectors.
     */
    fun emitUiEvent(uiEvent: UiEvent): Job {
        return viewModelScope.launch { _events.emit(uiEvent) }
    }

    /**
     * Every wallet update overwrites coins and diamonds, using 0 for a missing balance.
     */
    private fun observeWallet() {
        WalletManager.observeWallet(scope = viewModelScope) { wallet ->
            setState(state.value.copy(coins = wallet.totalCoinBalance.orZero(), diamonds = wallet.diamondBalance.orZero()))
        }
    }

    private fun refreshProfile(
        withLoader: Boolean = false,
        forceRefresh: Boolean = true,
        pendingAction: Pair<String?, String?>? = null,
    ) {
        // Signed-out users are never fetched. The balance is fetched while a login is still
        // pending, or when nothing in this session has loaded the wallet yet.
        if (state.value.isLoggedIn) {
            loadProfileAsync(withLoader, forceRefresh, pendingAction)
            if (state.value.isLoginPending || WalletManager.wallet == null) {
                WalletManager.fetchBalance()
            }
        }
    }

    /**
     * The scheduler is held until it is replaced or cleared with null; the ViewModel never creates
     * one itself.
     */
    fun attachReminderScheduler(scheduler: PermissionRequester?) {
        reminderScheduler = scheduler
    }

    /**
     * Mutates the current user object in place and then publishes it through setState; any value
     * other than 1.0 counts as a decrease. Example: 5 followees with 1.0 becomes 6, and with 0.0
     * becomes 4. When aggregations is null the new count is not stored, and with no user only a
     * re-stamped state is set.
     */
    private fun updateFollowState(
        value: Double
    ) {
        val isIncrease = value == 1.0
        val user = state.value.user

        val currentFollowAction = user?.meta?.userActions?.find {
            it.action.equals(UserAction.FOLLOW.action, true)
        }

        // An existing follow action, matched ignoring case, gets the new value and is written back
        // at its own index. Otherwise a new one is added, creating meta and the action list first
        // when they are missing.
        if (currentFollowAction != null) {
            currentFollowAction.actionValue = value
            user?.meta?.userActions?.set(
                user?.meta?.userActions?.indexOf(currentFollowAction).orZero(), currentFollowAction
            )
        } else {
            val userAction = MediaAction(
                UserAction.FOLLOW.action,
                value,
                user?.id,
                "user",
                "${PrefUtils.user?.id}",
                "user",
                null
            ).apply {
                action = UserAction.FOLLOW.action
                actionValue = value
            }
            if (user?.meta == null) user?.meta = Community()
            if (user?.meta?.userActions.isNullOrEmpty()) user?.meta?.userActions = arrayListOf()
            user?.meta?.userActions?.add(userAction)
        }

        val currentCount = user?.meta?.aggregations?.followees.orZero()
        val newCount = if (isIncrease) currentCount + 1 else currentCount - 1
        user?.meta?.aggregations?.followees = newCount

        setState(state.value.copy(user = user))
    }

    /**
     * Dagger generates this factory; create takes only the per-screen arguments and supplies the
     * injected ones.
     */
    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(data: ExtraData?, screenName: String?): ProfileSelfViewModel
    }

    companion object {
        /**
         * Wraps the assisted factory for ViewModelProvider, so the per-screen arguments reach the
         * constructor.
         */
        fun provideFactory(
            assistedFactory: AssistedFactory,
            data: ExtraData?,
            screenName: String?,
        ): ViewModelProvider.Factory {
            return ProfileSelfViewModelFactory(assistedFactory, data, screenName)
        }
    }

    /**
     * One-off instructions sent through events rather than state, so a new collector does not
     * receive past ones.
     */
    sealed interface UiEvent {
        object NavigateCoinsTopUp : UiEvent
        object NavigateCoinHistory : UiEvent
        object NavigateDiamond : UiEvent
        object NavigateHelp : UiEvent
        data class NavigateEditProfile(val user: User) : UiEvent
        data class NavigateFollowing(val userId: String) : UiEvent
        object ShowSubscriptionsPrompt : UiEvent
        object NavigateSubscriptions : UiEvent
        object NavigateInAppSubscriptions : UiEvent
        data class NavigateFollowers(val userId: String) : UiEvent
        data class NavigateSettings(val user: User) : UiEvent
        data class NavigateShare(val intent: Intent?) : UiEvent
        data class NavigateRoomDetails(val roomId: String) : UiEvent
        data class ShowBadgeDialog(val type: String) : UiEvent
        data class ShowLoginSheet(val actionName: String?) : UiEvent
        object NavigateAbout : UiEvent
        data class ShowSnackBar(val stringRes: Int) : UiEvent
        object NavigateBack : UiEvent
        data class NavigateWork(val user: User?, val channels: ArrayList<Channel>, val extraData: ExtraData?) : UiEvent
    }
}
