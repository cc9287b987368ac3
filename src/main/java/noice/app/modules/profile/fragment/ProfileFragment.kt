/*
 * Shows a user's profile: a header with avatar, badges, bio, listening time and follow counts, a
 * tab pager, live and upcoming rooms, wallet balances for the owner and a follow button for
 * visitors. onViewCreated calls loadProfile. It either resolves a username to an id through
 * loadUser or goes straight to loadAggregations. Each usable response then passes through
 * applyAggregatedModel into applyLiveRooms, bindProfileUser and bindAggregatedModel. Follow state
 * is kept in followValue, skipNextUpdate and the user's meta. Both the follow button and EventBus
 * action events change it, and those events arrive only between onCreateView and onDestroyView.
 */
package noice.app.modules.profile.fragment

import android.Manifest
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.util.concurrent.TimeUnit
import noice.app.BaseApplication
import noice.app.R
import noice.app.enums.UserAction
import noice.app.layoutmanagers.CustomLLManager
import noice.app.model.ExtraData
import noice.app.model.user.User
import noice.app.modules.browser.InAppBrowserActivity
import noice.app.modules.coins.activity.CoinTopUpActivity
import noice.app.modules.coins.model.Wallet
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.media.model.Community
import noice.app.modules.media.model.MediaAction
import noice.app.modules.onboarding.activity.EditProfileActivity
import noice.app.modules.onboarding.models.LoginChangeEvent
import noice.app.modules.podcast.model.Content
import noice.app.modules.profile.activity.ProfileMenu
import noice.app.modules.profile.model.BaseAggregatedModel
import noice.app.modules.profile.viewmodel.ProfileViewModel
import noice.app.rest.Resource
import noice.app.utils.PrefUtils
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActionEvent
import unnamed.AnalyticsTracker
import unnamed.ApiResponse
import unnamed.AppUtils
import unnamed.BadgeDialog
import unnamed.BaseFragment
import unnamed.ContentNavigator
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker
import unnamed.FragmentProfileBinding
import unnamed.ImageUtils
import unnamed.LoginDataProvider
import unnamed.NetworkUtils
import unnamed.ParamsHelper
import unnamed.PermissionRequester
import unnamed.PlayerAnalytics
import unnamed.PlaybackServiceManager
import unnamed.ProfilePagerAdapter
import unnamed.ResourceStatus
import unnamed.SpacingItemDecoration
import org.greenrobot.eventbus.Subscribe
import unnamed.UpcomingRoomsAdapter
import unnamed.WalletManager
import unnamed.isTrue

class ProfileFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created empty in setupViews and replaced once, with a model, on the first
     * bindAggregatedModel of each view. Later loads only call updateModel on it.
     */
    lateinit var pagerAdapter: ProfilePagerAdapter
    /**
     * Set in onAttach and read instead of requireContext everywhere. Several handlers cast it to
     * AppCompatActivity or HomeActivity, so those casts need the host activity to be of that type.
     */
    private lateinit var ctx: Context
    private lateinit var binding: FragmentProfileBinding
    /**
     * Built once in onCreate with the notification permission texts and handed to every
     * UpcomingRoomsAdapter that applyLiveRooms creates.
     */
    private var notificationDialog: PermissionRequester? = null
    /**
     * Holds the dialog most recently opened from the creator or VIP badge. Each badge click
     * replaces it.
     */
    private var badgeDialog: BadgeDialog? = null
    /**
     * Elapsed-realtime timestamp of the last accepted follow click. Clicks within 500 ms of it are
     * dropped.
     */
    private var lastClickTime: Long = 0
    /**
     * Follow state of the viewed profile: 1.0 when followed, 0.0 when not. The click handler flips
     * it with a greater-than-zero test, so any positive value counts as followed.
     */
    internal var followValue: Double = 0.0
    /**
     * Remembers whether the collapsed title is faded in, so onTitleScroll animates only when the
     * scroll ratio crosses its threshold and not on every offset callback.
     */
    private var titleShown: Boolean = false
    /**
     * True when the last applied model had a non-empty catalog. It picks the initial tab and is
     * one of the conditions for the creator studio button.
     */
    private var hasChannels: Boolean = false
    /**
     * Read once from the app config in onCreate. It is false when the config or the flag is
     * missing.
     */
    private var showCreatorStudio: Boolean = false
    /**
     * Becomes true after the first trackLoadedProfile call, so that method sends its events once
     * per fragment instance.
     */
    private var viewTracked: Boolean = false
    private val viewModel: ProfileViewModel by viewModels()
    /**
     * Comes from the arguments in onCreate, from the logged-in user in onLoginChangedEvent, or
     * from the fetched user in applyProfileUser. When both this and profileUsername are empty,
     * onViewCreated requests nothing.
     */
    private var profileUserId: String = ""
    /**
     * When non-empty, loadProfile first resolves the user by this name instead of using
     * profileUserId directly.
     */
    private var profileUsername: String = ""
    private var previousScreen: String = ""
    /**
     * The profile on screen. It is replaced on every applied model and on the owner's user-update
     * event, and mutated in place when follow counts or follow actions change.
     */
    internal var user: User? = null
    /**
     * Set after the server accepts a follow change made on this screen, so that the next follow
     * event on the bus (type 151 or 152) is consumed once instead of being applied a second time.
     */
    internal var skipNextUpdate: Boolean = false
    /**
     * Reset to true in each onViewCreated, so the first bind on a new view rebuilds the pager, the
     * tabs and their listener.
     */
    private var firstLoad: Boolean = true
    private var extraData: ExtraData? = null
    /**
     * The first room whose status is "live" and that lists the profile user among its
     * participants, or null. It drives the live ring, the live indicator and the live button.
     */
    private var liveRoom: LiveRoom? = null
    /**
     * Rooms with status "upcoming". The list is only replaced when a non-null room list arrives,
     * so a response without live data keeps the previous rooms.
     */
    private var upcomingRooms: List<LiveRoom> = ArrayList()
    /**
     * Single-entry list for PermissionRequester. POST_NOTIFICATIONS is a runtime permission only
     * from Android 13 onward.
     */
    private val permissions = arrayListOf(Manifest.permission.POST_NOTIFICATIONS)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ctx = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appConfig = PrefUtils.getAppConfig()
        // Falls back to false when the config, its common section or the flag is null.
        showCreatorStudio = (appConfig?.common_config?.show_creator_studio_button) ?: false
        // For a logged-in, non-guest user, a missing or empty USER_ID argument means the user's
        // own profile, so the stored current user's id is used, or "" if there is none. Guests and
        // logged-out users get only the argument, defaulting to "". Example: logged in as "u1"
        // with no USER_ID gives "u1"; a guest with no USER_ID gives "", and without USER_NAME
        // nothing loads.
        profileUserId = when {
            PrefUtils.isLoggedIn() && !PrefUtils.isGuestLogin() ->
                arguments?.getString("USER_ID").let {
                    if (it.isNullOrEmpty()) PrefUtils.getCurrentUser()?.id ?: "" else it
                }

            else -> arguments?.getString("USER_ID") ?: ""
        }
        // Both values default to "" when the arguments or keys are absent.
        profileUsername = arguments?.getString("USER_NAME") ?: ""
        previousScreen = arguments?.getString("SOURCE") ?: ""
        // From API 33 (TIRAMISU) the typed getParcelable overload is used. Older releases use the
        // untyped call with a safe cast, which yields null for a parcelable of another class.
        extraData = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
            arguments?.getParcelable<Parcelable>("EXTRA_DATA") as? ExtraData
        else
            arguments?.getParcelable("EXTRA_DATA", ExtraData::class.java)
        // Created once per fragment instance and reused by every upcoming-rooms adapter, so all
        // rooms share one permission prompt.
        notificationDialog = PermissionRequester(
            this,
            permissions,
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
        binding = FragmentProfileBinding.inflate(inflater, container, false)
        // Registration is repeated with every new view and undone in onDestroyView. greenrobot
        // EventBus throws when the same subscriber registers twice, so these two calls must stay
        // paired. The subscribers write to binding, which exists only in this window.
        EventBus.getDefault().register(this)
        return binding.root
    }

    /**
     * Called when the fragment's view is being destroyed.
     *
     * Unregisters the fragment from the event bus.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Called when the fragment receives an [ActionEvent] from the event bus.
     *
     * 128: replaces the user data and rebinds the profile if the current user is the profile owner.
     * 149 / 150: updates the follow action as followed / unfollowed.
     * 151 / 152: updates the follow state, unless the next update is to be skipped.
     * 158: opens the given content, or shows the login gate when the user is not logged in.
     *
     * @param event the event data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActionEvent) {
        when {
            // Only applied when the screen shows the current user's own profile; other profiles
            // ignore this event. The cast assumes the event data is a User.
            event.type == 128 && isProfileOwner() -> {
                user = event.data as User
                bindProfileUser()
            }

            event.type == 149 -> {
                // toggleFollow normalises the value and updates the stored follow action and the
                // followee count, whoever owns the profile.
                toggleFollow(1.0)
            }

            event.type == 150 -> {
                toggleFollow(0.0)
            }

            event.type == 151 -> {
                // One event is swallowed right after this screen's own follow request succeeded,
                // because the click handler already changed the counts and labels. Otherwise the
                // owner's profile adjusts its followee count, and a visitor's profile shows the
                // follower count shifted by one.
                if (skipNextUpdate) {
                    skipNextUpdate = false
                } else if (isProfileOwner()) {
                    updateFollowAction(1.0)
                } else {
                    setFollowState(isFollowed = 1.0)
                }
            }

            event.type == 152 -> {
                // Same rule as for type 151, in the unfollow direction.
                if (skipNextUpdate) {
                    skipNextUpdate = false
                } else if (isProfileOwner()) {
                    updateFollowAction(0.0)
                } else {
                    setFollowState(isFollowed = 0.0)
                }
            }

            event.type == 158 -> {
                // The cast assumes Content data. Navigation passes the content's own entity type
                // and uses "Profile_Page" for both source arguments.
                val content = event.data as Content
                // Guests have to log in before opening the content
                if (!PrefUtils.isLoggedIn()) {
                    (context?.let { AppUtils.unwrapActivity(it) } as HomeActivity).showLoginGate()
                    return
                }
                ContentNavigator.openContent(content, content.entityType, "Profile_Page", "Profile_Page")
            }

        }
    }

    /**
     * Called when the login state changes and triggers a profile refresh.
     *
     * Shows the loading state of the error view, takes the logged in user's id if no
     * profileUserId is set yet, reconfigures the toolbar and reloads the profile data.
     *
     * @param event The LoginChangeEvent that triggers this refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginChangedEvent(event: LoginChangeEvent) {
        binding.errorView.hideErrorState()
        // Only an empty id is filled in. A profile already targeted by id or by username keeps its
        // target after the login change.
        if (profileUserId.isEmpty() && !PrefUtils.getCurrentUser()?.id.isNullOrEmpty()) {
            profileUserId = PrefUtils.getCurrentUser()?.id.toString()
        }
        // Ownership may have changed with the login, so the toolbar buttons are recomputed before
        // the reload.
        setupToolbar()
        loadProfile(false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, and binds with the context kept from onAttach.
        PlaybackServiceManager.getInstance().bind(ctx)
    }

    override fun onStart() {
        super.onStart()
        // Profile topics are pushed to EventTracker each time the fragment starts.
        EventTracker.updateTopics(ParamsHelper.topicsFor("profile"))
    }

    /**
     * Called immediately after the fragment's view has been created.
     *
     * Sets up the view layout and initializes the profile data.
     *
     * @param view the created view.
     * @param savedInstanceState the saved instance state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is new, so bindAggregatedModel must build the pager again. Without this reset,
        // the tabs and their listener would not be attached to the new view's TabLayout.
        firstLoad = true
        // setupViews has to run before loadProfile, because it installs the adapter, the refresh
        // listener and the click handlers that the load results depend on.
        setupViews()
        // With neither an id nor a username there is nothing to request. The screen then waits
        // until a login change supplies an id.
        if (profileUserId.isNotEmpty() || profileUsername.isNotEmpty()) {
            loadProfile()
        }
    }

    /**
     * Reloads the user profile data when the user performs a pull-to-refresh gesture.
     *
     * Calls [loadProfile] with `bypassCache` set to `true`, so the loading state of the
     * error view is not shown.
     */
    override fun onRefresh() {
        loadProfile(true)
    }

    /**
     * Returns true if the current user is the owner of the profile that is being viewed,
     * false otherwise.
     */
    fun isProfileOwner(): Boolean {
        // Either match is enough. Example: opening by username "ana" while logged in as "ana"
        // already counts as owner before the id is known. With no stored user, both fields are
        // compared against null, and since neither field is ever null the result is false.
        return profileUserId == PrefUtils.getCurrentUser()?.id || profileUsername == PrefUtils.getCurrentUser()?.userName
    }

    fun replaceHomeFragment(fragment: Fragment?, queueName: String? = null, tag: String? = null) {
        // A null fragment does nothing. The child fragment manager is used, so the fragment lives
        // inside this profile's homeContainer and navigateBack can pop it.
        if (fragment != null) {
            val transaction: FragmentTransaction =
                childFragmentManager.beginTransaction()
                    .replace(R.id.homeContainer, fragment, tag)
            // Without a queueName the replacement goes on no back stack, and navigateBack cannot
            // undo it.
            if (queueName != null) {
                transaction.addToBackStack(queueName)
            }
            // commit schedules the transaction. It throws if called after the fragment's state has
            // been saved.
            transaction.commit()
        }
    }

    /**
     * Runs after every successful aggregated load. Logged-in viewers send a page-viewed event to
     * AnalyticsTracker with underscore keys and to PlayerAnalytics with spaced keys. Visitors who
     * are not the owner also send "profile_viewed" and "profile visited", whether or not they are
     * logged in. A missing ranking is sent as -1.
     */
    private fun trackProfileViewed() {
        if (PrefUtils.isLoggedIn()) {
            val yoProperties = Bundle().apply {
                // These yes/no flags read liveRoom and upcomingRooms, so they reflect what
                // applyLiveRooms stored just before this call.
                putString("is_live", if (liveRoom != null) "yes" else "no")
                putString("is_profile_owner", if (isProfileOwner()) "yes" else "no")
                putString(
                    "is_scheduled_live",
                    if (upcomingRooms.isNotEmpty()) "yes" else "no"
                )
                putString("profileUserId", profileUserId)
                putString("username", user?.userName ?: "")
                putString("userType", "regular")
                extraData?.let {
                    putString("segmentName", it.segmentName ?: "")
                    putString("tileName", it.title ?: "")
                    putString("tabName", it.tabName ?: "")
                    putInt("ranking", it.ranking ?: -1)
                    // In this bundle the source is added only when non-empty. The PlayerAnalytics
                    // bundle below always carries it, possibly as "".
                    if (!it.source.isNullOrEmpty())
                        putString("source", it.source ?: "")
                }
            }
            AnalyticsTracker.track("profile_page_viewed", yoProperties)

            val properties = Bundle().apply {
                putString("is live", if (liveRoom != null) "yes" else "no")
                putString(
                    "is profile owner",
                    if (isProfileOwner()) "yes" else "no"
                )
                putString(
                    "is scheduled live",
                    if (upcomingRooms.isNotEmpty()) "yes" else "no"
                )
                putString("profile user id", profileUserId)
                putString("username", user?.userName ?: "")
                putString("userType", "regular")
                extraData?.let {
                    putString("segment name", it.segmentName ?: "")
                    putString("tile name", it.title ?: "")
                    putString("tab name", it.tabName ?: "")
                    putString("source", it.source ?: "")
                    putInt("ranking", it.ranking ?: -1)
                }
            }
            PlayerAnalytics.trackBundle("profile page viewed", properties)
        }

        // This branch does not depend on login, so a logged-out visitor still produces these two
        // events.
        if (!isProfileOwner()) {
            val yoProperties = Bundle().apply {
                putString("profileUserId", profileUserId)
                putString("username", user?.userName ?: "")
                putString("userType", "regular")
                extraData?.let {
                    putString("segmentName", it.segmentName ?: "")
                    putString("tileName", it.title ?: "")
                    putString("tabName", it.tabName ?: "")
                    putInt("ranking", it.ranking ?: -1)
                }
            }
            AnalyticsTracker.track("profile_viewed", yoProperties)
            val properties = Bundle().apply {
                putString("profile user id", profileUserId)
                putString("username", user?.userName ?: "")
                putString("userType", "regular")
                extraData?.let {
                    putString("segment name", it.segmentName ?: "")
                    putString("tile name", it.title ?: "")
                    putString("tab name", it.tabName ?: "")
                    putString("source", it.source ?: "")
                    putInt("ranking", it.ranking ?: -1)
                }
            }
            PlayerAnalytics.trackBundle("profile visited", properties)
        }
    }

    /**
     * Called from applyLiveRooms with viewTracked, so it acts only on the first applied model of
     * this fragment instance, even when that model comes from a LOADING emission. It sends a
     * smaller page-viewed pair with only the live, owner, scheduled and source fields. The flag is
     * set even when nobody is logged in and nothing was sent.
     */
    private fun trackLoadedProfile(isViewTracked: Boolean) {
        if (!isViewTracked) {
            if (PrefUtils.isLoggedIn()) {
                val properties = Bundle().apply {
                    putString("is_live", if (liveRoom != null) "yes" else "no")
                    putString(
                        "is_profile_owner",
                        if (isProfileOwner()) "yes" else "no"
                    )
                    putString(
                        "is_scheduled_live",
                        if (upcomingRooms.isNotEmpty()) "yes" else "no"
                    )
                    if (!extraData?.source.isNullOrEmpty())
                        putString("source", extraData?.source ?: "")
                }
                AnalyticsTracker.track("profile_page_viewed", properties)
                val userProfileViewedProperties = Bundle().apply {
                    putString("is live", if (liveRoom != null) "yes" else "no")
                    putString(
                        "is profile owner",
                        if (isProfileOwner()) "yes" else "no"
                    )
                    putString(
                        "is scheduled live",
                        if (upcomingRooms.isEmpty()) "no" else "yes"
                    )
                    if (!extraData?.source.isNullOrEmpty())
                        putString("source", extraData?.source ?: "")
                }
                PlayerAnalytics.trackBundle("profile page viewed", userProfileViewedProperties)
            }
            viewTracked = true
        }
    }

    /**
     * Binds the aggregated profile data to the ViewPager adapter and the TabLayout.
     *
     * On the first load the adapter, the tabs and their listener are set up, afterwards
     * only the adapter's model is updated. The second tab is selected when the user has channels,
     * otherwise the first one.
     *
     * @param data The aggregated profile data.
     */
    private fun bindAggregatedModel(data: BaseAggregatedModel?) {
        if (firstLoad) {
            firstLoad = false
            pagerAdapter = ProfilePagerAdapter(
                fragment = this,
                model = data,
                extraData = extraData
            )
            binding.viewPager.adapter = pagerAdapter
            // Swiping is disabled, so pages change only through the tabs or setCurrentItem.
            binding.viewPager.isUserInputEnabled = false
            binding.viewPager.clearAnimation()
            // Tab titles are taken from this array by position. It needs at least as many entries
            // as the adapter has pages, or the mediator callback throws
            // ArrayIndexOutOfBoundsException.
            val tabNames = BaseApplication.getInstance().resources.getStringArray(
                R.array.profile_tabs_name
            )
            // With autoRefresh set to true, the mediator rebuilds the tabs when the adapter's data
            // changes. With smoothScroll set to false, a tab click jumps straight to its page.
            TabLayoutMediator(binding.tabLayout, binding.viewPager, true, false) { tab, position ->
                tab.text = tabNames[position]
            }.attach()
            // The listener is added only on the first load of a view, so it is never stacked on
            // reloads.
            binding.tabLayout.addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    updateTabTypeface(tab)
                    updateStudioButton(tab)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    updateTabTypeface(tab)
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                    updateTabTypeface(tab)
                }
            })
            // Adding a listener does not report the tab that is already selected, so the first
            // tab's bold typeface is applied by hand.
            updateTabTypeface(binding.tabLayout.getTabAt(0))
        } else {
            pagerAdapter.updateModel(data)
        }
        // Runs on every bind, so each reload returns to index 1 when there are channels and to
        // index 0 otherwise. A change of selection fires onTabSelected and with it
        // updateStudioButton.
        if (hasChannels) {
            binding.viewPager.setCurrentItem(1, false)
        } else {
            binding.viewPager.setCurrentItem(0, false)
        }
    }

    private fun bindProfileUser() {
        // The toolbar is set only once an id is known. A profile still identified only by username
        // keeps its current toolbar.
        if (profileUserId.isNotEmpty()) {
            setupToolbar()
        }

        // A screen_view event is sent on every bind, including binds from LOADING data, refreshes
        // and the owner's user-update event.
        AnalyticsTracker.track("screen_view", Bundle().apply {
            putString("screen_name", "Profile_Page")
            putString("previousScreen", previousScreen)
            putString("ProfileUserId", user?.id ?: "")
            putString("userName", user?.userName ?: "")
        })

        binding.verifiedBadge.visibility = if (user?.isVerified == true) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // The creator badge uses the N-plus drawable or the creator drawable. The same nPlusBadge
        // flag picks the badge type that the click below passes to BadgeDialog.
        if (user?.creatorProfile?.isActive.isTrue()) {
            binding.badgeImage.setImageResource(
                if (user?.creatorProfile?.nPlusBadge == true) R.drawable.ic_n_plus_badge
                else R.drawable.ic_noicemaker_badge
            )
            binding.badgeImage.visibility = View.VISIBLE
        } else {
            binding.badgeImage.visibility = View.GONE
        }

        binding.vipBadge.visibility = if (user?.isSubscribed == true) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Listeners are installed again on each bind and read user at click time, so they always
        // describe the latest bound profile.
        binding.badgeImage.setOnClickListener {
            val badge =
                if (user?.creatorProfile?.nPlusBadge == true) "N_PLUS" else "POD_CASTER"
            badgeDialog = BadgeDialog.newInstance(badge)
            badgeDialog?.show(
                (AppUtils.unwrapActivity(ctx) as AppCompatActivity).supportFragmentManager,
                "NoiceMakerBadgeDialog"
            )
        }
        binding.vipBadge.setOnClickListener {
            badgeDialog = BadgeDialog.newInstance("VIP_BADGE")
            badgeDialog?.show(
                (AppUtils.unwrapActivity(ctx) as AppCompatActivity).supportFragmentManager,
                "NoiceMakerBadgeDialog"
            )
        }

        // A local photo URI takes precedence over the remote images. In the remote path, the
        // avatar loads originalImage, and the background loads smallImage with originalImage as
        // its thumbnail.
        if (user?.localPhotoUri != null) {
            ImageUtils.loadUriIntoView(
                imageView = binding.profileImage,
                uri = user?.localPhotoUri,
                circleCrop = true,
                blur = true
            )
            ImageUtils.loadUriIntoView(
                imageView = binding.backgroundImage,
                uri = user?.localPhotoUri,
                circleCrop = true,
            )
        } else {
            ImageUtils.loadUrlIntoImageView(
                url = user?.originalImage,
                imageView = binding.profileImage,
                placeHolder = R.drawable.ic_user_profile,
            )
            ImageUtils.loadUrlIntoView(
                imageView = binding.backgroundImage,
                url = user?.smallImage,
                circleCrop = true,
                placeHolder = R.drawable.ic_user_profile,
                thumbNailUrl = user?.originalImage,
            )
        }
        binding.title.text = user?.displayName
        binding.toolbarTitle.text = user?.displayName
        // An empty username hides the view rather than showing a bare "@".
        if (!user?.userName.isNullOrEmpty()) {
            binding.username.text = getString(R.string.at_username, user?.userName)
        } else {
            binding.username.visibility = View.GONE
        }
        if (!user?.bio.isNullOrEmpty()) {
            binding.bio.text = user?.bio
            binding.bio.visibility = View.VISIBLE
        } else {
            binding.bio.visibility = View.GONE
        }
        // A missing listening time counts as 0, which formats as ("0", "mnt").
        val creatingTime =
            formatListeningTime(user?.meta?.aggregations?.listeningTime?.toLong() ?: 0L)
        binding.listeningTime.text = creatingTime.first
        binding.listeningUnit.text = creatingTime.second

        // Followers are formatted with formatCount and followees with formatCompactInt. Each gets
        // its suffix from getCompactSuffix.
        val followers = user?.meta?.aggregations?.followers ?: 0
        binding.followersCount.text = AppUtils.formatCount(followers, false)
        binding.followersCompact.text = AppUtils.getCompactSuffix(followers)
        val followees = user?.meta?.aggregations?.followees ?: 0
        binding.followeesCount.text = AppUtils.formatCompactInt(followees)
        binding.followeesCompact.text = AppUtils.getCompactSuffix(followees)

        // Finds the FOLLOW action by exact string equality, while refreshFollowState and
        // updateFollowAction match it ignoring case.
        val followAction = (user?.meta?.userActions)?.firstOrNull {
            it.action == UserAction.FOLLOW.action
        }


        // followValue takes the server's action value, with null counted as 0.0. The button shows
        // Following only for exactly 1.0.
        followAction?.run {
            followValue = actionValue ?: 0.0
            if (actionValue == 1.0) {
                binding.followButton.isSelected = true
                binding.followLabel.isSelected = true
                binding.followLabel.text = getString(R.string.following)
            } else {
                binding.followLabel.text = getString(R.string.follow)
                binding.followButton.isSelected = false
                binding.followLabel.isSelected = false
            }
        }
        // With no FOLLOW action the button shows Follow, and followValue keeps its previous value.
        if (followAction == null) {
            binding.followLabel.text = getString(R.string.follow)
            binding.followButton.isSelected = false
            binding.followLabel.isSelected = false
        }
    }

    /**
     * The arithmetic treats the value as seconds. Below 3600 it returns whole minutes with "mnt".
     * Otherwise it returns whole hours with "jam", and only when the hour count has more than five
     * digits does it switch to "bln": whole days from TimeUnit.SECONDS divided by 30.417.
     * Examples: 3000 gives ("50", "mnt"); 7200 gives ("2", "jam"); 360,000,000 gives 100,000
     * hours, then 4,166 days, then ("136", "bln"). Negative values stay in the minute branch.
     */
    private fun formatListeningTime(milliseconds: Long): Pair<String, String> {
        return when {
            milliseconds < 3600 -> {
                val minutes = milliseconds / 60
                Pair(minutes.toString(), "mnt")
            }

            else -> {
                val hours = milliseconds / 3600
                if (hours.toString().length <= 5) {
                    Pair(hours.toString(), "jam")
                } else {
                    val totalMonths = (TimeUnit.SECONDS.toDays(milliseconds) / 30.417).toInt()
                    if (totalMonths > 0) {
                        Pair(totalMonths.toString(), "bln")
                    } else {
                        Pair("0", "mnt")
                    }
                }
            }
        }
    }


    /**
     * Sets up the views of the profile fragment.
     *
     * Sets the empty pager adapter, observes the wallet, sets up the swipe-to-refresh layout
     * to call [onRefresh], the error view to re-trigger [loadProfile] and the click listeners
     * of the profile's buttons.
     */
    private fun setupViews() {
        // An adapter without a model goes in right away, so the pager has an adapter before any
        // data arrives. The first bindAggregatedModel replaces it.
        pagerAdapter = ProfilePagerAdapter(
            fragment = this,
            model = null,
            extraData = extraData
        )
        binding.viewPager.adapter = pagerAdapter
        // Observed with the view's lifecycle, so updates stop when the view is destroyed. Null
        // wallets are ignored. A negative total balance paints the coin text pinkish red, and
        // anything else, including a missing balance, paints it white. Example: -5 coins shows
        // red.
        WalletManager.observe(viewLifecycleOwner, object : Observer<Wallet?> {
            override fun onChanged(wallet: Wallet?) {
                wallet?.let {
                    if ((it.totalCoinBalance
                            ?: 0) < 0
                    ) binding.coinBalance.setTextColor(
                        ContextCompat.getColor(
                            ctx,
                            R.color.pinkish_red
                        )
                    ) else binding.coinBalance.setTextColor(
                        ContextCompat.getColor(ctx, R.color.white)
                    )
                    binding.coinBalance.setText(ctx.getString(R.string.xx_coin, WalletManager.getFormattedCoins()))
                    binding.diamondBalance.setText(ctx.getString(R.string.xx_diamond, WalletManager.getFormattedDiamonds()))
                }
            }
        })
        // The fragment itself is the listener, so a pull gesture ends in onRefresh.
        binding.swipeRefresh.setOnRefreshListener(this)
        binding.errorView.setBackToHomeVisibility(View.GONE)
        binding.errorView.setLayoutBackground(R.color.black)
        // The error view's retry hides the error state and reloads through the non-refresh path.
        binding.errorView.setOnReturnClick {
            binding.errorView.hideErrorState()
            loadProfile(false)
        }
        // Pull-to-refresh is allowed only while the app bar is fully expanded (offset 0), and is
        // disabled when fully collapsed. This keeps the pull gesture from competing with the
        // header scroll.
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (appBarLayout != null && Math.abs(verticalOffset) == appBarLayout.totalScrollRange) {
                binding.swipeRefresh.isEnabled = false
            } else {
                binding.swipeRefresh.isEnabled = verticalOffset == 0
            }
            // Example: with a scroll range of 300 and an offset of -150, the ratio is 0.5 and the
            // title stays hidden until the ratio reaches 0.6. The studio button is extended only
            // at offset 0, where the difference equals the full range, and shrunk at any other
            // position.
            val ratio = Math.abs(verticalOffset) / (appBarLayout?.totalScrollRange?.toFloat() ?: 1.0f)
            onTitleScroll(ratio)
            if (appBarLayout.totalScrollRange - Math.abs(verticalOffset) == appBarLayout.totalScrollRange) {
                binding.creatorStudioButton.extend()
            } else {
                binding.creatorStudioButton.shrink()
            }
        })
        // One button serves two roles that setupToolbar sets up. Owners get the settings fragment
        // in the child container, with a back-stack entry named after the settings class. Visitors
        // get an event that opens the search page.
        binding.settingsButton.setOnClickListener {
            if (isProfileOwner()) {
                AnalyticsTracker.track(
                    "screen_view",
                    Bundle().apply {
                        putString("screen_name", "Setting_Support")
                        putString("previousScreen", "Profile_Page")
                    }
                )
                user?.let {
                    replaceHomeFragment(
                        ProfileSettingsFragment.newInstance(
                            user = it
                        ), ProfileSettingsFragment::class.java.simpleName
                    )
                }
            } else {
                EventBus.getDefault().post(
                    OpenIndexEvent(
                        "OPEN_SEARCH_PAGE",
                        pageSource = "Profile_Page"
                    )
                )
            }
        }
        // Upcoming rooms scroll horizontally with 8 dp spacing. The decoration is added here
        // because setupViews runs once per view, so it is not added twice.
        binding.upcomingRoomsView.viewHolder.recyclerView.apply {
            layoutManager = CustomLLManager(ctx, RecyclerView.HORIZONTAL, false)
            addItemDecoration(SpacingItemDecoration(space = ctx.resources.getDimensionPixelSize(R.dimen.dp8)))
        }
        // Does nothing while no room is live.
        binding.liveButton.setOnClickListener {
            liveRoom?.let {
                LiveTrigger.emitOpenLiveDetailPage(it.id, null, playContentDirectly = false)
            }
        }
        // The checks run in order: offline shows a snackbar, logged out shows the login gate, and
        // a click within 500 ms of the last accepted one is ignored. Only then does the follow
        // state flip.
        binding.followButton.setOnClickListener {

            if (!NetworkUtils.isOnline(ctx)) {
                AppUtils.showSnackbarForActivity(
                    ctx as AppCompatActivity,
                    ctx.getString(R.string.this_action_requires_internet)
                )
                return@setOnClickListener
            }

            if (!PrefUtils.isLoggedIn()) {
                val data = LoginDataProvider.getDialogData("login-on-follow-artist")
                (ctx as HomeActivity).showLoginGate(loginData = data)
                return@setOnClickListener
            }

            // Prevent double-click within 500ms
            if (SystemClock.elapsedRealtime() - lastClickTime < 500) return@setOnClickListener
            lastClickTime = SystemClock.elapsedRealtime()

            // The update is optimistic: flip the state, adjust the count, redraw, then send the
            // request. Example: at 10 followers while followed, a click gives 9 and the Follow
            // label. Following with a count of 0 or a missing count gives 1.
            followValue = if (followValue > 0.0) 0.0 else 1.0
            // Captured so the observer restores exactly the value this click asked for, even if
            // followValue changes before the response arrives.
            val requestedValue = followValue
            if (followValue == 0.0) {
                // Unfollowing never goes below 0, and a null count stays null.
                user?.meta?.aggregations?.followers.let {
                    if (it != null && it > 0) {
                        user?.meta?.aggregations?.followers = it - 1
                    }
                }
                PlayerAnalytics.trackBundle("profile unfollowed", Bundle().apply {
                    putString("profile username", user?.userName.orEmpty())
                    putString("profile user id", user?.id.orEmpty())
                })
            } else {
                user?.meta?.aggregations?.followers.let {
                    if (it != null && it > 0) {
                        user?.meta?.aggregations?.followers = it + 1
                    } else {
                        user?.meta?.aggregations?.followers = 1
                    }
                }
                PlayerAnalytics.trackBundle("profile followed", Bundle().apply {
                    putString("profile username", user?.userName.orEmpty())
                    putString("profile user id", user?.id.orEmpty())
                })
            }
            val eventName = if (followValue == 0.0) "user_unfollowed" else "user_followed"
            AnalyticsTracker.logUserProfile(
                "user", eventName, user?.id, user?.userName.orEmpty(), user?.displayName.orEmpty(), "profile_page"
            )
            refreshFollowState()
            val followAction = UserAction.FOLLOW.action
            // The request sends the new value for the FOLLOW action on this user as a "user"
            // entity. The second branch uses the guest id instead of the current user's id.
            viewModel.fetchCommunity(
                mediaAction = if (PrefUtils.isLoggedIn()) MediaAction(
                    action = followAction,
                    actionValue = followValue,
                    entityId = user?.id,
                    entityType = "user",
                    userId = PrefUtils.getCurrentUser()?.id.toString(),
                    entitySubType = "user",
                    createdAt = null
                ) else MediaAction(
                    action = followAction,
                    actionValue = followValue,
                    entityId = user?.id,
                    entityType = "user",
                    userId = PrefUtils.getGuestId(),
                    entitySubType = "user",
                    createdAt = null
                )
            ).observe(viewLifecycleOwner) { resource ->
                // Keep the requested state once it is accepted and ignore the follow event echoed back
                if (resource?.status == ResourceStatus.SUCCESS) {
                    followValue = requestedValue
                    skipNextUpdate = true
                }
            }
        }
        // Both follow lists open through OpenIndexEvent with the profile's id, or "" while no user
        // is bound.
        binding.followersLayout.setOnClickListener {
            EventBus.getDefault().post(
                OpenIndexEvent(
                    "OPEN_FOLLOWER",
                    user?.id ?: "",
                    "Profile_Page"
                )
            )
        }
        binding.followeesLayout.setOnClickListener {
            EventBus.getDefault().post(
                OpenIndexEvent(
                    "OPEN_FOLLOWEE",
                    user?.id ?: "",
                    "Profile_Page"
                )
            )
        }
        // Does nothing until a user has been bound.
        binding.profileMenuButton.setOnClickListener {
            user?.let { ProfileMenu.start(ctx, it) }
        }
        // Sends the click to both analytics trackers, using the id and username fields, either of
        // which may be empty. It then opens the creator studio page at a fixed URL in the in-app
        // browser.
        binding.creatorStudioButton.setOnClickListener {
            AnalyticsTracker.track(
                "tambah_karya_clicked", Bundle().apply {
                    putString("userId", profileUserId)
                    putString("username", profileUsername)
                }
            )
            val properties = Bundle().apply {
                putString("user id", profileUserId)
                putString("username", profileUsername)
            }
            PlayerAnalytics.trackBundle("tambah karya clicked", properties)
            InAppBrowserActivity.start(
                ctx,
                "https://creator.portal.example/",
                ctx.getString(R.string.creator_studio)
            )

        }
        // The coin, diamond and top-up actions all need a connection. Without one they show a
        // snackbar on the root view and stop.
        binding.coinBalance.setOnClickListener {
            if (!NetworkUtils.isOnline(ctx)) {
                AppUtils.showSnackbarView(
                    binding.root,
                    getString(R.string.this_action_requires_internet)
                )
                return@setOnClickListener
            }
            EventBus.getDefault().post(
                OpenIndexEvent(
                    "OPEN_COIN_HISTORY",
                    false
                )
            )
        }
        binding.diamondBalance.setOnClickListener {
            if (!NetworkUtils.isOnline(ctx)) {
                AppUtils.showSnackbarView(
                    binding.root,
                    getString(R.string.this_action_requires_internet)
                )
                return@setOnClickListener
            }
            // Opens the same fixed page with an empty title and the extra "diamond" argument.
            InAppBrowserActivity.start(
                ctx,
                "https://creator.portal.example/",
                "",
                "diamond"
            )
        }
        binding.topUpButton.setOnClickListener {
            if (!NetworkUtils.isOnline(ctx)) {
                AppUtils.showSnackbarView(
                    binding.root,
                    getString(R.string.this_action_requires_internet)
                )
                return@setOnClickListener
            }
            CoinTopUpActivity.launch(ctx, "Profile_Page")
        }
    }

    /**
     * Sets up the toolbar with an option to edit profile if the current user is the profile owner.
     * The profile edit option is accessible only if the current user is the profile owner.
     */
    private fun setupToolbar() {
        // Runs on binds with a known id and on login changes, so the buttons follow the current
        // ownership.
        val isProfileOwner = isProfileOwner()
        if (isProfileOwner) {
            binding.profileMenuButton.visibility = View.GONE
            binding.editProfileButton.visibility = View.VISIBLE

            // The listener is installed only for owners. Visitors never see this button, because
            // it is set to GONE in the other branch.
            binding.editProfileButton.setOnClickListener {
                EditProfileActivity.start(
                    ctx,
                    "Profile_Page"
                )
                AnalyticsTracker.track(
                    "screen_view",
                    Bundle().apply {
                        putString("screen_name", "Profile_Edit")
                        putString("previousScreen", "Profile_Page")
                    })
            }
            binding.settingsButton.setImageResource(R.drawable.ic_settings)
            binding.toolbar.navigationIcon = null
        } else {
            binding.profileMenuButton.visibility = View.VISIBLE
            binding.editProfileButton.visibility = View.GONE
            binding.settingsButton.setImageResource(R.drawable.ic_search_white_16dp)
            binding.toolbar.navigationIcon = ContextCompat.getDrawable(
                ctx,
                R.drawable.ic_left_arrow_white
            )
            // Visitors get a back arrow that hands control to the activity's back handling.
            binding.toolbar.setNavigationOnClickListener {
                (ctx as AppCompatActivity).onBackPressed()
            }
        }
        // The settings button is visible either way. Its icon and its click behaviour depend on
        // ownership.
        binding.settingsButton.visibility = View.VISIBLE
    }

    /**
     * Updates the visibility of the wallet and top up views based on whether
     * the user is logged in or not, and refreshes the wallet when logged in.
     */
    private fun updateWalletVisibility() {
        // Login here is read from LoginDataProvider, while ownership elsewhere comes from
        // PrefUtils.
        if (LoginDataProvider.isLoggedIn()) {
            setContentVisibility(View.VISIBLE)
            WalletManager.refresh()
        } else {
            setContentVisibility(View.GONE)
        }
    }

    /**
     * Loads the profile by username if one is set, otherwise loads the aggregated profile
     * data of the profile user ID.
     * Unless [bypassCache] is set, shows the loading state of the error view while loading.
     *
     * @param bypassCache if true, the loading state of the error view is not shown
     */
    fun loadProfile(bypassCache: Boolean = false) {
        // A username takes priority over an id. The username branch does not touch the wallet or
        // the follow button. After loadUser resolves the id, applyProfileUser calls
        // loadAggregations directly, so this id branch is skipped for such profiles.
        when {
            profileUsername.isNotEmpty() -> {
                if (!bypassCache) {
                    binding.errorView.hideErrorState()
                }
                loadUser(profileUsername)
            }

            else -> {
                // For the owner, the balances are shown and refreshed and the follow button is
                // hidden. For a visitor with a known id, the follow button is shown. Otherwise
                // both are left as they are.
                if (isProfileOwner()) {
                    updateWalletVisibility()
                    binding.followButton.visibility = View.GONE
                } else if (profileUserId.isNotEmpty()) {
                    binding.followButton.visibility = View.VISIBLE
                }
                if (!bypassCache) {
                    binding.errorView.hideErrorState()
                }
                loadAggregations()
            }
        }
    }

    private fun loadAggregations() {

        // Returns without a request when the fragment is detached, being removed or not added.
        if (isDetached || isRemoving || !isAdded) return
        // The aggregation names are joined with pipes, the entities to include are sent as a
        // JSON-array string, and only the first page of 10 is asked for.
        val params = hashMapOf(
            "profileUserId" to profileUserId,
            "aggregations" to "listeningTime|followers|followees",
            "includeEntities" to "[\"userActions\",\"user\",\"live\"]",
            "limit" to "10",
            "page" to "1"
        )
        // The third argument passes whether a pull-to-refresh was running when the request
        // started.
        viewModel.fetchAggregatedModel(profileUserId, params, binding.swipeRefresh.isRefreshing).observe(
            viewLifecycleOwner
        ) {
            // Stop refreshing the swipe refresh layout.
            binding.swipeRefresh.isRefreshing = false
            // A LOADING emission that already carries a user is shown at once. SUCCESS with a user
            // binds and tracks. SUCCESS without a user, or any other status, goes to
            // showUserError.
            when (it?.status) {
                ResourceStatus.LOADING -> {
                    if (it.data?.user?.data != null) applyAggregatedModel(it)
                }

                ResourceStatus.SUCCESS -> {
                    // also runs trackProfileViewed after the model is applied, so the events see
                    // the liveRoom and upcomingRooms just stored.
                    if (it.data?.user?.data != null) applyAggregatedModel(it)
                        .also { trackProfileViewed() }
                    else showUserError(it?.message)
                }

                else -> showUserError(it?.message)
            }
        }
    }

    /**
     * Resolves a username to a user, passing an empty second argument. A LOADING or SUCCESS
     * emission with data hands the user to applyProfileUser, so each such emission starts
     * loadAggregations. Failures go to showAggregationError, which shows the error view even when
     * a profile is already on screen.
     */
    private fun loadUser(username: String?) {
        viewModel.fetchUser(
            userName = username.orEmpty(),
            s = ""
        ).observe(
            viewLifecycleOwner
        ) {
            // Stop refreshing the swipe refresh layout.
            binding.swipeRefresh.isRefreshing = false
            when (it?.status) {
                ResourceStatus.LOADING -> {
                    if (it.data?.data != null) applyProfileUser(it)
                }

                ResourceStatus.SUCCESS -> {
                    if (it.data?.data != null) applyProfileUser(it)
                    else showAggregationError(it?.message)
                }

                else -> showAggregationError(it?.message)
            }
        }
    }

    private fun applyProfileUser(resource: Resource<ApiResponse<User>>) {
        // A missing id becomes "", and loadAggregations then requests with an empty profileUserId.
        profileUserId = resource.data?.data?.id ?: ""
        loadAggregations()
    }

    private fun applyAggregatedModel(model: Resource<BaseAggregatedModel>) {
        // For the owner, the fresh user is written to preferences, so later
        // PrefUtils.getCurrentUser reads, including those in isProfileOwner, return it.
        if (isProfileOwner()) {
            model.data?.user?.data?.let { user -> PrefUtils.saveUser(model.data?.user?.data) }
        }
        // The order matters. hasChannels must be set before bindAggregatedModel picks the tab, and
        // user and the live rooms must be set before bindProfileUser and the trackers read them. A
        // null model binds nothing but still hides the error view.
        model.data?.let { data ->
            hasChannels = !data.catalog?.data.isNullOrEmpty()
            user = data.user?.data
            applyLiveRooms(data.live?.data)
            bindProfileUser()
            bindAggregatedModel(data)
        }
        binding.errorView.hide()
    }

    private fun applyLiveRooms(items: List<LiveRoom>?) {
        // Example: two items, an "upcoming" room and a "live" room listing a participant whose
        // user id equals profileUserId, make the second one liveRoom. A live room without that
        // participant gives null.
        liveRoom = items?.firstOrNull {
            it.status == "live" && it.roomParticipants?.firstOrNull {
                it.user?.id == profileUserId
            } != null
        }
        // A new animated ring is created on every call. Its end callback posts start() to the ring
        // view, so the animation loops for as long as it is shown.
        val drawable = AnimatedVectorDrawableCompat.create(ctx, R.drawable.animated_ring)?.apply {
            registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                override fun onAnimationEnd(drawable: Drawable) {
                    binding.liveRing.post { start() }
                }
            })
        }
        binding.liveRing.setImageDrawable(drawable)
        if (liveRoom != null) {
            binding.liveIndicator.visibility = View.VISIBLE
            binding.liveRing.visibility = View.VISIBLE
            drawable?.start()
        } else {
            binding.liveIndicator.visibility = View.GONE
            binding.liveRing.visibility = View.GONE
            drawable?.stop()
        }
        if (items != null) {
            // Only rooms with exactly "upcoming" status are kept, and a new adapter is built from
            // them below on each call.
            upcomingRooms = items.filter { it.status == "upcoming" }
        }
        if (upcomingRooms.isNotEmpty()) {
            binding.upcomingRoomsView.visibility = View.VISIBLE
            binding.upcomingRoomsView.viewHolder.recyclerView.adapter =
                UpcomingRoomsAdapter(ctx, upcomingRooms, notificationDialog)
        } else {
            binding.upcomingRoomsView.visibility = View.GONE
        }
        // Runs after liveRoom and upcomingRooms are set, so the first tracking call reports the
        // current live state.
        trackLoadedProfile(viewTracked)
    }

    private fun showUserError(message: String?) {
        // A profile already on screen stays visible on failure, for example after a failed
        // refresh, and only the error view is hidden. With no user yet, the error view shows the
        // message.
        if (user == null) {
            binding.errorView.handleError(
                errorMessage = message
            )
        } else {
            binding.errorView.hide()
        }
    }

    private fun showAggregationError(message: String?) {
        // Always shows the error view, tagged with the "Profile_Page" screen name.
        binding.errorView.handleError(
            errorMessage = message,
            screenName = "Profile_Page"
        )
    }

    /**
     * Animates the title view to fade in or out based on the target visibility.
     *
     * @param view The view to animate.
     * @param visibility The target visibility. If it's [View.VISIBLE], the view will fade in;
     * otherwise, it will fade out.
     */
    private fun animateTitle(view: View, visibility: Int) {
        val animation: AlphaAnimation
        if (visibility == View.VISIBLE) {
            animation = AlphaAnimation(0.0f, 1.0f)
        } else {
            animation = AlphaAnimation(1.0f, 0.0f)
        }
        // fillAfter keeps the final alpha once the 600 ms have passed; without it the title would
        // snap back. Only the alpha is animated; the view's visibility property is not changed.
        animation.duration = 600
        animation.fillAfter = true
        view.startAnimation(animation)
    }


    /**
     * Updates the follow state of the user at the UI level.
     *
     * Shows "Follow" or "Following" depending on the current follow value, stores the value
     * in the user's follow action and shows the user's follower count.
     */
    private fun refreshFollowState() {
        // Only exactly 0.0 shows Follow. Any other value shows Following.
        when (followValue) {
            0.0 -> {
                binding.followLabel.text = getString(R.string.follow)
                binding.followButton.isSelected = false
                binding.followLabel.isSelected = false
            }

            else -> {
                binding.followButton.isSelected = true
                binding.followLabel.isSelected = true
                binding.followLabel.text = getString(R.string.following)
            }
        }
        // Updates only an existing FOLLOW action, matched ignoring case. No new action is added
        // here, unlike in updateFollowAction.
        user?.meta?.userActions?.firstOrNull {
            it.action.equals(UserAction.FOLLOW.action, true)
        }?.let {
            it.actionValue = followValue
        }
        // Shows the stored count, which the click handler has already adjusted before calling
        // this.
        val followers = user?.meta?.aggregations?.followers ?: 0
        binding.followersCount.text = AppUtils.formatCount(followers, false)
        binding.followersCompact.text = AppUtils.getCompactSuffix(followers)
    }

    /**
     * Updates the follow action as unfollowed when [followValue] is 0.0, otherwise as followed.
     */
    fun toggleFollow(followValue: Double) {
        // Any non-zero value is passed on as 1.0.
        when (followValue) {
            0.0 -> updateFollowAction(0.0)
            else -> updateFollowAction(1.0)
        }
    }

    /**
     * Sets the follow state of the user at the UI level.
     *
     * If the user is followed, this method selects the follow button, shows "Following"
     * and shows the follower count plus one.
     *
     * Otherwise it unselects the follow button, shows "Follow" and shows the follower count minus one.
     */
    fun setFollowState(isFollowed: Double) {
        // The stored count is not changed; only the display is shifted by one. Repeated events
        // therefore shift from the same base rather than adding up. Example: a stored 10 shows 11
        // when followed and 9 when unfollowed, and a missing count shows -1 when unfollowed.
        followValue = isFollowed
        if (isFollowed == 1.0) {
            binding.followButton.isSelected = true
            binding.followLabel.isSelected = true
            binding.followLabel.text = getString(R.string.following)
            val followers = (user?.meta?.aggregations?.followers ?: 0) + 1
            binding.followersCount.text = AppUtils.formatCount(followers, false)
            binding.followersCompact.text = AppUtils.getCompactSuffix(followers)
        } else {
            binding.followLabel.text = getString(R.string.follow)
            binding.followButton.isSelected = false
            binding.followLabel.isSelected = false
            val followers = (user?.meta?.aggregations?.followers ?: 0) - 1
            binding.followersCount.text = AppUtils.formatCount(followers, false)
            binding.followersCompact.text = AppUtils.getCompactSuffix(followers)
        }
    }

    /**
     * Updates the follow action stored in the profile user's meta data.
     *
     * The existing follow action gets the new value, or a new follow action is added.
     * When [value] is 1.0 the followee count is incremented, otherwise decremented,
     * and the followee count views are updated accordingly.
     */
    fun updateFollowAction(value: Double) {
        // Matches the FOLLOW action ignoring case. If user is null, every step below is skipped
        // through the safe calls, except the count views, which show 1 or -1.
        val followAction = user?.meta?.userActions?.firstOrNull {
            it.action.equals(UserAction.FOLLOW.action, true)
        }
        if (value == 1.0) {
            if (followAction != null) {
                followAction.actionValue = 1.0
                user?.meta?.userActions?.let {
                    // Writes the same object back at its own index, so the list contents stay the
                    // same.
                    it[it.indexOf(followAction)] = followAction
                }
            } else {
                // When there is no FOLLOW action, a new one is appended. A missing meta gets a new
                // Community, and a missing or empty action list gets a new list first.
                MediaAction(
                    action = UserAction.FOLLOW.action,
                    actionValue = 1.0,
                    entityId = user?.id,
                    entityType = "user",
                    userId = PrefUtils.getCurrentUser()?.id.toString(),
                    entitySubType = "user",
                    createdAt = null
                ).apply {
                    action = UserAction.FOLLOW.action
                    actionValue = 1.0
                    if (user?.meta == null) {
                        user?.meta = Community()
                    }
                    if (user?.meta?.userActions.isNullOrEmpty()) {
                        user?.meta?.userActions = arrayListOf()
                    }
                    user?.meta?.userActions?.add(this)
                }
            }
            // Example: 5 followees become 6. If aggregations is null, the assignment does nothing,
            // but the views still show the computed value of 1.
            val followees = (user?.meta?.aggregations?.followees ?: 0) + 1
            user?.meta?.aggregations?.followees = followees
            binding.followeesCount.text = AppUtils.formatCompactInt(followees)
            binding.followeesCompact.text = AppUtils.getCompactSuffix(followees)
        } else {
            if (followAction != null) {
                followAction.actionValue = 0.0
                user?.meta?.userActions?.let {
                    it[it.indexOf(followAction)] = followAction
                }
            } else {
                MediaAction(
                    action = UserAction.FOLLOW.action,
                    actionValue = 0.0,
                    entityId = user?.id,
                    entityType = "user",
                    userId = PrefUtils.getCurrentUser()?.id.toString(),
                    entitySubType = "user",
                    createdAt = null
                ).apply {
                    action = UserAction.FOLLOW.action
                    actionValue = 0.0
                    if (user?.meta == null) {
                        user?.meta = Community()
                    }
                    if (user?.meta?.userActions.isNullOrEmpty()) {
                        user?.meta?.userActions = arrayListOf()
                    }
                    user?.meta?.userActions?.add(this)
                }
            }
            // There is no lower bound here, so 0 followees become -1.
            val followees = (user?.meta?.aggregations?.followees ?: 0) - 1
            user?.meta?.aggregations?.followees = followees
            binding.followeesCount.text = AppUtils.formatCompactInt(followees)
            binding.followeesCompact.text = AppUtils.getCompactSuffix(followees)
        }
    }

    /**
     * Updates the typeface of the tab's text views to bold when the tab is selected and
     * normal otherwise.
     *
     * @param tab The tab to update.
     */
    private fun updateTabTypeface(tab: TabLayout.Tab?) {
        val views = ArrayList<View>()
        // findViewsWithText matches any view whose text contains the tab title, ignoring case, and
        // each matching TextView is restyled. Typeface.create derives the bold or normal style
        // from the view's current typeface.
        tab?.view?.findViewsWithText(views, tab.text, View.FIND_VIEWS_WITH_TEXT).also {
            views.forEach { view ->
                if (view is TextView) {
                    if (tab?.isSelected == true) {
                        view.typeface = Typeface.create(view.typeface, Typeface.BOLD)
                    } else {
                        view.typeface = Typeface.create(view.typeface, Typeface.NORMAL)
                    }
                }
            }
        }
    }

    /**
     * Updates the visibility of the coin balance, top up and diamond balance views.
     *
     * @param visibility The desired visibility of the views.
     */
    private fun setContentVisibility(visibility: Int) {
        // Coins, top-up and diamonds always share one visibility.
        binding.coinBalance.visibility = visibility
        binding.topUpButton.visibility = visibility
        binding.diamondBalance.visibility = visibility
    }

    /**
     * Updates the visibility of the creator studio button at the tab level.
     *
     * The button is shown only if it is enabled in the app config, the current user is the
     * profile owner, the profile has channels and the selected tab is the second tab.
     * Otherwise, the button will be hidden.
     *
     * @param tab The selected tab.
     */
    private fun updateStudioButton(tab: TabLayout.Tab?) {
        val secondTab = binding.tabLayout.getTabAt(1)
        // Compares tab titles rather than positions, so any tab titled the same as the second tab
        // also shows the button. This runs only from onTabSelected.
        if (showCreatorStudio && isProfileOwner() && hasChannels && tab?.text == secondTab?.text) {
            binding.creatorStudioButton.visibility = View.VISIBLE
        } else {
            binding.creatorStudioButton.visibility = View.GONE
        }
    }

    /**
     * Called when the user scrolls up or down on the profile page.
     * Animates the title text in or out of view based on the ratio of scroll.
     *
     * @param ratio The ratio of scroll to the total scroll range.
     */
    private fun onTitleScroll(ratio: Float) {
        // Example: with a range of 300, an offset of -180 gives a ratio of 0.6, and the title
        // fades in once. Scrolling back below 0.6 fades it out once.
        if (ratio >= 0.6f) {
            if (!titleShown) {
                animateTitle(binding.title, View.VISIBLE)
                titleShown = true
            }
        } else {
            if (titleShown) {
                animateTitle(binding.title, View.INVISIBLE)
                titleShown = false
            }
        }
    }

    fun navigateBack() {
        // Pops one child entry, such as the settings screen, when there is one. Otherwise it asks
        // the host, cast to HomeActivity, to select its home tab.
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
        } else {
            (ctx as HomeActivity).selectHomeTab()
        }
    }

    companion object
}
