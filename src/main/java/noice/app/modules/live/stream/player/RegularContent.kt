/*
 * Composes the regular live page and keeps two classic layouts' top margins in step with an offset
 * reported from Compose. The offset lives in remembered state. MarginAnimator applies it to the
 * layouts, and OffsetApplier, passed to the page as setOffset, writes a new value and runs the
 * animator again. Chat events go from the sheet's view model to the page, and page actions and the
 * hand-raise reset go to the sheet's manager.
 */
package noice.app.modules.live.stream.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import noice.app.modules.live.stream.common.StreamState

class RegularContent(
    private val sheet: LiveStreamSheet,
    private val composeView: ComposeView,
) {

    @Composable
    fun composeContent() {
        val streamState = sheet.manager.state.collectAsStateWithLifecycle()

        val offset = remember {
            mutableStateOf(0)
        }
        val animate = MarginAnimator(
            sheet = sheet,
            composeView = composeView,
            offset = offset,
        )
        // Runs each time this composable runs, reapplying the margins (0 at first) and scheduling
        // a fresh alpha reset.
        animate()

        LivePlayerRegularPage(
            streamState = streamStateOf(streamState),
            mainLayout = sheet.binding.root,
            isPaginating = streamStateOf(streamState).isChatPaginating,
            chatEvent = sheet.viewModelOf.chatEvents,
            action = ActionForwarder(
                sheet.manager,
            ),
            parentFragmentManager = sheet.childFragmentManager,
            resetHandRaise = RaiseHandResetter(
                sheet = sheet,
            ),
            setOffset = remember(offset, animate) {
                OffsetApplier(
                    animate = animate,
                    offset = offset,
                )
            },
        )
    }

    companion object {

        private fun streamStateOf(
            streamState: State<StreamState>,
        ): StreamState {
            return streamState.value
        }
    }
}
