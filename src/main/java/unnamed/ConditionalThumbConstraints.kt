/*
 * Constrains an element to fill either the given reference or the parent, inset by the margin on
 * all four sides. The thumbnail image uses it to fill the inner ring while live and the whole
 * thumb otherwise.
 */
package unnamed

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ConditionalThumbConstraints(private val isLive: Boolean, private val reference: ConstrainedLayoutReference, private val margin: Dp) : Function1<ConstrainScope, Unit> {
    public override operator fun invoke(constrainAs: ConstrainScope) {
        // Example: isLive false with a margin of 0 gives an edge-to-edge fill of the parent.
        val target = if (isLive) reference else constrainAs.parent
        constrainAs.start.linkTo(target.start, margin)
        constrainAs.end.linkTo(target.end, margin)
        constrainAs.top.linkTo(target.top, margin)
        constrainAs.bottom.linkTo(target.bottom, margin)
        constrainAs.width = Dimension.fillToConstraints
        constrainAs.height = Dimension.fillToConstraints
    }
}
