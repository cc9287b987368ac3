/*
 * Moves the raise-hand notification and waiting-for-host layouts by the current offset, giving
 * both the same top margin. It then schedules AlphaResetter on the Compose view 500 ms later. The
 * Boolean it returns is whatever postDelayedWithValue gives back, and the offset is read at the
 * moment of the call.
 */
package noice.app.modules.live.stream.player

import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.updateLayoutParams
import unnamed.postDelayedWithValue

class MarginAnimator(
    private val sheet: LiveStreamSheet,
    private val composeView: ComposeView,
    private val offset: MutableState<Int>,
) : (() -> Boolean) {

    override fun invoke(): Boolean {
        sheet.bindingRegular.raiseHandNotification.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = offset.value
        }
        sheet.bindingRegular.waitingForHostLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = offset.value
        }

        // Brings both layouts back to full opacity once they have moved
        return composeView.postDelayedWithValue(
            delayInMillis = 500,
            valueSupplier = AlphaResetter(
                sheet = sheet,
            ),
        )
    }
}
