/*
 * Shows a live room's details as a Compose screen and lets the user join the room as a live
 * stream. The view model is built from the fragment's arguments and scoped to this fragment, and
 * the screen sends its events back to it. A join tap goes through the stream assistant in a fresh
 * IO scope; the token it returns starts the stream through the manager. The manager's callbacks
 * then reload the room or put it into the hosting player activity's mini player. EventBus
 * registration and the coroutine scope follow the view's lifecycle rather than the fragment's.
 */
package noice.app.modules.live.feature.details

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.managers.FragmentComponentManager
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import noice.app.R
import noice.app.exoplayer.BasePlayerActivity
import noice.app.model.ExtraData
import noice.app.modules.live.assistant.LiveStreamAssistant
import noice.app.modules.onboarding.models.LoginChangeEvent
import noice.app.player.models.PlayerEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppStateManager
import unnamed.AppTheme
import unnamed.ApplicationComponent
import unnamed.BackgroundBottomColor
import unnamed.BackgroundLowerColor
import unnamed.BackgroundMiddleColor
import unnamed.BackgroundTopColor
import unnamed.ColorConfig
import unnamed.ContextUtils
import unnamed.HighlightColor
import noice.app.model.ExoNotificationData
import noice.app.views.MiniPlayerView
import unnamed.LiveStreamManager
import unnamed.LocalColorConfig
import unnamed.PermissionRequester
import unnamed.ScreenTracker
import unnamed.findActivity
import unnamed.screenNameOf
import unnamed.streamConfigOf

@AndroidEntryPoint
class RoomDetailsFragment : Fragment() {
    companion object {
        /**
         * Stores every input in the arguments bundle. That whole bundle is later passed to
         * RoomDetailsViewModel.provideFactory, so these keys are what the view model receives.
         * roomStatus and extraData may be null and are stored as null.
         */
        fun newInstance(
            id: String,
            roomStatus: String?,
            playContentDirectly: Boolean,
            extraData: ExtraData?,
        ): RoomDetailsFragment {
            val fragment = RoomDetailsFragment()
            val arguments =
                Bundle().apply {
                    putString("ROOM_ID", id)
                    putString("ROOM_STATUS", roomStatus)
                    putBoolean("PLAY_CONTENT_DIRECTLY", playContentDirectly)
                    putParcelable("EXTRA_DATA", extraData)
                }
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Only read through provideFactory when the lazy viewModel is first accessed, so it must be
     * injected before then.
     */
    @Inject lateinit var viewModelFactory: RoomDetailsViewModel.Factory

    @Inject lateinit var liveStreamManager: LiveStreamManager

    @Inject lateinit var streamAssistant: LiveStreamAssistant

    /**
     * The single permission the PermissionRequester built in onCreate asks for.
     */
    private val notificationPermissions = arrayListOf(android.Manifest.permission.POST_NOTIFICATIONS)

    /**
     * A var because a cancelled CoroutineScope cannot launch again. Each join tap replaces it, and
     * the cancel button and the view's destruction cancel it.
     */
    private var scope = CoroutineScope(Dispatchers.IO)

    /** The home, whose mini player holds the room while it streams (the stream's own screen once this page is closed). */
    private val playerActivity get() = (activity ?: liveStreamManager.streamContext?.findActivity()) as? BasePlayerActivity

    /**
     * What the stream started from this screen reports back: edits reload the room, the join's start frees the
     * button and puts the room in the mini player, its leave takes it out.
     */
    private val streamCallback = object : LiveStreamManager.Callback {
        // A room edit reported by the stream makes the page fetch the room again.
        override fun onEdited(data: ExoNotificationData?) {
            viewModel.getRoomDetails()
        }

        override fun onDismiss() {
            // the player's next item is bound there again, as a player's item
            playerActivity?.run { currentContent = null; miniView.hideMiniPlayer() }
        }

        // A retry from the stream refreshes the whole page state.
        override fun onRetry() {
            viewModel.handleEvent(RoomDetailsEvent.Refresh)
        }

        // Clears the main button's loading first, so the button is freed even when no player
        // activity is found. With an activity, the mini player binds the live data, gets a PLAY
        // event so it shows as playing, and is then shown.
        override fun onNotificationData(data: ExoNotificationData) {
            viewModel.handleEvent(RoomDetailsEvent.MainButtonLoading(false))
            playerActivity?.miniView?.run { bindData(data, MiniPlayerView.MEDIA_TYPE_LIVE_STREAM); onPlayerEvent(PlayerEvent("PLAY")); show() }
        }
    }

    /**
     * Owned by this fragment, not the activity, so each room page keeps its own state across
     * configuration changes.
     */
    private val viewModel: RoomDetailsViewModel by
        viewModels(ownerProducer = { this }, factoryProducer = { RoomDetailsViewModel.provideFactory(viewModelFactory, arguments) })

    /**
     * Injects by hand into the fragment component. This must finish before onCreate, which uses
     * streamAssistant and first touches viewModel, whose factory needs viewModelFactory.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (FragmentComponentManager(this).generatedComponent() as ApplicationComponent.FragmentComponent).inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Done once per fragment creation, before any view or join exists, so the assistant can
        // ask for permissions during a later join.
        streamAssistant.registerPermissionLauncher(this)

        // Hands the view model a notification-permission requester that holds this fragment and
        // the localized dialog texts. It is rebuilt on every onCreate, including after recreation.
        viewModel.liveSession = (
            PermissionRequester(
                this,
                notificationPermissions,
                getString(R.string.title_notification_permission),
                getString(R.string.description_notification_permission),
                getString(R.string.notification_permission_positive_button),
                getString(R.string.notification_permission_negative_button),
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Ties the observer to the view's lifecycle. EventBus registration, screen tracking and
        // scope cancellation therefore repeat for each new view while the fragment stays on the
        // back stack.
        viewLifecycleOwner.lifecycle.addObserver(lifecycleObserver)

        val composeView =
            ComposeView(requireContext()).apply {
                // Disposes the composition when the view is destroyed, not when the fragment is,
                // since the fragment can outlive its view.
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner),
                )
            }

        composeView.setContent {
            val systemUiController = rememberSystemUiController()
            // The status bar takes the screen's top color while this screen is shown
            DisposableEffect(systemUiController) {
                systemUiController.setStatusBarColor(BackgroundTopColor)
                // On leaving, the bar is set to transparent rather than back to whatever color it
                // had before.
                onDispose { systemUiController.setStatusBarColor(Color.Transparent) }
            }
            AppTheme {
                // Descendant composables read HighlightColor through LocalColorConfig.
                CompositionLocalProvider(LocalColorConfig provides ColorConfig(HighlightColor)) {
                    Surface(modifier = Modifier.fillMaxSize(), color = Color.Transparent) {
                        // Lifecycle-aware collection pauses below STARTED, so state updates are
                        // not drawn while the page is hidden.
                        val state by viewModel.state.collectAsStateWithLifecycle()
                        // Eight evenly spaced stops sit at 0, 1/7 … 1. Four top colors keep the
                        // top color solid down to 3/7 (about 43%) of the height. It then blends
                        // into the middle color at 4/7, which holds to 5/7, then the lower color
                        // at 6/7 and the bottom color at the end.
                        val modifier =
                            Modifier.fillMaxSize().background(
                                Brush.verticalGradient(
                                    listOf(
                                        BackgroundTopColor,
                                        BackgroundTopColor,
                                        BackgroundTopColor,
                                        BackgroundTopColor,
                                        BackgroundMiddleColor,
                                        BackgroundMiddleColor,
                                        BackgroundLowerColor,
                                        BackgroundBottomColor,
                                    ),
                                ),
                            )
                        val childFragmentManager = childFragmentManager

                        // Arguments in order: background, state, child fragment manager, view
                        // model, event handler, then the join, cancel and back actions, then the
                        // view model's one-off UI events.
                        RoomDetailsScreen(
                            modifier,
                            state,
                            childFragmentManager,
                            viewModel,
                            viewModel::handleEvent,
                            {
                                // A new scope for every join, since the previous one may have been
                                // cancelled by the cancel button.
                                scope = CoroutineScope(Dispatchers.IO)
                                // The compose view's context is unwrapped to its activity for the
                                // join. The callbacks read state through the State delegate at
                                // call time, so each one copies the latest state, not the state
                                // from when the lambda was made. Position updates go into
                                // extraData, moderation and message results become UI events, and
                                // a null message becomes an empty snackbar text.
                                streamAssistant.joinRoom(
                                    composeView.context?.let { ContextUtils.unwrapContext(it) } as AppCompatActivity,
                                    state.room?.id ?: "",
                                    scope,
                                    streamConfigOf(state.room),
                                    { isLoading ->
                                        viewModel.handleEvent(RoomDetailsEvent.MainButtonLoading(isLoading))
                                    },
                                    { position ->
                                        viewModel.handleEvent(
                                            RoomDetailsEvent.UpdateState(
                                                state.copy(extraData = state.extraData?.copy(itemPosition = position)),
                                            ),
                                        )
                                    },
                                    { moderation ->
                                        viewModel.onUiEvent(
                                            RoomDetailsViewModel.UiEvent.ShowModerationDialog(moderation),
                                        )
                                    },
                                    { message ->
                                        viewModel.onUiEvent(RoomDetailsViewModel.UiEvent.ShowSnackBar(message ?: ""))
                                    },
                                    { token ->
                                        val room = state.room?.copy(agoraToken = token)
                                        // The token-bearing room is first written into state; the
                                        // stream is then started with that same local copy rather
                                        // than a re-read of state.
                                        viewModel.handleEvent(RoomDetailsEvent.UpdateState(state.copy(room = room)))
                                        // Nothing is started when no room is loaded; otherwise the
                                        // stream reports back through streamCallback and its sheet
                                        // is shown.
                                        room?.let {
                                            liveStreamManager.startStream(requireContext(), it, state.extraData, streamCallback)
                                            liveStreamManager.showSheet()
                                        }
                                    },
                                )
                            },
                            {
                                // Frees the main button and cancels the join scope, stopping
                                // whatever joinRoom launched in it.
                                viewModel.handleEvent(RoomDetailsEvent.MainButtonLoading(false))
                                scope.cancel()
                            },
                            {
                                // Launched in the view's lifecycle scope, so the back press only
                                // runs while the view still exists.
                                viewLifecycleOwner.lifecycleScope.launch {
                                    (ContextUtils.unwrapContext(composeView.context) as AppCompatActivity).onBackPressed()
                                }
                            },
                            viewModel.uiEvents,
                        )
                    }
                }
            }
        }

        return composeView
    }

    private val lifecycleObserver =
        object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)
                // Registered when the view is created and unregistered when it is destroyed, so
                // each view gets one matching register/unregister pair.
                EventBus.getDefault().register(this@RoomDetailsFragment)
            }

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                // Reported on each resume, and only while the fragment still has a context.
                context?.let { AppStateManager.getInstance().onScreenResumed(it) }
            }

            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
                // Tracked on every start, so returning to the page counts as another view of the
                // screen.
                ScreenTracker.trackScreen(screenNameOf("live room"))
            }

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                EventBus.getDefault().unregister(this@RoomDetailsFragment)
                // Stops any join work still running once the view is gone, so it cannot call back
                // into a dead screen.
                scope.cancel()
            }
        }

    /**
     * Delivered on the main thread; the old and new login values are passed on as a LoginSuccess
     * event for the view model to react to.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginChangedEvent(event: LoginChangeEvent) {
        viewModel.handleEvent(
            RoomDetailsEvent.LoginSuccess(
                event.previousValue,
                event.newValue,
            ),
        )
    }
}
