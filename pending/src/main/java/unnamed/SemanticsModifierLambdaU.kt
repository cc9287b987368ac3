/*
 * Semantics lambda that passes each receiver, together with the captured LayoutMeasurer, to
 * MeasurerSemantics.attach.
 */
package unnamed

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class SemanticsModifierLambdaU(
    private val state: LayoutMeasurer
) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        MeasurerSemantics.attach(semantics, state)
    }
}
