package noice.app.modules.profile.fragment.userprofile

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import kotlin.jvm.internal.Lambda
import unnamed.e3b
import unnamed.pl6

/**
 * Applies semantics by handing the receiver and the captured state to e3b.a.
 */
internal class SemanticsBlock(
    private val state: pl6
) :
    Lambda<Unit>(1),
    Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(
        applySemantics: SemanticsPropertyReceiver
    ): Unit = e3b.a(applySemantics, state)

}
