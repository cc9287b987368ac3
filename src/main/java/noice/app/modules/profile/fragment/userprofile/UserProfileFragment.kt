/*
 * Shows a user's profile page as Compose content inside a Fragment, and drives its data loads from
 * the fragment. The arguments carry either a user name or a user id. A name is first resolved to a
 * user, and that user's id then feeds the aggregated profile request and the channel list request;
 * an id goes straight to those two requests. Each response is written into the view model's
 * uiState as a copy with a fresh lastUpdated, and ProfileScreen reads that state and calls back
 * into the fragment through positional lambdas. Follow state lives in followActionValue, which is
 * seeded from the profile's user actions and flipped before the server replies. Loads observe
 * LiveData on viewLifecycleOwner, so they can only start once the view exists, and the EventBus
 * registration is tied to the view's lifetime.
 */
package noice.app.modules.profile.fragment.userprofile

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import dagger.hilt.android.AndroidEntryPoint
import noice.app.R
import noice.app.enums.UserAction
import noice.app.model.ExtraData
import noice.app.model.user.User
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.media.model.MediaAction
import noice.app.modules.onboarding.models.LoginChangeEvent
import noice.app.modules.podcast.model.Channel
import noice.app.modules.profile.model.BaseAggregatedModel
import noice.app.rest.Resource
import noice.app.ui.utils.rememberLifecycleEvent
import noice.app.utils.PrefUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.ApiResponse
import unnamed.AppTheme
import unnamed.AppViewModelFactory
import unnamed.AppUtils
import unnamed.BackgroundColor
import unnamed.BadgeInfoDialog
import unnamed.BusEvent
import unnamed.LoginDialogProvider
import unnamed.NetworkUtils
import unnamed.PermissionRequester
import unnamed.PlaybackServiceManager
import unnamed.PlayerAnalytics
import unnamed.ResourceStatus
import unnamed.TopicManager
import unnamed.isNegative
import unnamed.showSafely

/**
 * Hilt entry point that owns no layout file: onCreateView returns a ComposeView, and every screen
 * change goes through viewModel.uiState.
 */
@AndroidEntryPoint
class UserProfileFragment : Fragment() {
    /**
     * Stays empty until an id is known. On the by-name path it is filled in handleUserData from
     * the loaded user, and loadUserChannels does nothing while it is empty.
     */
    private var channelUserId: String = ""
    /**
     * When it is non-empty, handleUserTrigger resolves the profile by name and ignores any id.
     */
    private var userName: String = ""
    private var source: String = ""
    /**
     * Extra context from the opener, added to OpenIndexEvent navigations and to the analytics
     * bundles. It is null for instances built with newInstanceByName.
     */
    private var extraData: ExtraData? = null
    private lateinit var ctx: Context
    /**
     * Set true only when the aggregated profile contains a non-empty catalog list. It is one of
     * the three conditions for isCreatorStudioVisible.
     */
    private var hasChannels: Boolean = false
    /**
     * Read once from the app config in onCreate, and false when the config or the flag is absent.
     */
    private var showCreatorStudioButton: Boolean = false
    /**
     * The first room in the last aggregated response whose status is "live" and whose participants
     * include channelUserId. Its id is what the live-open lambda emits.
     */
    private var currentLiveRoom: LiveRoom? = null
    private val viewModel: UserProfileViewModel by viewModels { AppViewModelFactory }
    /**
     * Handed to PermissionRequester, which the reminder flow receives through
     * viewModel.requestReminder.
     */
    private val notificationPermissions: ArrayList<String> = arrayListOf(Manifest.permission.POST_NOTIFICATIONS)
    private var notificationPermissionDialog: PermissionRequester? = null
    /**
     * Guards logPageViewed, so the page-view events fire at most once per fragment instance.
     */
    private var pageViewLogged: Boolean = false

    companion object {
        /**
         * Stores USER_NAME and SOURCE only, so onCreate leaves channelUserId empty and extraData
         * null, and handleUserTrigger takes the by-name path.
         */
        fun newInstanceByName(userName: String, source: String): UserProfileFragment {
            return UserProfileFragment().apply {
                arguments = Bundle().apply {
                    putString("USER_NAME", userName)
                    putString("SOURCE", source)
                }
            }
        }

        /**
         * Stores USER_ID, SOURCE and the optional ExtraData. onCreate reads the same keys back.
         */
        fun newInstance(userId: String, source: String, data: ExtraData?): UserProfileFragment {
            return UserProfileFragment().apply {
                arguments = Bundle().apply {
                    putString("USER_ID", userId)
                    putString("SOURCE", source)
                    putParcelable("EXTRA_DATA", data)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Later code uses ctx for activity lookups and messages. It is lateinit, so any read
        // before onAttach throws UninitializedPropertyAccessException.
        ctx = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument becomes an empty string, and the load guards test for that empty
        // value.
        channelUserId = arguments?.getString("USER_ID") ?: ""
        userName = arguments?.getString("USER_NAME") ?: ""
        source = arguments?.getString("SOURCE") ?: ""
        extraData = arguments?.let {
            // From API 33 the typed getParcelable is used. Older versions use the deprecated
            // untyped call with a safe cast, so a stored parcelable of another type yields null
            // instead of throwing.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("EXTRA_DATA", ExtraData::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Parcelable>("EXTRA_DATA") as? ExtraData
            }
        }
        showCreatorStudioButton = PrefUtils.getAppConfig()?.common_config?.show_creator_studio_button ?: false

        // Built once per fragment instance with the four notification-permission strings, and
        // reused for every reminder request.
        notificationPermissionDialog = PermissionRequester(
            this,
            notificationPermissions,
            getString(R.string.title_notification_permission),
            getString(R.string.description_notification_permission),
            getString(R.string.notification_permission_positive_button),
            getString(R.string.notification_permission_negative_button)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Registered here and unregistered in onDestroyView so the two calls pair up over each
        // view lifetime. Registering the same subscriber twice makes EventBus throw.
        EventBus.getDefault().register(this)
        val composeView = ComposeView(requireContext())
        composeView.apply {
            // Disposes the composition when the view lifecycle is destroyed, so it never outlives
            // the view that the observers are bound to.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                AppTheme {
                    Surface(modifier = Modifier.fillMaxSize(), color = BackgroundColor) {
                        // Both values are remembered once per composition, so the header brush
                        // stays the gradient built from BackgroundColor that this first pass
                        // produces.
                        val dominantColor by remember { mutableStateOf(BackgroundColor) }
                        val headerBrush by remember { mutableStateOf(createGradient(dominantColor)) }
                        // On ON_RESUME the status bar takes dominantColor, and on ON_PAUSE it goes
                        // back to BackgroundColor.
                        val lifecycleEvent = rememberLifecycleEvent()
                        val systemUiController = rememberSystemUiController()

                        // Status bar follows the header colour only while the screen is resumed
                        LaunchedEffect(lifecycleEvent) {
                            when (lifecycleEvent) {
                                Lifecycle.Event.ON_RESUME -> systemUiController.setStatusBarColor(dominantColor)
                                Lifecycle.Event.ON_PAUSE -> systemUiController.setStatusBarColor(BackgroundColor)
                                else -> {}
                            }
                        }

                        // The arguments are positional, so their order must match ProfileScreen's
                        // parameter list. A channel of type "audioseries" opens its page without
                        // extraData, "audiobook" and "radio" open their own pages, and any other
                        // type falls through to the catalog page.
                        ProfileScreen(
                            Modifier.fillMaxSize().background(headerBrush),
                            {
                                (AppUtils.getActivityContext(ctx) as AppCompatActivity).onBackPressed()
                            },
                            { channel: Channel ->
                                when (channel.type) {
                                    "audioseries" -> EventBus.getDefault().post(
                                        OpenIndexEvent("OPEN_AUDIO_SERIES_PAGE", channel.id, "Profile_Page")
                                    )
                                    "audiobook" -> EventBus.getDefault().post(
                                        OpenIndexEvent(
                                            "OPEN_AUDIO_BOOK_PAGE", channel.id, "Profile_Page",
                                            extraData = extraData
                                        )
                                    )
                                    "radio" -> EventBus.getDefault().post(
                                        OpenIndexEvent(
                                            "OPEN_RADIO_PAGE", channel.id, "Profile_Page",
                                            extraData = extraData
                                        )
                                    )
                                    else -> EventBus.getDefault().post(
                                        OpenIndexEvent(
                                            "OPEN_CATALOG_PAGE", channel.id, "Profile_Page",
                                            extraData = extraData
                                        )
                                    )
                                }
                            },
                            {
                                toggleFollow()
                            },
                            {
                                // Packs the current user, the channel list and
                                // isCreatorStudioVisible into a Triple that travels as the
                                // OPEN_KARYA event payload.
                                val triple = Triple(
                                    viewModel.uiState.value.user,
                                    viewModel.uiState.value.channels,
                                    isCreatorStudioVisible
                                )
                                EventBus.getDefault().post(
                                    OpenIndexEvent("OPEN_KARYA", triple, "Genre_Page", extraData = extraData)
                                )
                            },
                            {
                                // Reloads the profile and the channels without the empty-argument
                                // check used below. handleUserTrigger therefore reaches
                                // loadAggregations even when no name is set.
                                handleUserTrigger()
                                loadUserChannels()
                            },
                            {
                                LiveTrigger.emitOpenLiveDetailPage(currentLiveRoom?.id, null)
                            },
                            {
                                // Clears the error flag and message first, so the screen leaves
                                // its error state before the reloads report back.
                                viewModel.uiState.value = viewModel.uiState.value.copy(
                                    lastUpdated = System.currentTimeMillis(),
                                    isErrorState = false,
                                    errorMessage = ""
                                )
                                if (channelUserId.isNotEmpty() || userName.isNotEmpty()) {
                                    handleUserTrigger()
                                }
                                loadUserChannels()
                            },
                            { room: LiveRoom ->
                                LiveTrigger.emitOpenLiveDetailPage(room.id, null)
                            },
                            { room: LiveRoom ->
                                if (PrefUtils.isLoggedIn()) {
                                    // Only logged-in users reach the view model's reminder
                                    // request. Guests get the login dialog instead.
                                    viewModel.requestReminder(
                                        notificationPermissionDialog,
                                        room,
                                        { updatedRoom: LiveRoom ->
                                            val upcomingRooms = viewModel.uiState.value.upcomingRooms
                                            // indexOf relies on LiveRoom equality against the room
                                            // that was tapped. When the room is not found, indexOf
                                            // returns -1, isNegative is true, and the state is
                                            // left as it was.
                                            val index = upcomingRooms.indexOf(room)
                                            if (!index.isNegative()) {
                                                // The list is changed in place and a copy of it goes
                                                // into a new state with a fresh lastUpdated: the
                                                // screen skips a list instance it has drawn.
                                                upcomingRooms[index] = updatedRoom
                                                viewModel.uiState.value = viewModel.uiState.value.copy(
                                                    lastUpdated = System.currentTimeMillis(),
                                                    isErrorState = false,
                                                    upcomingRooms = ArrayList(upcomingRooms)
                                                )
                                            }
                                        },
                                        { updatedRoom: LiveRoom ->
                                            val upcomingRooms = viewModel.uiState.value.upcomingRooms
                                            // Applies the same in-place replacement and state copy
                                            // as the callback above.
                                            val index = upcomingRooms.indexOf(room)
                                            if (!index.isNegative()) {
                                                upcomingRooms[index] = updatedRoom
                                                viewModel.uiState.value = viewModel.uiState.value.copy(
                                                    lastUpdated = System.currentTimeMillis(),
                                                    isErrorState = false,
                                                    upcomingRooms = ArrayList(upcomingRooms)
                                                )
                                            }
                                        }
                                    )
                                } else {
                                    // Shows the login dialog through the player activity only when
                                    // AppUtils.getPlayerActivity finds one for ctx.
                                    val data = LoginDialogProvider.getLoginDialogData("login-on-live-reminder")
                                    AppUtils.getPlayerActivity(ctx)?.showLoginDialog(data = data)
                                }
                            },
                            {
                                // showSafely uses the class name as the fragment tag on the child
                                // fragment manager.
                                val dialog = BadgeInfoDialog.newInstance("VIP_BADGE")
                                dialog.showSafely(childFragmentManager, BadgeInfoDialog::class.java.name)
                            },
                            {
                                val isNPlus = viewModel.uiState.value.user?.creatorProfile?.nPlusBadge == true
                                // A creator whose nPlusBadge is true gets "N_PLUS". A false or
                                // missing badge gets "POD_CASTER".
                                val badgeType = if (isNPlus) "N_PLUS" else "POD_CASTER"
                                val dialog = BadgeInfoDialog.newInstance(badgeType)
                                dialog.showSafely(childFragmentManager, BadgeInfoDialog::class.java.name)
                            },
                            viewModel.uiState
                        )
                    }
                }
            }
        }
        return composeView
    }

    override fun onDestroyView() {
        // Unregistered before super.onDestroyView, so no MAIN-thread event reaches a fragment
        // whose view is being torn down.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginChangedEvent(event: LoginChangeEvent) {
        // A login change reloads the profile and the channels, so the follow state and reminder
        // data match the new account.
        handleUserTrigger()
        loadUserChannels()
    }

    override fun onResume() {
        super.onResume()
        // Connects on every resume, not only on the first one.
        PlaybackServiceManager.getInstance().connect(ctx)
    }

    override fun onStart() {
        super.onStart()
        // Logs a screen_view event on every onStart, so returning from the background counts
        // again.
        AnalyticsTracker.logEvent(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            Bundle().apply { putString(FirebaseAnalytics.Param.SCREEN_NAME, TopicManager.getScreenTopic("profile")) }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // The loads start here, not in onCreate, because every observer binds to
        // viewLifecycleOwner, which only exists once the view has been created.
        if (channelUserId.isNotEmpty() || userName.isNotEmpty()) {
            handleUserTrigger()
        }
        
        // When only a name is known this returns early, and the channels are loaded later from
        // handleUserData.
        loadUserChannels()
    }

    /**
     * Elapsed-realtime stamp of the last accepted follow tap, used for the 500 ms guard.
     */
    private var lastFollowClickTime: Long = 0
    /**
     * 1.0 means followed and 0.0 means not followed. It is flipped locally on each accepted tap
     * and overwritten by the server's value on success.
     */
    private var followActionValue: Double = 0.0
    /**
     * Set true once a successful reply carries a FOLLOW action.
     */
    private var followFlag: Boolean = false

    fun toggleFollow() {
        // Without a network connection, only a message is shown and no state changes.
        if (!NetworkUtils.isNetworkAvailable(ctx)) {
            AppUtils.showMessage(
                (ctx as AppCompatActivity),
                ctx.getString(R.string.this_action_requires_internet)
            )
            return
        }
        
        // Guests get the follow login dialog, which casts the activity context to HomeActivity.
        if (!PrefUtils.isLoggedIn()) {
            val data = LoginDialogProvider.getLoginDialogData("login-on-follow-artist")
            (AppUtils.getActivityContext(ctx) as HomeActivity).showLoginDialog(data = data)
            return
        }
        
        // Taps are debounced. A tap at 1000 ms followed by one at 1300 ms is dropped, since 300 is
        // less than 500; a tap at 1600 ms goes through.
        if (SystemClock.elapsedRealtime() - lastFollowClickTime < 500) {
            return
        }
        lastFollowClickTime = SystemClock.elapsedRealtime()
        
        // Any positive value becomes 0.0 and anything else becomes 1.0. For example, 1.0
        // (following) turns into 0.0 (unfollow).
        val newFollowAction = if (followActionValue > 0) 0.0 else 1.0
        followActionValue = newFollowAction
        val user = viewModel.uiState.value.user
        
        // Local helper that captures user. Its argument is true for an unfollow, so true
        // decrements the follower count and false increments it.
        fun updateUserFollowState(isFollowing: Boolean) {
            // A local copy of the count. Changes are written back through user.meta.aggregations
            // and are then pushed with setUser.
            var followerCount = user?.meta?.aggregations?.followers
            if (isFollowing) {
                // For an unfollow, 5 followers become 4. A count of 0 or null is left alone and
                // not pushed.
                if (followerCount != null && followerCount > 0) {
                    followerCount--
                    user?.meta?.aggregations?.followers = followerCount
                    viewModel.setUser(user)
                }
                
                val unFollowBundle = Bundle().apply {
                    putString("profile username", user?.userName ?: "")
                    putString("profile user id", user?.id ?: "")
                }
                PlayerAnalytics.logEvent("profile unfollowed", unFollowBundle)
            } else {
                // For a follow, 5 followers become 6. A null or zero count is set to 1.
                if (followerCount != null && followerCount > 0) {
                    followerCount++
                    user?.meta?.aggregations?.followers = followerCount
                } else {
                    user?.meta?.aggregations?.followers = 1
                }
                viewModel.setUser(user)
                
                val followBundle = Bundle().apply {
                    putString("profile username", user?.userName ?: "")
                    putString("profile user id", user?.id ?: "")
                }
                PlayerAnalytics.logEvent("profile followed", followBundle)
            }
        }

        // True when the new action is 0.0, which is an unfollow.
        val userFollowStatus = newFollowAction == 0.0
        updateUserFollowState(userFollowStatus)

        // 0.0 maps to user_unfollowed, and every other value maps to user_followed.
        val actionName = when (newFollowAction) {
            0.0 -> {
                "user_unfollowed"
            }
            else -> "user_followed"
        }

        AnalyticsTracker.logUserProfile(
            vertical = "user",
            eventName = actionName,
            id = user?.id,
            userName = user?.userName.orEmpty(),
            fullName = user?.displayName.orEmpty(),
            sourceType = "profile_page"
        )

        // Matches the FOLLOW entry case-insensitively and writes the new value into it. Nothing
        // changes if the user has no actions list.
        user?.meta?.userActions?.let { actions ->
            actions.find { it.action.equals(UserAction.FOLLOW.action, true) }
                ?.actionValue = followActionValue
        }

        // Pushes the locally changed user before the request is sent, so the screen shows the new
        // follow state right away.
        viewModel.setUser(user)

        // The actor id is the logged-in user's id, or the guest id otherwise. The subject is
        // always the profile user.
        val action = when (PrefUtils.isLoggedIn()) {
            true -> {
                MediaAction(
                    UserAction.FOLLOW.action,
                    newFollowAction,
                    user?.id,
                    "user",
                    PrefUtils.getUser()?.id.toString(),
                    "user",
                    null
                )
            }

            else -> {
                MediaAction(
                    UserAction.FOLLOW.action,
                    newFollowAction,
                    user?.id,
                    "user",
                    PrefUtils.getGuestId(),
                    "user",
                    null
                )
            }
        }

        // A new LiveData observer is added on every accepted tap and lives as long as the view
        // lifecycle.
        viewModel.profileUseCase.mediaRepository().loadMediaAction(action).observe(viewLifecycleOwner) { response ->
            when (response.status) {
                ResourceStatus.SUCCESS -> {
                    // Only a reply whose userActions include a FOLLOW action updates state. Failed
                    // or empty replies keep the state set before the request.
                    if (response.data?.userActions.orEmpty().isNotEmpty()) {
                        response.data?.userActions
                            ?.find { it.action.equals(UserAction.FOLLOW.action, true) }
                            ?.let { followAction ->
                                followActionValue = followAction.actionValue ?: 0.0
                                followFlag = true

                                // Posts BusEvent code 151 after a follow and code 152 after an
                                // unfollow, carrying the profile user.
                                if (newFollowAction > 0.0) {
                                    EventBus.getDefault().post(BusEvent(user, 151))
                                } else {
                                    EventBus.getDefault().post(BusEvent(user, 152))
                                }

                                // Seeds an empty actions list with the server's FOLLOW action, so
                                // later taps and handleAggregatedData can find it.
                                if (user?.meta?.userActions.isNullOrEmpty()) {
                                    user?.meta?.userActions = ArrayList()
                                    user?.meta?.userActions?.add(followAction)
                                }

                                viewModel.setUser(user)
                            }
                    }
                }
                else -> {}
            }
        }
    }

    private fun loadUserChannels() {
        // Does nothing until an id is known. This is the case on the by-name path before
        // handleUserData sets one.
        if (channelUserId.isEmpty()) return
        
        // Asks for the first page of at most four channels, with the user entity embedded.
        val params = HashMap<String, String>().apply {
            this["page"] = "1"
            this["limit"] = "4"
            this["includeEntities"] = "[\"user\"]"
        }

        // Raises isLoading before the request. The observer lowers it again on every emission.
        viewModel.uiState.value = viewModel.uiState.value.copy(
            lastUpdated = System.currentTimeMillis(),
            isLoading = true
        )

        viewModel.profileUseCase.channelListRepository.fetchChannels(channelUserId, params).observe(viewLifecycleOwner) { response ->
            when (response?.status) {
                ResourceStatus.SUCCESS -> {
                    // Non-empty data replaces the list. Empty data keeps channels already shown,
                    // and sets an empty list only when none were there.
                    if (response?.data?.isNotEmpty() == true) {
                        viewModel.uiState.value = viewModel.uiState.value.copy(
                            lastUpdated = System.currentTimeMillis(),
                            channels = ArrayList(response.data as List<Channel>)
                        )
                    } else if (viewModel.uiState.value.channels.isEmpty()) {
                        viewModel.uiState.value = viewModel.uiState.value.copy(
                            lastUpdated = System.currentTimeMillis(),
                            channels = arrayListOf()
                        )
                    }
                    // Applied after each SUCCESS so a prior channel error is cleared.
                    viewModel.uiState.value = viewModel.uiState.value.copy(
                        lastUpdated = System.currentTimeMillis(),
                        isErrorState = false
                    )
                }
                else -> {
                    // Any status other than SUCCESS sets isErrorState, and this includes a null
                    // response and LOADING.
                    viewModel.uiState.value = viewModel.uiState.value.copy(
                        lastUpdated = System.currentTimeMillis(),
                        isErrorState = true
                    )
                }
            }
            // Runs after every emission whatever its status, so isLoading never stays raised once
            // a response arrives.
            viewModel.uiState.value = viewModel.uiState.value.copy(
                lastUpdated = System.currentTimeMillis(),
                isLoading = false
            )
        }
    }

    // Vertical fade from the given colour into the page background
    private fun createGradient(color: Color): Brush {
        // Five evenly spaced stops sit at 0, 0.25, 0.5, 0.75 and 1. The given colour therefore
        // fades into the background over the top quarter, and the rest is plain background.
        return Brush.verticalGradient(listOf(color, BackgroundColor, BackgroundColor, BackgroundColor, BackgroundColor))
    }

    fun handleUserTrigger() {
        // A name wins over an id. Loading by name later sets channelUserId and then calls
        // loadAggregations itself.
        if (userName.isNotEmpty()) {
            loadUserByName(userName)
        } else {
            loadAggregations()
        }
    }

    private fun loadAggregations() {
        // Skips the request when the fragment is detached, leaving or not added, because the
        // observer needs a live viewLifecycleOwner.
        if (isDetached || isRemoving || !isAdded) return

        val aggregateParams = HashMap<String, String>().apply {
            this["profileUserId"] = channelUserId
            // Asks for follower and followee aggregations along with userActions, user and live
            // entities, taking ten items from the first page.
            this["aggregations"] = "followers|followees"
            this["includeEntities"] = "[\"userActions\",\"user\",\"live\"]"
            this["limit"] = "10"
            this["page"] = "1"
        }
        
        viewModel.profileUseCase.getProfileData.repository
            .getProfileData(channelUserId, aggregateParams, true)
            .observe(viewLifecycleOwner) { response ->
                viewModel.uiState.value = viewModel.uiState.value.copy(
                    lastUpdated = System.currentTimeMillis(),
                    isProfileLoading = false
                )
                // A LOADING emission that already carries a user is shown straight away. A later
                // SUCCESS overwrites it.
                when (response?.status) {
                    ResourceStatus.LOADING -> {
                        if (response?.data?.user?.data != null) {
                            handleAggregatedData(response)
                        }
                    }
                    // Only a SUCCESS that carries a user logs profile_viewed. A SUCCESS without a
                    // user is treated as an error and uses the response message.
                    ResourceStatus.SUCCESS -> {
                        if (response?.data?.user?.data != null) {
                            handleAggregatedData(response)
                            logProfileViewedEvent()
                            viewModel.uiState.value = viewModel.uiState.value.copy(
                                lastUpdated = System.currentTimeMillis(),
                                isProfileLoading = false,
                                isErrorState = false
                            )
                        } else {
                            viewModel.uiState.value = viewModel.uiState.value.copy(
                                lastUpdated = System.currentTimeMillis(),
                                isProfileLoading = false,
                                isErrorState = true,
                                errorMessage = response?.message ?: ""
                            )
                        }
                    }
                    else -> {
                        viewModel.uiState.value = viewModel.uiState.value.copy(
                            lastUpdated = System.currentTimeMillis(),
                            isProfileLoading = false,
                            isErrorState = true,
                            errorMessage = response?.message ?: ""
                        )
                    }
                }
            }
    }

    private fun loadUserByName(userName: String) {
        // The name is passed through the userId parameter, with an empty query map and no header.
        viewModel.profileUseCase.getUserDetailsByUserName.repository.getUser(
            userId = userName,
            map = HashMap(),
            header = null
        ).observe(viewLifecycleOwner) { response ->
            viewModel.uiState.value = viewModel.uiState.value.copy(
                lastUpdated = System.currentTimeMillis(),
                isProfileLoading = false
            )
            // Mirrors loadAggregations: a LOADING emission with data is shown, and a SUCCESS
            // without data or any other status sets the error state.
            when (response?.status) {
                ResourceStatus.LOADING -> {
                    if (response?.data?.data != null) {
                        handleUserData(response)
                    }
                }
                ResourceStatus.SUCCESS -> {
                    if (response?.data?.data != null) {
                        handleUserData(response)
                    } else {
                        viewModel.uiState.value = viewModel.uiState.value.copy(
                            lastUpdated = System.currentTimeMillis(),
                            isErrorState = true,
                            errorMessage = response?.message ?: ""
                        )
                    }
                }
                else -> {
                    viewModel.uiState.value = viewModel.uiState.value.copy(
                        lastUpdated = System.currentTimeMillis(),
                        isErrorState = true,
                        errorMessage = response?.message ?: ""
                    )
                }
            }
        }
    }

    /**
     * Pops the child back stack when it has entries, and otherwise hands back navigation to
     * HomeActivity.
     */
    private fun navigateBack() {
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
        } else {
            (ctx as HomeActivity).handleBackNavigation()
        }
    }

    private fun handleUserData(response: Resource<ApiResponse<User>>) {
        // The order matters. The user is set first so isProfileOwner checks the new user, and
        // channelUserId is set before the two loads that read it. hasChannels still holds its
        // earlier value here.
        viewModel.setUser(response.data?.data)
        isCreatorStudioVisible = (showCreatorStudioButton && isProfileOwner() && hasChannels)
        channelUserId = response.data?.data?.id ?: ""
        loadAggregations()
        loadUserChannels()
    }

    /**
     * True only when the config flag is on, the viewer owns the profile and the profile has
     * channels.
     */
    private var isCreatorStudioVisible = false

    private fun handleAggregatedData(response: Resource<BaseAggregatedModel>) {
        response.data?.let { aggregatedData ->
            hasChannels = aggregatedData.catalog?.data?.isNotEmpty() ?: false
            viewModel.uiState.value = viewModel.uiState.value.copy(
                user = aggregatedData.user?.data,
                lastUpdated = System.currentTimeMillis()
            )
            // Recomputed after the user is stored, because isProfileOwner reads the user from
            // uiState.
            isCreatorStudioVisible = (showCreatorStudioButton && isProfileOwner() && hasChannels)
            handleLiveRooms(aggregatedData.live?.data)
            val user = viewModel.uiState.value.user
            // Seeds followActionValue from the server's FOLLOW entry with an exact-case match, so
            // the next toggle flips the real state. A null value counts as 0.0.
            user?.meta?.userActions
                ?.find { it.action == UserAction.FOLLOW.action }
                ?.let { followActionValue = it.actionValue ?: 0.0 }
        }
        
        // Runs even when the response carries no data, so LOADING and SUCCESS both clear the error
        // and the profile spinner.
        viewModel.uiState.value = viewModel.uiState.value.copy(
            lastUpdated = System.currentTimeMillis(),
            isProfileLoading = false,
            isErrorState = false,
            errorMessage = ""
        )
    }

    private fun handleLiveRooms(rooms: List<LiveRoom>?) {
        // A room counts only when its status is "live" and this profile's user is among its
        // participants. Otherwise currentLiveRoom becomes null and isLive is false.
        currentLiveRoom = rooms?.find { lives: LiveRoom ->
            (lives.status == "live" && lives.roomParticipants
                ?.find { it.user?.id == channelUserId } != null)
        }
        
        viewModel.uiState.value = viewModel.uiState.value.copy(
            isLive = currentLiveRoom != null,
            lastUpdated = System.currentTimeMillis()
        )
        
        // A null room list leaves upcomingRooms as it was. Otherwise it is replaced by the rooms
        // whose status is "upcoming".
        rooms?.let {
            viewModel.uiState.value = viewModel.uiState.value.copy(
                upcomingRooms = ArrayList(
                    rooms.filter {
                        it.status == "upcoming"
                    }
                ),
                lastUpdated = System.currentTimeMillis()
            )
        }
        
        // Called on every aggregated emission. The pageViewLogged flag limits the events to the
        // first call.
        logPageViewed(pageViewLogged)
    }

    private fun isProfileOwner(): Boolean {
        val user = viewModel.uiState.value.user
        // Ownership matches on either the id or the user name of the stored signed-in user.
        return user?.id == PrefUtils.getUser()?.id ||
                user?.userName == PrefUtils.getUser()?.userName
    }

    private fun logProfileViewedEvent() {
        val profileViewedBundle = Bundle().apply {
            putString("profileUserId", channelUserId)
            putString("username", viewModel.uiState.value.user?.userName.orEmpty())
            putString("userType", "regular")
            extraData?.let {
                putString("segmentName", it.segmentName.orEmpty())
                putString("tileName", it.title.orEmpty())
                putString("tabName", it.tabName.orEmpty())
                putInt("ranking", it.ranking ?: -1)
            }
        }
        // The same data goes to two trackers with different key spellings. Ranking defaults to -1
        // when extraData has none.
        AnalyticsTracker.logEvent("profile_viewed", profileViewedBundle)

        val profileVisitedBundle = Bundle().apply {
            putString("profile user id", channelUserId)
            putString("username", viewModel.uiState.value.user?.userName.orEmpty())
            putString("userType", "regular")
            extraData?.let {
                putString("segment name", it.segmentName.orEmpty())
                putString("tile name", it.title.orEmpty())
                putString("tab name", it.tabName.orEmpty())
                putString("source", it.source.orEmpty())
                putInt("ranking", it.ranking ?: -1)
            }
        }
        PlayerAnalytics.logEvent("profile visited", profileVisitedBundle)
    }

    private fun logPageViewed(value: Boolean) {
        // Returns straight away once the page view has been recorded.
        if (value) return

        // Only logged-in viewers produce events. The source key is added only when extraData has a
        // non-empty source.
        if (PrefUtils.isLoggedIn()) {
            val bundle = Bundle().apply {
                putString("is_live", if (currentLiveRoom != null) "yes" else "no")
                putString("is_profile_owner", "no")
                if (extraData?.source?.isNotEmpty() == true) {
                    putString("source", extraData?.source.orEmpty())
                }
            }

            AnalyticsTracker.logEvent(
                "profile_page_viewed",
                bundle
            )

            val userBundle = Bundle().apply {
                putString("is live", if (currentLiveRoom != null) "yes" else "no")
                putString("is profile owner", "no")
                if (extraData?.source?.isNotEmpty() == true) {
                    putString("source", extraData?.source.orEmpty())
                }
            }

            PlayerAnalytics.logEvent("profile page viewed", userBundle)
        }

        // Set even when no event was sent, so a guest's first view is never logged later, even
        // after a login.
        pageViewLogged = true
    }
}
