/*
 * Publishes the held Measurer as the designInfoProvider semantics property each time this block
 * runs as a semantics lambda on a receiver.
 */
package noice.app.modules.profile.fragment.userprofile

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import kotlin.jvm.internal.Lambda
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

internal class SemanticsBlock(
    private val state: Measurer
) :
    Lambda<Unit>(1),
    Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(
        applySemantics: SemanticsPropertyReceiver
    ): Unit { applySemantics.designInfoProvider = state }

}
