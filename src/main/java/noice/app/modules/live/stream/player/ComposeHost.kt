/*
 * Acts as the root composable for the overlay Compose view. It ties the composition to the sheet's
 * view lifecycle, collects the preference and stream flows, and supplies a custom ripple
 * configuration before handing off to ComposeContent. The State objects travel down the tree, and
 * their values are read later through the companion helpers.
 */
package noice.app.modules.live.stream.player

import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import noice.app.modules.live.stream.common.StreamState
import noice.app.utils.PrefUtils
import unnamed.ColorRippleTheme
import unnamed.rippleColor

class ComposeHost(
    private val view: ComposeView,
    private val sheet: LiveStreamSheet,
) {

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun composeContent() {
        // The composition is disposed when the sheet's view lifecycle is destroyed, not the sheet
        // itself; this call runs again on every recomposition.
        view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(sheet.viewLifecycleOwner))

        // Collection stops while the lifecycle is below STARTED, and the last value is kept in the
        // meantime.
        val prefState = PrefUtils.prefStateFlow.collectAsStateWithLifecycle()
        val streamState = sheet.manager.state.collectAsStateWithLifecycle()

        CompositionLocalProvider(LocalRippleConfiguration provides ColorRippleTheme(rippleColor)) {
            ComposeContent(
                sheet = sheet,
                prefState = prefState,
                streamState = streamState,
                view = view,
            ).composeContent()
        }
    }

    companion object {

        /**
         * Reading value here makes the calling composable recompose whenever this State changes.
         */
        fun prefStateOf(
            prefState: State<PrefUtils.PrefState>,
        ): PrefUtils.PrefState {
            return prefState.value
        }

        fun streamStateOf(
            streamState: State<StreamState>,
        ): StreamState {
            return streamState.value
        }
    }
}
