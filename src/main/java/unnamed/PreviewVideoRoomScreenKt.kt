/*
 * Shows a full-screen camera preview with a close icon and a "ready" button for starting a live
 * video room. Tapping ready swaps the button for a countdown. When the countdown finishes, the
 * hosting activity closes with -1 (Activity.RESULT_OK); the close icon closes it with 0
 * (RESULT_CANCELED). The single isCountdownActive flag only ever moves from false to true, so the
 * button never returns once the countdown has started.
 */
package unnamed

import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import noice.app.R
import noice.app.ui.utils.vectorResource

@Composable
fun PreviewVideoRoomScreen(
    modifier: Modifier = Modifier
) {
    // Null when the composition's context is not itself a ComponentActivity, for example a
    // wrapper; both exits then silently do nothing.
    val activity = LocalContext.current as? ComponentActivity

    ConstraintLayout(modifier = modifier) {
        // Closes the hosting activity with the given result code
        val finishWithResult: (Int) -> Unit = { resultCode ->
            activity?.run {
                setResult(resultCode)
                finish()
            }
        }
        // Held with remember, so the flag survives recomposition but not recreation of the
        // activity, which resets the screen to the ready button.
        var isCountdownActive by remember { mutableStateOf(false) }
        val (countdown, readyButton, closeButton) = createRefs()

        // The outer padding sits outside the touch target, while the inner padding enlarges the
        // clickable area around the icon. zIndex keeps the icon above the camera preview, which is
        // declared after it.
        Image(
            vectorResource(AppIcons.close),
            stringResource(R.string.tutup),
            Modifier
                .constrainAs(closeButton) {
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                }
                .padding(Dimens.screenPadding)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(bounded = false)
                ) { finishWithResult(0) }
                .padding(Dimens.iconPadding)
                .zIndex(1f)
        )
        // Unconstrained, so it fills the whole layout as the backdrop behind the other elements.
        CameraPreview(Modifier.fillMaxSize())
        if (!isCountdownActive) {
            PrimaryButton(
                stringResource(R.string.ready_ready_for_live),
                Modifier
                    .constrainAs(readyButton) {
                        centerHorizontallyTo(parent)
                        bottom.linkTo(parent.bottom, margin = Dimens.bottomMargin)
                        // Combined with horizontal centering, the button spans the parent's width
                        // minus the horizontal padding.
                        width = Dimension.fillToConstraints
                    }
                    .padding(horizontal = Dimens.screenPadding, vertical = Dimens.buttonVerticalPadding)
            ) { isCountdownActive = true }
        }
        if (isCountdownActive) {
            // Fills the parent in both directions; its completion callback ends the activity with
            // the -1 result.
            LiveCountdown(
                Modifier.constrainAs(countdown) {
                    centerHorizontallyTo(parent)
                    centerVerticallyTo(parent)
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                },
                R.string.going_live_in
            ) { finishWithResult(-1) }
        }
    }
}
