/*
 * Fragment that shows a room's speakers with Compose. onCreateView builds a ComposeView whose
 * content collects liveStreamManager.state and passes each StreamState to AllSpeakersScreen. That
 * screen places a title bar above PlayerSpeakers. It sends speaker taps to the user page or to the
 * participant options, badge taps to a dialog, and add-speaker taps to the manage-participants
 * page. onViewCreated starts listening to LiveTrigger events, so a RoomEnded event backs out of
 * the screen.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Surface
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import noice.app.R
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.live.stream.common.StreamState

@OptIn(ExperimentalMaterialApi::class)
class AllSpeakersFragment : BaseStreamFragment() {

    /**
     * Must be assigned before the composition first reads state; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var liveStreamManager: LiveStreamManager


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // The composition is tied to the view lifecycle, not the fragment's own, so a view
            // recreated from the back stack composes from scratch.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))

            setContent {
                // Every ripple inside this tree takes its configuration from
                // ColorRippleTheme(rippleColor).
                CompositionLocalProvider(LocalRippleConfiguration provides ColorRippleTheme(rippleColor)) {
                    Surface(color = BackgroundColor, modifier = Modifier.fillMaxWidth()) {
                        // Collection follows the lifecycle and pauses while it is below STARTED;
                        // each new StreamState recomposes the screen.
                        val streamState by liveStreamManager.state.collectAsStateWithLifecycle()
                        // rootView is passed along only so showParticipantOptions has a view to
                        // work with.
                        AllSpeakersScreen(stream = streamState, view = rootView)
                    }
                }
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeRoomEnd()

    }


    @Composable
    private fun AllSpeakersScreen(
        modifier: Modifier = Modifier,
        stream: StreamState,
        view: View
    ) {

        val contect = LocalContext.current
        ConstraintLayout(modifier = modifier) {
            val (topBar, speakerList) = createRefs()

            TopAppBarIconAndTitle(
                modifier = Modifier
                    .constrainAs(topBar) {
                        centerHorizontallyTo(parent)
                        top.linkTo(parent.top)
                        width = Dimension.fillToConstraints
                    }
                    .wrapContentHeight(),
                title = getString(R.string.no_speakers, stream.speakingSpeakers.size)
            ) {
                // The top bar's back icon acts like the system back button.
                requireActivity().onBackPressed()
            }
            // Int.MAX_VALUE removes any cap, so the list shows every speaking speaker, and the add
            // button appears only when the current user is a speaker. Tapping yourself opens your
            // own user page with the source "LiveChat", while tapping anyone else opens the
            // options for this room and your role.
            PlayerSpeakers(
                modifier = Modifier.constrainAs(speakerList) {
                    centerHorizontallyTo(parent)
                    top.linkTo(topBar.bottom, margin = Dimens.spacing)
                    width = Dimension.fillToConstraints
                },
                showAddButton = stream.isSpeaker,
                maxSpeakers = Int.MAX_VALUE,
                speakers = stream.speakingSpeakers,
                onSpeakerClick = { participant ->
                    if (participant.user?.id.isCurrentUser()) {
                        LiveTrigger.emitOpenUserPage(participant.user?.id, "LiveChat")
                    } else {
                        LiveUtils.showParticipantOptions(
                            childFragmentManager,
                            stream.room,
                            stream.role,
                            participant,
                            view
                        )
                    }
                },
                onBadgeClick = { participant ->
                    val type = when {
                        // Only an nPlusBadge of exactly true gives N_PLUS; a null user, profile or
                        // flag falls through to POD_CASTER.
                        participant.user?.creatorProfile?.nPlusBadge == true -> "N_PLUS"
                        else -> "POD_CASTER"
                    }
                    BadgeInfoDialog.newInstance(type)
                        .show(childFragmentManager, BadgeInfoDialog::class.java.name)
                },
                onAddSpeaker = { openManageParticipants(stream) },
                onAddSpeakerClick = { openManageParticipants(stream) }
            )
        }
    }

    // The page is opened in the mode that manages the room's participants.
    private fun openManageParticipants(stream: StreamState) =
        LiveTrigger.emitOpenManageParticipantsPage(stream.room, stream.role, "Live_Room_Player")

    /**
     * Events other than RoomEnded are ignored, and RoomEnded leaves the screen the same way as the
     * top bar's back action.
     */
    fun observeRoomEnd() {
        collectLifeCycleAwareFlow(LiveTrigger.events) {
            if (it is LiveTrigger.Event.RoomEnded) {
                requireActivity().onBackPressed()
            }
        }
    }

}
