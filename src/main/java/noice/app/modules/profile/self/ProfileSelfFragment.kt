/*
 * Hosts the user's own profile screen as a Compose view inside a fragment and forwards screen
 * callbacks, EventBus messages and subscription changes to an activity-scoped
 * ProfileSelfViewModel. The arguments written by newInstance are read back by the view model
 * factory. Injection in onAttach has to finish before onCreate first reads the lazy viewModel.
 * onCreateView attaches a view-lifecycle observer that registers the fragment on the default
 * EventBus and unregisters it later, and it starts watching subscription changes. The composed
 * screen turns a header colour from the seek callback into a gradient and copies it onto the
 * status bar while resumed.
 */
package noice.app.modules.profile.self

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.ColorUtils
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import dagger.hilt.android.internal.managers.FragmentComponentManager
import javax.inject.Inject
import noice.app.R
import noice.app.model.ExtraData
import noice.app.model.user.User
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.onboarding.models.LoginChangeEvent
import noice.app.modules.podcast.model.Content
import noice.app.ui.utils.rememberLifecycleEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppColors
import unnamed.ApplicationComponent
import unnamed.AppTheme
import unnamed.BaseFragment
import unnamed.BusEvent
import unnamed.EventTracker
import unnamed.LiveStreamManager
import unnamed.LocalAppColors
import unnamed.ParamsHelper
import unnamed.PermissionRequester
import unnamed.ProfileBackground
import unnamed.SubscriptionEventBus
import unnamed.TopicManager
import unnamed.orFalse

class ProfileSelfFragment : BaseFragment() {

    companion object {
        /**
         * The keys "SOURCE" and "EXTRA_DATA" must match the ones the viewModel delegate reads
         * back, so renaming either side alone drops the argument.
         */
        fun newInstance(source: String, extraData: ExtraData? = null): ProfileSelfFragment {
            return ProfileSelfFragment().apply {
                arguments = Bundle().apply {
                    putString("SOURCE", source)
                    putParcelable("EXTRA_DATA", extraData)
                }
            }
        }
    }

    @Inject
    lateinit var viewModelFactory: ProfileSelfViewModel.AssistedFactory

    @Inject
    lateinit var streamManager: LiveStreamManager

    /**
     * activityViewModels ties the view model to the host activity, so the factory and these
     * arguments are used only when that activity has no instance yet; a later fragment with other
     * arguments receives the existing view model.
     */
    private val viewModel: ProfileSelfViewModel by activityViewModels {
        ProfileSelfViewModel.provideFactory(
            viewModelFactory,
            arguments?.let { args ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    args.getParcelable("EXTRA_DATA", ExtraData::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    args.getParcelable("EXTRA_DATA") as? ExtraData
                }
            },
            arguments?.getString("SOURCE")
        )
    }

    /**
     * The injected fields must be filled here because onAttach runs before onCreate, and onCreate
     * is the first place that reads viewModel.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (FragmentComponentManager(this).generatedComponent() as ApplicationComponent.FragmentComponent).inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize PermissionRequester and set it to ViewModel
        val permissionRequester = PermissionRequester(
            this,
            arrayListOf(Manifest.permission.POST_NOTIFICATIONS),
            getString(R.string.title_notification_permission),
            getString(R.string.description_notification_permission),
            getString(R.string.notification_permission_positive_button),
            getString(R.string.notification_permission_negative_button)
        )
        // This runs in onCreate, so it happens once per fragment instance rather than once per
        // view; a recreated fragment gives the same activity-scoped view model a new requester.
        viewModel.attachReminderScheduler(permissionRequester)
    }

    /**
     * Pops one child back stack entry if there is any, and otherwise switches to the home tab; the
     * cast throws unless the host is a HomeActivity.
     */
    fun handleBack() {
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
        } else {
            (requireActivity() as HomeActivity).selectHomeTab()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        // The observer follows the view lifecycle, not the fragment's, so a fragment kept on the
        // back stack without a view is not registered on EventBus.
        viewLifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        onObserveSubscriptions()
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                val state by viewModel.state.collectAsStateWithLifecycle()
                // Colour and brush are separate states, so every write to backgroundColor must
                // also rebuild backgroundBrush, as the seek callback and the player effect both
                // do.
                var backgroundColor by remember { mutableStateOf(Color.Transparent) }
                var backgroundBrush by remember { mutableStateOf(createBrush(backgroundColor)) }
                val systemUiController = rememberSystemUiController()
                val lifecycleEvent = rememberLifecycleEvent()
                val fragmentManager = childFragmentManager

                // Tint the status bar with the header color while the screen is resumed
                LaunchedEffect(lifecycleEvent, backgroundColor) {
                    when (lifecycleEvent) {
                        Lifecycle.Event.ON_RESUME -> {
                            systemUiController.setStatusBarColor(backgroundColor)
                            // A room with an id and any role other than "listener" counts as
                            // hosting; this is checked again on every resume.
                            if (streamManager.state.value.room.id != null && streamManager.state.value.role != "listener") {
                                viewModel.handleEvent(
                                    ProfileSelfEvent.UpdateHostingLiveRoom(streamManager.state.value.room)
                                )
                            }
                        }
                        Lifecycle.Event.ON_PAUSE -> {
                            // Clearing the tint on pause keeps the next screen from keeping this
                            // header colour in its status bar.
                            systemUiController.setStatusBarColor(Color.Transparent)
                        }
                        else -> {}
                    }
                }

                // Only expansion is handled here, so collapsing the player does not bring the tint
                // back; the next onSeekChanged call sets a new colour.
                LaunchedEffect(state.isPlayerExpanded) {
                    if (state.isPlayerExpanded) {
                        backgroundColor = Color.Transparent
                        backgroundBrush = createBrush(backgroundColor)
                    }
                }

                AppTheme {
                    CompositionLocalProvider(LocalAppColors provides AppColors(Color.White)) {
                        Surface(
                            modifier = Modifier.fillMaxSize(),
                            color = ProfileBackground
                        ) {
                            ProfileSelfScreen(
                                modifier = Modifier.fillMaxSize().background(backgroundBrush),
                                state = state,
                                onSeekChanged = { color ->
                                    backgroundColor = if (state.isPlayerExpanded) Color.Transparent else {
                                        brightenColor(color)
                                    }
                                    backgroundBrush = createBrush(backgroundColor)
                                },
                                onEvent = viewModel::handleEvent,
                                events = viewModel.events,
                                fragmentManager = fragmentManager
                            )
                        }
                    }
                }
            }
        }
    }


    private fun onObserveSubscriptions() {
        // Callbacks stop with the view lifecycle; a null user counts as not subscribed through
        // orFalse, so Dismiss is sent only for a known subscribed user.
        SubscriptionEventBus.getInstance().observe(viewLifecycleOwner) {
            val user = viewModel.state.value.user
            if ((user?.isSubscribed).orFalse()) {
                viewModel.handleEvent(ProfileSelfEvent.Dismiss)
            }
        }
    }

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            // The tracker topics are set again on every start, so returning to this screen tags it
            // as "profile" once more.
            val params = ParamsHelper.forScreen("profile")
            EventTracker.updateTopics(params)
        }

        override fun onResume(owner: LifecycleOwner) {
            // context is null once the fragment has detached, and in that case the refresh is
            // skipped.
            context?.let {
                TopicManager.getInstance().refresh(it)
            }
        }

        override fun onCreate(owner: LifecycleOwner) {
            EventBus.getDefault().register(this@ProfileSelfFragment)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            EventBus.getDefault().unregister(this@ProfileSelfFragment)
        }
    }

    /**
     * ThreadMode.MAIN delivers to this handler on the main thread, whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BusEvent) {
        // Any actionId not listed is ignored. The 158 payload uses an unchecked cast and must be a
        // Content, while a 128 payload that is not a User is passed on as null.
        when (event.actionId) {
            158 -> {
                viewModel.handleEventBus(ProfileEventBus.EpisodePlayClick(event.payload as Content))
            }
            128 -> {
                val updatedUser = event.payload as? User
                viewModel.handleEventBus(ProfileEventBus.ProfileEdited(updatedUser))
            }
            149 -> {
                viewModel.handleEventBus(ProfileEventBus.Logout)
            }
            150 -> {
                viewModel.handleEventBus(ProfileEventBus.Refresh)
            }
            151 -> {
                viewModel.handleEventBus(ProfileEventBus.BackPressed)
            }
            152 -> {
                viewModel.handleEventBus(ProfileEventBus.Retry)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginChangedEvent(event: LoginChangeEvent) {
        // The previous and new login values are passed to the view model unchanged.
        viewModel.handleEvent(ProfileSelfEvent.LoginSuccess(event.previousValue, event.newValue))
    }

    /**
     * Raises the colour's HSL lightness by [factor] of the way to white, so a dark palette colour
     * still shows as a tint behind the header: a lightness of 0.2 with the default 0.3 becomes 0.44.
     */
    private fun brightenColor(color: Color, factor: Float = 0.3f): Color {
        // colorToHSL fills hue, saturation and lightness at indices 0 to 2, and only index 2
        // changes, so hue and saturation stay the same; a lightness of 1 stays 1.
        val hsl = FloatArray(3)
        ColorUtils.colorToHSL(color.toArgb(), hsl)
        hsl[2] = hsl[2] + (1f - hsl[2]) * factor
        return Color(ColorUtils.HSLToColor(hsl))
    }

    /**
     * The five stops are spaced evenly at 0, 0.25, 0.5, 0.75 and 1, so the colour fades to
     * transparent over the first quarter of the width; a transparent input gives a brush that is
     * transparent everywhere.
     */
    private fun createBrush(color: Color): Brush {
        return Brush.horizontalGradient(
            colors = listOf(
                color,
                Color.Transparent,
                Color.Transparent,
                Color.Transparent,
                Color.Transparent
            )
        )
    }
}
